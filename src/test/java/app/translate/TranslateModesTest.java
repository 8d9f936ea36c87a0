/*
 * Drives TranslateWindow through each translation mode against a server, started for each test,
 * that records every request. Each check looks at the row the window adds, the favr, favr_local
 * and favr_server counts, and the route it called. open writes the preferences the window reads on
 * start and builds the service as the app would start it. press then types into the first window
 * and taps a button, and translates waits for the asynchronous answer before checking. Tests that
 * stop the server first see what the window does when nothing answers.
 */
package app.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sami.pro.com.Translate.AppTestBase;
import sami.pro.com.Translate.R;
import standin.StandInServer;

/** Translating through each backend, its checks and fallbacks; the list. */
public class TranslateModesTest extends AppTestBase {

    /**
     * A new server is started for each test, so requests holds only what that test sent.
     */
    private StandInServer server;
    /**
     * Set by press and read by the checks. root is the view of window id 0.
     */
    private TranslateWindow window;
    private View root;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the window as the app does (French first, English second); null credentials are absent. */
    static TranslateWindow open(int mode, String id, String sec) {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the preferences are in place before the service reads
        // them in create.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("preflang", "fr")
                .putString("preflang2", "en").putInt("type_transltion", mode)
                .putString("id", id).putString("sec", sec).commit();
        // startOverlay only asks for the service. Robolectric records that intent, and the service
        // is built from it and taken through create and one start command.
        OverlayHost.startOverlay(app, TranslateWindow.class);
        return Robolectric.buildService(TranslateWindow.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
    }

    private void press(int mode, String sec, int button, String text) {
        window = open(mode, server.clientId, sec);
        // The first window opened under TranslateWindow.class is registered with id 0.
        root = window.windows.get(TranslateWindow.class, 0).view;
        ((EditText) root.findViewById(R.id.editText1)).setText(text);
        // Button 0 means typing only, for tests that feed a response directly.
        if (button != 0) {
            root.findViewById(button).performClick();
        }
    }

    /** The last row as the list binds it: translation | source text. */
    static String row(TranslateWindow window, int position) {
        RecyclerView.Adapter adapter = window.recyclerView.getAdapter();
        FavoriteViewHolder holder = (FavoriteViewHolder) adapter.onCreateViewHolder(window.recyclerView, 0);
        // A negative position binds the last row: with three rows, -1 binds position 2.
        adapter.onBindViewHolder(holder, position < 0 ? adapter.getItemCount() - 1 : position);
        return holder.nameView.getText() + " | " + holder.name2View.getText();
    }

    private boolean requested(String path) {
        // Matches a substring of the whole request log, so a route counts even inside a longer
        // entry.
        return server.requests.toString().contains(path);
    }

    private void translates(int mode, int button, String text, String expected, int serverRows, String route)
            throws Exception {
        press(mode, server.clientSecret, button, text);
        // cleared while the answer is on its way: the row keeps the text that was translated
        ((EditText) root.findViewById(R.id.editText1)).setText("");
        // Translation is asynchronous, so the test waits until rows("favr") reaches 1.
        waitFor(() -> rows("favr") == 1);
        assertEquals(expected + " | " + text, row(window, -1));
        // Every mode stores one local row. serverRows is 1 for modes 0 and 1 and 0 for modes 2 and
        // 3.
        assertEquals(1, rows("favr_local"));
        assertEquals(serverRows, rows("favr_server"));
        assertTrue(server.requests.toString(), requested(route));
    }

    @Test
    public void mode0TranslatesThroughTheMicrosoftApi() throws Exception {
        translates(0, R.id.ben, "good morning", "bon matin", 1, "/V2/Ajax.svc/Translate");
    }

    @Test
    public void mode1TranslatesThroughGoogle() throws Exception {
        translates(1, R.id.bar, "bonjour", "hello", 1, "/translate_a/single");
        // a code that LanguageCodes rejects (no language chosen) fails; the last result is not reused
        TranslateWindow.firstLangCode = "NULL";
        ((EditText) root.findViewById(R.id.editText1)).setText("merci");
        // firstLangCode is static, so the value set above holds for this tap as well. The count
        // stays at 1, which shows the failure adds no row.
        root.findViewById(R.id.ben).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error Code: G4040"));
        assertEquals(1, rows("favr"));
    }

    @Test
    public void mode2TranslatesThroughTheJsonGet() throws Exception {
        // Here and in mode 3, the route string is the method, host and path as the server logs
        // them.
        translates(2, R.id.ben, "good day", "bon jour", 0, "GET www.transltr.org /api/translate");
    }

    @Test
    public void mode3TranslatesThroughTheBackendPost() throws Exception {
        translates(3, R.id.bar, "merci", "thanks", 0, "POST www.appsbackend.example /transdb/get_trans.php");
    }

    @Test
    public void storedLocalTranslationIsReusedWithoutRequest() {
        // A local favourite whose source is hello makes the tap answer at once. The row is checked
        // without waiting, and the server must have no requests.
        new FavoritesDb(RuntimeEnvironment.getApplication()).addLocalFavorite(favourite("salut", "fr", "hello"));
        press(0, server.clientSecret, R.id.ben, "hello");
        assertEquals("salut | hello", row(window, -1));
        assertEquals(1, rows("favr"));
        assertTrue(server.requests.toString(), server.requests.isEmpty());
    }

    @Test
    public void inputMustHold1To200Characters() throws Exception {
        // Empty input is refused with the emptytext toast.
        press(0, server.clientSecret, R.id.ben, "");
        assertEquals(window.getString(R.string.emptytext), ShadowToast.getTextOfLatestToast());
        EditText input = root.findViewById(R.id.editText1);
        // 201 characters, one over the limit, give the maxtext toast. After idling, no row exists
        // and nothing was sent.
        input.setText(new String(new char[201]).replace('\0', 'a'));
        root.findViewById(R.id.bar).performClick();
        assertEquals(window.getString(R.string.maxtext), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(0, rows("favr"));
        assertTrue(server.requests.isEmpty());

        // Dropping the first character leaves exactly 200, which is accepted and produces a row.
        input.setText(input.getText().subSequence(1, 201));
        root.findViewById(R.id.bar).performClick();
        waitFor(() -> rows("favr") == 1);
    }

    @Test
    public void missingCredentialsStartConfigFetcher() throws Exception {
        // With id and sec absent, opening the window fetches them. The test waits until the stored
        // secret equals the server's, then expects the id as well and a GET of config.
        open(0, null, null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        waitFor(() -> server.clientSecret.equals(prefs.getString("sec", null)));
        assertEquals(server.clientId, prefs.getString("id", null));
        assertTrue(requested("GET config"));
    }

    @Test
    public void microsoftErrorAnswerFallsBackToGoogle() throws Exception {
        // A wrong secret makes the /V2 route fail. The window then asks the Google route, whose
        // answer, bonjour, becomes the row.
        press(0, "wrong secret", R.id.ben, "hello");
        waitFor(() -> rows("favr") == 1);
        assertEquals("bonjour | hello", row(window, -1));
        assertTrue(requested("/V2/Ajax.svc/Translate") && requested("/translate_a/single"));
    }

    @Test
    public void backendAnswerOtherThanDoneFallsBackToMicrosoft() throws Exception {
        // Mode 3, typing only. activeLang and sourceText are set by hand, and the response is fed
        // straight to TranslateJsonListener.
        press(3, server.clientSecret, 0, "hello");
        TranslateWindow.activeLang = "lang1";
        window.sourceText = "hello";
        // A success value other than done sends the text on to the /V2 route, and resultword does
        // not become the row.
        new TranslateJsonListener(window).onResponse("{\"success\":\"no\",\"resultword\":\"x\"}");
        waitFor(() -> rows("favr") == 1);
        assertEquals("bonjour | hello", row(window, -1));
        assertTrue(requested("/V2/Ajax.svc/Translate"));
    }

    /** Nothing answers: mode 3 -> MicrosoftTranslateTask -> its empty answer -> Google -> G4040. */
    @Test
    public void failedBackendRequestFallsThroughToGoogle() throws Exception {
        server.stop();
        // With the server stopped before the tap, no row may be stored.
        press(3, server.clientSecret, R.id.ben, "hello");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error Code: G4040"));
        assertEquals(0, rows("favr"));
    }

    @Test
    public void failedJsonGetShowsItsErrorAndHidesTheProgress() throws Exception {
        server.stop();
        press(2, server.clientSecret, R.id.ben, "hello");
        // Exactly one toast, the one starting Error:, and a hidden progress bar show that this
        // failed request ends without a fallback.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error: "));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.INVISIBLE, window.progressBar.getVisibility());

        // Making the bar visible again and feeding an empty JSON object checks the other failure
        // path: the F5050 toast, and the bar hidden once more.
        window.progressBar.setVisibility(View.VISIBLE);
        new TranslateResultListener(window).onResponse(new JSONObject("{}"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error Code: F5050"));
        assertEquals(View.INVISIBLE, window.progressBar.getVisibility());
    }

    /** The list: rows whose source text equals the input (case ignored); long press pastes; clear empties. */
    @Test
    public void typingFiltersRowsLongPressPastesAndClearEmpties() {
        FavoritesDb db = new FavoritesDb(RuntimeEnvironment.getApplication());
        String[][] stored = { { "bonjour", "fr", "hello" }, { "hola", "es", "good" }, { "hallo", "de", "Hello" } };
        for (String[] fields : stored) {
            db.addFavorite(favourite(fields[0], fields[1], fields[2]));
        }
        // The clear button empties the typed HELLO, and empty input shows all three rows.
        press(0, server.clientSecret, R.id.calc_clear_txt_Prise, "HELLO");
        EditText input = root.findViewById(R.id.editText1);
        assertEquals("", input.getText().toString());
        assertEquals(3, window.recyclerView.getAdapter().getItemCount());
        input.setText("HELLO");
        // HELLO matches hello and Hello but not good, so two rows remain, and the second is hallo.
        assertEquals(2, window.recyclerView.getAdapter().getItemCount());
        assertEquals("hallo | Hello", row(window, 1));
        // hell matches nothing, because the filter compares the whole text, not a prefix.
        input.setText("hell");
        assertEquals(0, window.recyclerView.getAdapter().getItemCount());

        ((ClipboardManager) window.getSystemService(Context.CLIPBOARD_SERVICE)).setText("good");
        // A long press pastes good from the clipboard in place of the input, and the list narrows
        // to the hola row.
        assertTrue(input.performLongClick());
        assertEquals("good", input.getText().toString());
        assertEquals("hola | good", row(window, 0));
        assertEquals(1, window.recyclerView.getAdapter().getItemCount());
    }
}
