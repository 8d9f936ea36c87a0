/*
 * Tests Main's start-up against StandInServer: the offline exit dialog, the request chain, answers
 * that are not JSON, and the required and optional update dialogs. The chain is the consent
 * request, the config fetch, an optional upload of pending favourites, then the update check.
 * server.requests records each request as a "METHOD host path" string, and the tests compare it in
 * order. Before each test a server is started and "finishintro" is stored as true; the server is
 * stopped after. The request constants and the static helpers are shared with MainConsentMenuTest.
 */
package sami.pro.com.Translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.translate.FavoritesDb;
import standin.StandInServer;

/** Main's start-up against the stand-in server: offline, the chain, the update dialogs. */
public class MainStartupTest extends AppTestBase {

    /**
     * Written in the format server.requests records, so they compare with it directly.
     */
    static final String CONSENT = "GET adservice.google.com /getconfig/pubvendors";
    static final String UPDATE = "GET www.app-updates.example /android/updataapp/chrck_update.txt";
    /**
     * Given without a scheme, so the tests can build both the http and the https form.
     */
    static final String STORE = "play.google.com/store/apps/details?id=sami.pro.com.Translate";

    private StandInServer server;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("finishintro", true).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A null intent builds Main with its default launch intent; setup() runs it through to
     * resumed.
     */
    static Main startMain(Intent intent) {
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    static void waitLoaded(Main main) throws InterruptedException {
        // A GONE loading layout marks the end of the start-up chain.
        waitFor(() -> main.loadingLayout.getVisibility() == View.GONE);
    }

    static AlertDialog waitDialog() throws InterruptedException {
        // The latest dialog stays set across starts, so callers reset ShadowAlertDialog before
        // waiting for a second one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** No market app: only a browser resolves, and an intent that nothing resolves throws. */
    static void onlyBrowser(Application app) {
        // checkActivities(true) makes starting an unresolvable intent throw, and only the http
        // store page gets a resolver.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE)), browser);
    }

    private void addServerFavourite() {
        // A pending favourite; the upload below maps urlfav to flag, urlfav2 to flag2, Name2 to
        // langfrom and Name to langto.
        HashMap<String, String> fav = new HashMap<String, String>();
        fav.put("urlfav2", "en");
        fav.put("Name2", "hello");
        fav.put("urlfav", "fr");
        fav.put("Name", "bonjour");
        new FavoritesDb(app).addServerFavorite(fav);
    }

    @Test
    public void offlineShowsExitDialogAndOkCloses() throws Exception {
        // A null active network is how the test makes the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Main main = startMain(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.Dialog_Message), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        // Offline, no request reaches the server at all.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void startUpStoresConfigUploadsPendingFavouritesAndStoresUpdateAnswer() throws Exception {
        // These config answer values are checked later in the preferences.
        server.clientId = "id-1";
        server.clientSecret = "sec-1";
        server.typeTransltion = 2;
        server.saveToServer = 0;
        addServerFavourite();
        Main main = startMain(null);
        waitLoaded(main);

        assertEquals("id-1", prefs.getString("id", null));
        assertEquals("sec-1", prefs.getString("sec", null));
        // With no "savetoserver" stored beforehand, the pending favourite is posted between the
        // config fetch and the update check.
        assertEquals(Arrays.asList(CONSENT, "GET config",
                "POST www.app-backend.example /testservers/save_localdb.php", UPDATE), server.requests);
        assertEquals("999", server.uploads.get(0).get("api"));
        JSONArray words = new JSONArray(server.uploads.get(0).get("wordsDB"));
        JSONObject word = words.getJSONObject(0);
        // One word with flag fr, flag2 en, langfrom hello and langto bonjour gives "1 fr en hello
        // bonjour".
        assertEquals("1 fr en hello bonjour", words.length() + " " + word.get("flag") + " " + word.get("flag2")
                + " " + word.get("langfrom") + " " + word.get("langto"));
        // After the upload the "favr_server" table is empty, and the server's saveToServer 0 is
        // what gets stored.
        assertEquals(0, rows("favr_server"));
        assertEquals(2, prefs.getInt("type_transltion", -1));
        assertEquals(0, prefs.getInt("savetoserver", -1));
        // With the default version answer, the update check shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withNothingToUploadTheChainGoesStraightToTheUpdateCheck() throws Exception {
        // savetoserver 0: the pending favourites are dropped unsent
        prefs.edit().putInt("savetoserver", 0).commit();
        addServerFavourite();
        waitLoaded(startMain(null));
        assertEquals(0, rows("favr_server"));
        // savetoserver 1 (from the update answer), nothing pending
        assertEquals(1, prefs.getInt("savetoserver", -1));
        waitLoaded(startMain(null));
        // Two full chains with no POST between them, and nothing was uploaded.
        assertEquals(Arrays.asList(CONSENT, "GET config", UPDATE, CONSENT, "GET config", UPDATE), server.requests);
        assertTrue(server.uploads.isEmpty());
    }

    @Test
    public void configAnswerOtherThan200ShowsExitDialog() throws Exception {
        // A 500 config answer stops the chain after the config fetch: an exit dialog shows and
        // loading stays visible.
        server.configStatus = 500;
        Main main = startMain(null);
        assertEquals(main.getString(R.string.Dialog_Message), shadowOf(waitDialog()).getMessage());
        assertEquals(Arrays.asList(CONSENT, "GET config"), server.requests);
        assertEquals(View.VISIBLE, main.loadingLayout.getVisibility());
    }

    /** Answers that are not JSON: an update answer ends the loading, a config answer the app. */
    @Test
    public void answersThatAreNoJsonEndTheLoadingOrShowExitDialog() throws Exception {
        Main main = startMain(null);
        waitLoaded(main);
        // Loading is shown again so the next wait sees the update task hide it.
        main.loadingLayout.setVisibility(View.VISIBLE);
        // this route answers 200 with a line of plain text
        String[] text = { "http://www.app-backend.example/testservers/save_localdb.php" };
        // The update task, given a plain-text answer, still ends the loading.
        main.new UpdateCheckTask().execute(text);
        waitLoaded(main);

        Main.ClientConfigTask config = main.new ClientConfigTask();
        config.execute(text);
        assertEquals(main.getString(R.string.Dialog_Message), shadowOf(waitDialog()).getMessage());
        // Reset so that waitDialog waits for the dialog the truncated JSON produces, not the
        // previous one.
        ShadowAlertDialog.reset();
        // Calling onPostExecute directly with broken JSON also gives the exit dialog.
        config.onPostExecute("{\"ClientId\":");
        assertEquals(main.getString(R.string.Dialog_Message), shadowOf(waitDialog()).getMessage());
    }

    @Test
    public void requiredUpdateOpensStorePageAndClosesMain() throws Exception {
        // versionCode 2 with versionType 1 is a required update: there is no negative button,
        // positive opens the store page, and Main finishes.
        server.versionCode = 2;
        server.versionType = 1;
        // no market app: the web page
        onlyBrowser(app);
        Main main = startMain(null);
        AlertDialog dialog = waitDialog();
        assertEquals(main.getString(R.string._update_msg), shadowOf(dialog).getMessage());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://" + STORE, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionalUpdateOpensMarketOrRestartsMainLater() throws Exception {
        // versionCode 2 with the default type is optional: positive opens the market link and Main
        // stays open, while negative starts Main again and finishes this one.
        server.versionCode = 2;
        Main main = startMain(null);
        waitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=sami.pro.com.Translate",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        ShadowAlertDialog.reset();
        Main again = startMain(null);
        waitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Main.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
