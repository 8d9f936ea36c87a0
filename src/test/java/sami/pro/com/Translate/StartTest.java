/*
 * Checks Main's first start and the intro with Robolectric. A favourite put into FavoritesDb
 * before Main starts ends up as exactly one favr_local row, and a second start does not add
 * another. The intro's done button shows only on the last of its four slides; pressing it stores
 * finishintro, opens Main and finishes the intro.
 */
package sami.pro.com.Translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.translate.FavoritesDb;
import app.translate.IntroActivity;

/** The first start and the intro. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartCopiesFavouritesOnceAndOpensIntro() {
        // The favourite exists before Main's first start, so the row count below shows whether
        // that start copied it.
        new FavoritesDb(RuntimeEnvironment.getApplication()).addFavorite(favourite("bonjour", "fr", "hello"));

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(1, rows("favr_local"));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());

        // The second start would make the count 2 if favourites were copied on every start; 1
        // shows they are copied once.
        Robolectric.buildActivity(Main.class).setup();
        assertEquals(1, rows("favr_local"));
    }

    @Test
    public void doneOnLastSlideStoresFinishIntroAndOpensMain() {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = controller.get();
        View done = intro.findViewById(R.id.done);
        // On the first slide the done button is hidden, taking no input but keeping its place in
        // the layout.
        assertEquals(View.INVISIBLE, done.getVisibility());
        android.support.v4.view.ViewPager pager = intro.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Item 3 is the last of the four pages, where done becomes visible.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();

        // This is the flag SettingsLangTest sets beforehand to keep Main from going to the intro.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("finishintro", false));
        assertEquals(Main.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
