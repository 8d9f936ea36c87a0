/*
 * Robolectric tests that start TranslateWindow as a service through OverlayHost and drive its
 * floating window. They cover the button backgrounds chosen in SettingsActivity, the language
 * buttons and favourites list filled from what the @Before method stores, and the popup menu items
 * that open settings, delete all favourites, hide and close. Each test calls open() first, which
 * keeps the created service in the window field. menu() and command() then act on that service and
 * idle the main looper, so posted work has run before anything is asserted. Window state is read
 * from window.windows by class and id, with id 0 for the first window.
 */
package app.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import sami.pro.com.Translate.AppTestBase;
import sami.pro.com.Translate.R;

/** The button style and the translate window: its content, menu, hide/restore, close, closeAll. */
public class TranslateWindowTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by open(), so command() and the window lookups must come after it.
     */
    private TranslateWindow window;

    @Before
    public void storePreferences() {
        // preflang and preflang2 become the texts of the two language buttons, fr and de as
        // asserted later. id and sec are stored alongside; commit() writes them synchronously so
        // they are in place before the window reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("preflang", "fr")
                .putString("preflang2", "de").putString("id", "i").putString("sec", "s").commit();
        // Exactly one favourite, so the list is expected to show a single row that the delete-all
        // test then removes.
        new FavoritesDb(app).addFavorite(favourite("bonjour", "fr", "hello"));
    }

    /** Starts the window the way SettingsLang does. */
    private View open() {
        // startOverlay only records a service start; the shadow hands that intent back so the
        // built service receives the same extras.
        OverlayHost.startOverlay(app, TranslateWindow.class);
        Intent intent = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) runs onStartCommand with start id 1, which is what opens window 0.
        window = Robolectric.buildService(TranslateWindow.class, intent).create().startCommand(0, 1).get();
        idle();
        return window.windows.get(TranslateWindow.class, 0).view;
    }

    private void menu(View view, int item) {
        // Clicking the menu view creates a popup; its listener is called directly with the item at
        // the given position: 0 settings, 1 delete all, 2 hide, 3 close, as the tests use them.
        view.findViewById(ResourceIds.Id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
        idle();
    }

    private void command(Intent intent) {
        // Start id 2 keeps later commands apart from the first start.
        window.onStartCommand(intent, 0, 2);
        idle();
    }

    @Test
    public void buttonStyleChosenInSettingsIsTheWindowsButtons() {
        // The activity is set up before open() so the "listpref" value "3" is stored when the
        // window inflates; it shows up as R.drawable.bt3 on both buttons.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListPreference) settings.findPreference("listpref")).setValue("3");
        View view = open();
        for (int button : new int[] { R.id.ben, R.id.bar }) {
            View background = view.findViewById(button);
            assertEquals(R.drawable.bt3, shadowOf(background.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void windowShowsLanguagesAndFavouritesAndMenuOpensLanguageSettings() {
        View view = open();
        assertTrue(view.isAttachedToWindow());
        assertEquals(app.getString(R.string.fr), ((Button) view.findViewById(R.id.ben)).getText());
        assertEquals(app.getString(R.string.de), ((Button) view.findViewById(R.id.bar)).getText());
        RecyclerView list = view.findViewById(R.id.recycler_trans);
        View row = list.getChildAt(0);
        assertEquals(1, list.getChildCount());
        assertEquals("bonjour", ((TextView) row.findViewById(R.id.Name)).getText());
        assertEquals("hello", ((TextView) row.findViewById(R.id.Name2)).getText());
        ImageView flag = row.findViewById(R.id.list_lang);
        assertEquals(R.drawable.fr, shadowOf(flag.getDrawable()).getCreatedFromResId());

        // A restore intent with id 1 opens a second window, so the close-all check covers more
        // than one window.
        command(OverlayHost.createRestoreIntent(app, TranslateWindow.class, 1));
        View second = window.windows.get(TranslateWindow.class, 1).view;
        menu(view, 0);
        // Menu item 0 both starts a CLOSE_ALL service intent and the SettingsLang activity; the
        // service intent is only recorded, so it is delivered by hand further down.
        Intent closeAll = shadowOf(app).getNextStartedService();
        assertEquals("CLOSE_ALL", closeAll.getAction());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("sami.pro.com.Translate.SettingsLang", settings.getAction());
        // A non-null result shows an activity is declared for the SettingsLang action.
        assertTrue(app.getPackageManager().resolveActivity(settings, 0) != null);

        command(closeAll);
        assertFalse(view.isAttachedToWindow());
        assertFalse(second.isAttachedToWindow());
        // After close-all no keys remain for the class, a toast reports the close, and the service
        // stops itself.
        assertTrue(window.windows.getKeysFor(TranslateWindow.class).isEmpty());
        assertEquals(app.getString(R.string.closed_floating_window), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(window).isStoppedBySelf());
    }

    @Test
    public void deleteAllEmptiesListAndTableThenCloseRemovesWindow() {
        View view = open();
        // Item 1 empties both the adapter and the "favr" table.
        menu(view, 1);
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.recycler_trans)).getAdapter().getItemCount());
        assertEquals(0, rows("favr"));

        // Item 3 closes only this window and removes its entry from window.windows.
        menu(view, 3);
        assertFalse(view.isAttachedToWindow());
        assertNull(window.windows.get(TranslateWindow.class, 0));
        assertEquals(app.getString(R.string.closed_floating_window), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hideLeavesNotificationWhoseTapRestoresAndDismissalCloses() {
        View view = open();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        menu(view, 2);
        // hidden turns true at once, but the view becomes GONE only after the looper is advanced
        // by 2 seconds, so the visibility change is posted with a delay.
        assertTrue(window.windows.get(TranslateWindow.class, 0).hidden);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, view.getVisibility());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.restore_floating_window),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's content intent is replayed as a command: it clears hidden, shows the
        // view again and removes the notification.
        command(shadowOf(notification.contentIntent).getSavedIntent());
        assertFalse(window.windows.get(TranslateWindow.class, 0).hidden);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        menu(view, 2);
        notification = shadowOf(manager).getAllNotifications().get(0);
        // Hiding again and replaying the delete intent closes the window instead of restoring it,
        // and the notification goes away too.
        command(shadowOf(notification.deleteIntent).getSavedIntent());
        assertFalse(view.isAttachedToWindow());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
