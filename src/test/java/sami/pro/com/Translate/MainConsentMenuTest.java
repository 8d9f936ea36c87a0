/*
 * Tests Main's consent form and its two choices, the fallback when the consent update or form
 * fails, the options menu, and start and stop reporting to analytics. Before each test a
 * StandInServer is started and "finishintro" is stored as true; the server is stopped after. It
 * reuses MainStartupTest's request constants and helpers. formMain forces the EEA-or-unknown flag
 * and waits for Main to build its consent form. choose follows a consent link through the form's
 * WebViewClient, then builds the Main that the old one restarted.
 */
package sami.pro.com.Translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sami.pro.com.Translate.MainStartupTest.CONSENT;
import static sami.pro.com.Translate.MainStartupTest.STORE;
import static sami.pro.com.Translate.MainStartupTest.UPDATE;
import static sami.pro.com.Translate.MainStartupTest.onlyBrowser;
import static sami.pro.com.Translate.MainStartupTest.startMain;
import static sami.pro.com.Translate.MainStartupTest.waitLoaded;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.translate.AdActivity;
import app.translate.AnalyticsService;
import app.translate.IntroActivity;
import app.translate.TrackerProvider;
import standin.StandInServer;

/** Main's consent form and choice, a failed consent update, and Main's menu and tracking. */
public class MainConsentMenuTest extends AppTestBase {

    private StandInServer server;
    private Application app;
    private ConsentInformation consent;

