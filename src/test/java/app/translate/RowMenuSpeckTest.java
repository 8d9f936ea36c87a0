/*
 * Exercises the popup on a favourites row and the Speck activity under Robolectric. Rows are
 * stored through FavoritesDb before the window opens, and choose drives one popup item through the
 * adapter. The Speck tests build the activity from an intent, then report the text-to-speech
 * engine's start-up by hand, because nothing is spoken until onInit reports success.
 */
package app.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.widget.PopupMenu;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import sami.pro.com.Translate.AppTestBase;
import sami.pro.com.Translate.R;
import sami.pro.com.Translate.Speck;

/** The row menu (copy, say, delete) and Speck. */
public class RowMenuSpeckTest extends AppTestBase {

    /**
     * The Robolectric application supplies the clipboard, the started-activity log and the package
     * manager that the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the row and picks the popup item (0 copy, 1 say, 2 delete). */
    private static void choose(TranslateWindow window, int position, int item) {
        RecyclerView.Adapter adapter = window.recyclerView.getAdapter();
        // A new holder is created and bound at the position, so the test does not depend on which
        // rows the list has laid out. The popup is then read from Robolectric's record of the
        // latest one.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(window.recyclerView, 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu must hold exactly three items. findItem looks up by item id, so items 0, 1 and
        // 2 work only while the ids match those positions.
        assertEquals(3, popup.getMenu().size());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void rowMenuCopiesSaysAndDeletes() {
        FavoritesDb db = new FavoritesDb(app);
        String[][] stored = { { "bonjour", "fr", "hello" }, { "hola", "es", "good" } };
        for (String[] fields : stored) {
            db.addFavorite(favourite(fields[0], fields[1], fields[2]));
        }
        TranslateWindow window = TranslateModesTest.open(0, "id", "secret");

        // Copying row 1 puts its first stored field, hola, on the clipboard and shows the copy
        // toast.
        choose(window, 1, 0);
        assertEquals("hola", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(app.getString(R.string.msg_copy), ShadowToast.getTextOfLatestToast());

        // Robolectric's MediaPlayer refuses the online voice, so Speck is started by its action.
        choose(window, 0, 1);
        // The say item must start an activity. Its action and its text and lang extras come from
        // row 0, and the package manager must resolve that action to Speck.
        Intent say = shadowOf(app).getNextStartedActivity();
        assertEquals("example.pro.com.Translate.Speck", say.getAction());
        assertEquals("bonjour", say.getStringExtra("text"));
        assertEquals("fr", say.getStringExtra("lang"));
        assertEquals(Speck.class.getName(), app.getPackageManager().resolveActivity(say, 0).activityInfo.name);

        // Deleting row 0 leaves one row in both the adapter and FavoritesDb: hola, with source
        // good. rows("favr") then reports 1.
        choose(window, 0, 2);
        assertEquals(app.getString(R.string.msg_delete), ShadowToast.getTextOfLatestToast());
        assertEquals("hola | good", TranslateModesTest.row(window, -1));
        assertEquals(1, window.recyclerView.getAdapter().getItemCount());
        assertEquals("hola", db.getFavorites().get(0).name);
        assertEquals(1, rows("favr"));
    }

    /**
     * Builds and creates Speck for the text and code. The activity must already be finishing after
     * onCreate, so each call leaves a TextToSpeech instance but no live screen.
     */
    private static Speck speck(String text, String lang) {
        Intent intent = new Intent("example.pro.com.Translate.Speck").putExtra("text", text).putExtra("lang", lang);
        Speck speck = Robolectric.buildActivity(Speck.class, intent).create().get();
        assertTrue(speck.isFinishing());
        return speck;
    }

    /**
     * Reports a successful engine start to the most recent TextToSpeech instance. Spoken text only
     * shows up after this call.
     */
    private static ShadowTextToSpeech readyVoice() {
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void speckSpeaksTheTextInTheVoiceOfItsCode() {
        speck("bonjour", "fr");
        ShadowTextToSpeech tts = readyVoice();
        assertEquals("bonjour", tts.getLastSpokenText());
        assertEquals(Locale.FRANCE, tts.getCurrentLanguage());
        // The second Speck gets no onInit of its own, yet the language read from the first shadow
        // changes. The code da must map to Danish, Denmark, just as fr maps to France.
        speck("tak", "da");
        assertEquals(new Locale("da", "DK"), tts.getCurrentLanguage());
    }

    /** The online voice, where it answers: the player prepares off the main thread, no Speck. */
    @Test
    public void sayPlaysTheOnlineVoiceWithoutWaitingOnTheMainThread() {
        new FavoritesDb(app).addFavorite(favourite("bonjour tout", "fr", "hello all"));
        TranslateWindow window = TranslateModesTest.open(0, "id", "secret");
        // The URL must match the one the app builds, with the space in the text encoded as a plus.
        // MediaInfo gives a 1000 ms clip with a 500 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://translate.google.com/translate_tts?tl=fr"
                + "&q=bonjour+tout&ie=UTF-8&total=1&idx=0&client=t"), new ShadowMediaPlayer.MediaInfo(1000, 500));
        long before = SystemClock.uptimeMillis();
        choose(window, 0, 1);
        // Less than 500 ms of uptime may pass during the tap, so waiting out the preparation delay
        // on the main thread fails this check.
        assertTrue(SystemClock.uptimeMillis() - before < 500);
        // Two seconds of main-looper time cover the delay. No activity may start afterwards, which
        // shows the online voice played and Speck was not used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void speckClosesWithoutSpeechOnUnknownCodeAndReportsEmptyText() {
        // The code hi must have no voice: even after a successful onInit, nothing is spoken.
        speck("namaste", "hi");
        ShadowTextToSpeech tts = readyVoice();
        assertNull(tts.getLastSpokenText());

        List<Map<String, String>> hits = AnalyticsService.getInstance(RuntimeEnvironment.getApplication())
                .getAnalytics().getHitStore().hits;
        // Counting hits before the empty-text Speck isolates its own hit. There must be exactly
        // one more, and it must be of type exception, with nothing spoken.
        int before = hits.size();
        speck("", "en");
        assertNull(tts.getLastSpokenText());
        assertEquals(before + 1, hits.size());
        assertEquals("exception", hits.get(before).get("&t"));
    }
}
