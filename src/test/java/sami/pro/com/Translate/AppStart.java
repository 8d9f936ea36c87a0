/*
 * Walks the app's first start under Robolectric and prints what each screen shows instead of
 * asserting anything. It starts StandInServer and builds Main. It follows the activity Main
 * launched, jumps that activity's pager to the last slide and clicks done. It then builds a second
 * Main from the intent that click started. It waits until Main's loading layout is gone or a
 * dialog exists, then prints Main and any showing dialog. printTexts walks each view tree depth
 * first and prints visible non-empty texts.
 */
package sami.pro.com.Translate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The README's start, not a test: Robolectric creates MainApplication and launches Main with the
 * stand-in server running, and prints what the screen shows. A first start shows the intro; Done
 * on its last slide opens Main, whose start-up chain then runs.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // With no "finishintro" stored, this Main is expected to start another activity
            // instead of loading.
            Main first = Robolectric.buildActivity(Main.class).setup().get();
            Intent next = shadowOf(first).getNextStartedActivity();
            // The class is loaded by name from the started intent's component, so the test does
            // not depend on which activity that is.
            Activity intro = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(intro);

            ViewPager pager = intro.findViewById(R.id.pager);
            // Moving to the last index (count - 1) puts the pager on the slide where done is
            // clicked.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            intro.findViewById(R.id.done).performClick();
            Main main = Robolectric.buildActivity(Main.class, shadowOf(intro).getNextStartedActivity()).setup().get();
            // Either condition ends the wait, since the start-up chain can end in a dialog while
            // the loading layout stays visible; waitFor fails after 10 s.
            waitFor(() -> main.loadingLayout.getVisibility() == View.GONE
                    || ShadowDialog.getLatestDialog() != null);
            print(main);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may already be dismissed, so it is printed only while showing.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView(), "  ");
            }
        } finally {
            // Stopping in finally frees the server even when the wait fails.
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + "):");
        printTexts(activity.getWindow().getDecorView(), "  ");
    }

    private static void printTexts(View view, String indent) {
        // Invisible views and their whole subtrees are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // A pager prints its 1-based position, for example "slide 3 of 3", and descends only into
        // the child at the current index; the others are skipped.
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            System.out.println(indent + "slide " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount());
            view = pager.getChildAt(pager.getCurrentItem());
            if (view != null) {
                printTexts(view, indent + "  ");
            }
            return;
        }
        // Children keep the parent's indent, so only pager content is indented further.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