    @Before
    public void startServer() throws Exception {
        // Started per test and stopped in @After, so a failing test still releases it.
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // The consent status and location flag asserted below live on this object.
        consent = ConsentInformation.getInstance(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("finishintro", true).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Main formMain() throws InterruptedException {
        // With the flag set and a normal consent answer, Main builds consentForm; waitFor blocks
        // until it exists.
        consent.setRequestLocationInEeaOrUnknown(true);
        Main main = startMain(null);
        waitFor(() -> main.consentForm != null);
        return main;
    }

    private static WebViewClient client(Main main) {
        // The client Main installed on the form's WebView; tests call its callbacks directly.
        return shadowOf(main.consentForm.webView).getWebViewClient();
    }

    /** Chooses in Main's form, then runs the Main it restarted until its ads were asked for. */
    private Main choose(Main main, String link) throws InterruptedException {
        // A true result means the link was handled; the choice finishes Main and starts a new one.
        assertTrue(client(main).shouldOverrideUrlLoading(main.consentForm.webView, link));
        assertTrue(main.isFinishing());
        Main restarted = startMain(shadowOf(main).getNextStartedActivity());
        // The restarted Main is ready once its ad view has recorded a request.
        waitFor(() -> restarted.adView.lastRequest != null);
        return restarted;
    }

    @Test
    public void consentFormShowsAndNonPersonalizedChoiceAsksAdsWithNpa() throws Exception {
        Main main = formMain();
        WebView page = main.consentForm.webView;
        assertEquals("file:///android_asset/consentform.html", shadowOf(page).getLastLoadedUrl());
        // The test invokes the page-finished callback itself; after it the form dialog is showing.
        client(main).onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // No ad is requested while the form is open.
        assertNull(main.adView.lastRequest);

        Main restarted = choose(main, "consent://non_personalized");
        assertFalse(form.isShowing());
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        // Both the banner request and the adManager delegate carry the extra "npa" as "1" under
        // the adapter class.
        assertEquals("1", restarted.adView.lastRequest.payload.get(AdMobAdapter.class).getString("npa"));
        assertEquals("1", restarted.adManager.delegate.lastPayload.get(AdMobAdapter.class).getString("npa"));
        waitLoaded(restarted);
    }

    @Test
    public void personalizedChoiceAsksAdsWithoutExtrasAndTracksTheScreen() throws Exception {
        Main restarted = choose(formMain(), "consent://personalized");
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
        // A personalized choice leaves both payloads empty.
        assertTrue(restarted.adView.lastRequest.payload.isEmpty());
        assertTrue(restarted.adManager.delegate.lastPayload.isEmpty());
        // Some analytics hit has "&cd" equal to "Main".
        assertTrue(hits().stream().anyMatch(hit -> "Main".equals(hit.get("&cd"))));
        waitLoaded(restarted);
    }

    @Test
    public void failedConsentUpdateOrFormGoesOnWithoutTheForm() throws Exception {
        // The consent endpoint answers 500 for the first two runs.
        server.consentStatus = 500;
        // outside the EEA: ads, then the config fetch
        Main outside = startMain(null);
        waitLoaded(outside);
        // The outside run both asked for ads and fetched the config.
        assertTrue(outside.adView.lastRequest != null && server.requests.contains("GET config"));
        // inside the EEA: straight to the update check, no ads
        consent.setRequestLocationInEeaOrUnknown(true);
        // Cleared so the next assertion sees only the inside run.
        server.requests.clear();
        Main inside = startMain(null);
        waitLoaded(inside);
        assertNull(inside.adView.lastRequest);
        assertNull(inside.consentForm);
        // Exactly the consent request and the update check, with no config fetch.
        assertEquals(Arrays.asList(CONSENT, UPDATE), server.requests);
        // the form fails to load: the update check too
        server.consentStatus = 200;
        server.requests.clear();
        Main main = formMain();
        // Error code -2 on the form page makes Main go on as in the failed-update case.
        client(main).onReceivedError(main.consentForm.webView, -2, "offline", "file:///android_asset/consentform.html");
        waitLoaded(main);
        assertEquals(Arrays.asList(CONSENT, UPDATE), server.requests);
    }

    @Test
    public void menuOpensAboutRateShareAndHelp() throws Exception {
        Main main = startMain(null);
        waitLoaded(main);
        ShadowActivity activity = shadowOf(main);
        // About opens AdActivity, rate the market link, share a chooser, and help the intro.
        activity.clickMenuItem(R.id.action_about);
        assertEquals(AdActivity.class.getName(), activity.getNextStartedActivity().getComponent().getClassName());
        activity.clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=sami.pro.com.Translate", activity.getNextStartedActivity().getDataString());
        activity.clickMenuItem(R.id.action_share);
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in the chooser's EXTRA_INTENT; its text is shareBody, one
        // space, then the https store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.shareBody) + " https://" + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        activity.clickMenuItem(R.id.action_help);
        assertEquals(IntroActivity.class.getName(), activity.getNextStartedActivity().getComponent().getClassName());

        // no market app: the web page
        onlyBrowser(app);
        activity.clickMenuItem(R.id.action_rate);
        assertEquals("http://" + STORE, activity.getNextStartedActivity().getDataString());
    }

    @Test
    public void startAndStopAreReportedUnlessTheTrackerSkips() throws Exception {
        // offline: nothing but the activity tracker reports
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // setup() runs create, start and resume, so the activity tracker has already reported.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // The last hit's "&cd" is Main's full class name, while the "Analytics" log tag is still
        // empty.
        assertEquals(Main.class.getName(), hits().get(hits().size() - 1).get("&cd"));
        assertTrue(ShadowLog.getLogsForTag("Analytics").isEmpty());
        controller.pause().stop();
        // Stopping logs a message under "Analytics" that names Main's class.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains(Main.class.getName()));

        // With skipReporting set, restart, pause and stop add no hits, and the log count stays at
        // 1.
        TrackerProvider.getInstance(app).getActivityTracker().skipReporting = true;
        int count = hits().size();
        controller.restart().pause().stop();
        assertEquals(count, hits().size());
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
    }

    private List<Map<String, String>> hits() {
        // The hits list is read from the AnalyticsService singleton each call, so counts taken
        // earlier can be compared with it.
        return AnalyticsService.getInstance(app).getAnalytics().getHitStore().hits;
    }
}
