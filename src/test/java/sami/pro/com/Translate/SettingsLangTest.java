/*
 * Builds Main and SettingsLang with Robolectric and checks, through their shadows, which services
 * and activities their buttons start, what result SettingsLang sets and when each activity
 * finishes. Main's first button sends CLOSE_ALL to TranslateWindow and opens SettingsLang for a
 * result; a cancelled answer keeps Main open and an OK answer finishes it. In SettingsLang the two
 * language lists start at ar and en, OK starts TranslateWindow once overlay drawing is allowed,
 * and back finishes without starting it.
 */
package sami.pro.com.Translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.translate.SettingsActivity;
import app.translate.TranslateWindow;
import standin.StandInServer;

/** Main's buttons and SettingsLang. */
public class SettingsLangTest extends AppTestBase {

    @Test
    public void mainButtonsCloseWindowsAndOpenLanguagesStoreAndSettings() throws Exception {
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running.
        StandInServer server = StandInServer.start();
        try {
            // commit() writes before returning, so the flag is stored before Main is built;
            // StartTest shows that Main without it finishes and opens the intro instead.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putBoolean("finishintro", true).commit();
            final Main main = Robolectric.buildActivity(Main.class).setup().get();
            // The button clicks are only checked once Main has finished loading and hidden its
            // loading layout.
            waitFor(() -> main.loadingLayout.getVisibility() == View.GONE);
            ShadowActivity shadow = shadowOf(main);

            // One click queues two things in order, the CLOSE_ALL service intent and then
            // SettingsLang for a result, so the two next-started reads below match them in that
            // order.
            main.findViewById(R.id.window1).performClick();
            Intent closeAll = shadow.getNextStartedService();
            assertEquals(TranslateWindow.class.getName(), closeAll.getComponent().getClassName());
            assertEquals("CLOSE_ALL", closeAll.getAction());
            ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
            assertEquals(SettingsLang.class.getName(), settings.intent.getComponent().getClassName());
            shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            assertFalse(main.isFinishing());

            main.findViewById(R.id.window2).performClick();
            Intent store = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().contains("store/apps/developer"));
            main.findViewById(R.id.window3).performClick();
            assertEquals(SettingsActivity.class.getName(),
                    shadow.getNextStartedActivity().getComponent().getClassName());

            // The same SettingsLang request is answered a second time with RESULT_OK, and this
            // answer is the one that finishes Main.
            shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
            assertTrue(main.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void listsDefaultAndFollowChoiceAndOkStartsWindow() {
        SettingsLang lang = Robolectric.buildActivity(SettingsLang.class).setup().get();
        ListPreference first = (ListPreference) lang.findPreference("preflang");
        ListPreference second = (ListPreference) lang.findPreference("preflang2");
        assertEquals("ar", first.getValue());
        assertEquals(lang.getString(R.string.ar), first.getSummary());
        assertEquals("en", second.getValue());
        assertEquals(lang.getString(R.string.en), second.getSummary());
        // Position 1 of the preference list opens the dialog of the second list, preflang2, which
        // the asserts below read.
        lang.getListView().performItemClick(null, 1, 1);
        // Choosing an entry posts the dialog's dismissal on its decor view; dismiss it here.
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // The third entry is chosen, which the test expects to store fr and show its name as the
        // summary.
        choices.getListView().performItemClick(null, 2, 2);
        choices.dismiss();
        idle();
        assertEquals("fr", second.getValue());
        assertEquals(lang.getString(R.string.fr), second.getSummary());

        // With overlay drawing allowed, OK needs no permission dialog and goes straight to the
        // window, the result and finishing.
        ShadowSettings.setCanDrawOverlays(true);
        lang.findViewById(R.id.btnok).performClick();
        Intent window = shadowOf(lang).getNextStartedService();
        assertEquals(TranslateWindow.class.getName(), window.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(lang).getResultCode());
        assertTrue(lang.isFinishing());
    }

    @Test
    public void withoutOverlayPermissionAsksUntilGranted() {
        // The permission is refused before the activity is built, so every OK press below first
        // meets the permission dialog.
        ShadowSettings.setCanDrawOverlays(false);
        SettingsLang lang = Robolectric.buildActivity(SettingsLang.class).setup().get();
        ShadowActivity shadow = shadowOf(lang);
        lang.findViewById(R.id.btnok).performClick();
        // Declining shows the req_cancel toast and leaves the activity open without starting the
        // window.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(lang.getString(R.string.req_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(lang.isFinishing());
        assertNull(shadow.getNextStartedService());

        lang.findViewById(R.id.btnok).performClick();
        // Accepting opens the system overlay screen for this package only, with the request code
        // the activity checks on return.
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, screen.intent.getAction());
        assertEquals("package:" + lang.getPackageName(), screen.intent.getDataString());
        assertEquals(SettingsLang.overlayRequestCode, screen.requestCode);

        // The dialog is kept so the next check can tell that a new dialog was shown, not the old
        // one.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // The settings screen returns RESULT_CANCELED here, and with the permission still refused
        // the activity asks again and starts nothing.
        shadow.receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != asked);
        assertNull(shadow.getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // The result code is again RESULT_CANCELED; only the permission state changed, and that
        // alone now starts the window, sets RESULT_OK and finishes.
        shadow.receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertEquals(TranslateWindow.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(lang.isFinishing());
    }

    @Test
    public void backClosesWithoutWindow() {
        SettingsLang lang = Robolectric.buildActivity(SettingsLang.class).setup().get();
        lang.findViewById(R.id.btnback).performClick();
        assertTrue(lang.isFinishing());
        assertNull(shadowOf(lang).getNextStartedService());
    }

    /**
     * Presses a button of the dialog shown last, then idles so the work the press queues runs
     * before the caller's asserts.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }
}
