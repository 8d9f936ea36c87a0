/*
 * Runs the translator's start screen, which walks a startup chain before the user can move on.
 * Chain: network check, ad consent lookup, interstitial and banner load, a client-configuration
 * request, an optional upload of queued favorites, and an update check that finally hides the
 * loading overlay or shows an update dialog. Each step starts the next from its callback, so order
 * comes from callbacks rather than from onCreate's own sequence. The static helpers take the
 * activity explicitly so the nested tasks can call them with their host. SharedPreferences carries
 * the state between steps: flags, client credentials and server switches.
 */
package sami.pro.com.Translate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.translate.TrackerProvider;
import app.translate.MainApplication;
import app.translate.AdActivity;
import app.translate.UrlConfig;
import app.translate.FavoriteItem;
import app.translate.IntroActivity;
import app.translate.FavoritesDb;
import app.translate.SettingsActivity;
import app.translate.TranslateWindow;
import app.translate.OverlayHost;
import app.translate.RequestQueueFactory;
import app.translate.AdEventListener;
import app.translate.FullScreenAd;
import app.translate.ToolbarView;
import app.translate.AdLoadRequest;
import app.translate.BannerView;
import app.translate.ActivityTracker;
import app.translate.CompatAlertDialog;
import app.translate.BaseActivity;

import org.json.JSONObject;

public class Main extends BaseActivity {
	public BannerView adView;
	ConsentForm consentForm;
	ConsentInformation consentInformation;
	/**
	 * Shown at startup and hidden only by the update-check path, so it covers the screen until
	 * that chain ends.
	 */
	LinearLayout loadingLayout;
	private SharedPreferences prefs;
	/**
	 * Source of the endpoint that queued favorites are uploaded to.
	 */
	private UrlConfig configHolder = new UrlConfig();
	/**
	 * Filled from the update response's content field; nothing in this class reads it back.
	 */
	String remoteContent = null;
	private boolean updateShown = false;
	/**
	 * Filled from the update response; 1 selects the non-dismissable update dialog, any other
	 * value the optional one.
	 */
	int versionType = 0;
	FullScreenAd adManager;

	/**
	 * Builds a non-cancelable dialog with only the update button, so the user cannot continue
	 * without acting on it.
	 */
	static void showRequiredUpdateDialog(Main main) {
		CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(main);
		builder.params.cancelable = false;
		builder.params.iconId = R.drawable.ic_trans;
		builder.params.title = main.getTitle();
		builder.params.message = main.getString(R.string._update_msg);
		builder.params.positiveButtonText = main.getString(R.string.updata_now);
		builder.params.positiveButtonListener = new RequiredUpdateListener(main);
		Dialog basicDialog = builder.create();

		if (main != null && !main.isFinishing()) {
			basicDialog.show();
		}
	}

	/**
	 * Queues the favorites upload on the application-wide request queue; its listeners take over
	 * from here, and checkForUpdate is not called on this path.
	 */
	static void uploadServerFavorites(Main main) {
		FavoritesUploadRequest request = new FavoritesUploadRequest(main, main.configHolder.url,
				new FavoritesUploadListener(main), new FavoritesUploadErrorListener(main));

		MainApplication application = MainApplication.getInstance();
		// The shared queue is created on first use and then kept on the application object, so
		// later uploads reuse it.
		if (application.requestQueue == null) {
			application.requestQueue = RequestQueueFactory
					.newRequestQueue(application.getApplicationContext());
		}
		application.requestQueue.add(request);
	}

	// Clears the pending server favorites when saving to the server is switched off
	static boolean isSaveToServerEnabled(Main main) {
		if (PreferenceManager.getDefaultSharedPreferences(main)
				.getInt("savetoserver", 1) == 1) {
			return true;
		}
		SQLiteDatabase database = new FavoritesDb(main).getWritableDatabase();
		database.execSQL("DELETE FROM  favr_server");
		database.close();
		return false;
	}

	// Serializes the pending server favorites to JSON and clears them
	static String exportServerFavorites(Main main) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		FavoritesDb favoritesDb = new FavoritesDb(main);

		for (FavoriteItem favoriteItem : favoritesDb.getServerFavorites()) {
			HashMap<String, String> innerMap = new HashMap<String, String>();
			// Fields are renamed for the server payload, for example url becomes flag and name2
			// becomes langto.
			innerMap.put("flag", favoriteItem.url);
			innerMap.put("flag2", favoriteItem.lang);
			innerMap.put("langfrom", favoriteItem.name);
			innerMap.put("langto", favoriteItem.name2);
			list.add(innerMap);
		}

		// Gson turns the list of maps into a JSON array of objects; with no pending rows the
		// result is an empty array.
		String wordsDB = new Gson().toJson(list, list.getClass());

		// Rows are deleted only after serialization, so a second call returns an empty array
		// unless new rows were queued.
		SQLiteDatabase database = favoritesDb.getWritableDatabase();
		database.execSQL("DELETE FROM  favr_server");
		database.close();
		return wordsDB;
	}

	/**
	 * Uses a new inner-task instance each time; if starting it throws, the overlay is hidden so
	 * the screen is not left covered.
	 */
	static void checkForUpdate(Main main) {
		try {
			main.new UpdateCheckTask().execute(new String[] {
					"http://www.app-updates.example/android/updataapp/chrck_update.txt" });
		} catch (Exception e) {
			main.loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * True when at least one favorite is waiting in the server queue.
	 */
	static boolean hasServerFavorites(Main main) {
		return new FavoritesDb(main).getServerFavorites().size() > 0;
	}

	/**
	 * Same as the required dialog but adds a remind-later button, still non-cancelable, so one of
	 * the two buttons must be chosen.
	 */
	static void showOptionalUpdateDialog(Main main) {
		CompatAlertDialog.Builder builder2 = new CompatAlertDialog.Builder(main);
		builder2.params.iconId = R.drawable.ic_trans;
		builder2.params.title = main.getTitle();
		builder2.params.message = main.getString(R.string._update_msg);
		builder2.params.cancelable = false;
		builder2.params.positiveButtonText = main.getString(R.string.updata_now);
		builder2.params.positiveButtonListener = new OptionalUpdateListener(main);
		builder2.params.secondButtonText = main.getString(R.string.remindMeLater);
		builder2.params.secondButtonListener = new RemindLaterListener(main);
		Dialog basicDialog = builder2.create();

		if (main != null && !main.isFinishing()) {
			basicDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ToolbarView toolbar = (ToolbarView) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setToolbar(toolbar);
		}

		Button mWindow1 = (Button) findViewById(R.id.window1);
		Button mWindow2 = (Button) findViewById(R.id.window2);
		Button mWindow3 = (Button) findViewById(R.id.window3);

		adView = (BannerView) findViewById(R.id.adView);

		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		// Made visible before any check so every later branch starts from a covered screen.
		loadingLayout.setVisibility(View.VISIBLE);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs once per install: the flag is written right after the copy, so later launches skip
        // it.
        if (!prefs.getBoolean("first_run", false)) {
            copyFavorites();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_run", true);
            editor.apply();
        }

		// Until the intro sets finishintro, this screen hands off to it and ends before any
		// network or ad work.
		if (!prefs.getBoolean("finishintro", false)) {
			startActivity(new Intent(this, IntroActivity.class));
			finish();
			return;
		}

		// Only an active network that is connected or connecting counts; with no network info at
		// all the exit dialog is shown.
		boolean isConnected = false;
		ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivity.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			if (mNetworkInfo.isConnectedOrConnecting()) {
				isConnected = true;
			}
		}
		if (!isConnected) {
			if (!isFinishing()) {
				showExitDialog();
			}
		} else {

	                // Everything from here runs only when online and ends in callbacks, not in
	                // straight-line code.
	                consentInformation = ConsentInformation.getInstance(Main.this);
	                adManager = new FullScreenAd(Main.this);
	                // Passed as the publisher list to the consent update task below.
	                final String[] ADMOB_APP_ID = {"pub-0000000000000000"};
	// Use consentInformation to get consentStatus.

	                ConsentInfoUpdateListener consentListener = new ConsentInfoUpdateListener() {

	                  @Override
	                  public void onConsentInfoUpdated(ConsentStatus consentStatus) {
	                    // Consent status (PERSONALIZED, NON_PERSONALIZED, or UNKNOWN) is available here.
	                      if (consentStatus == ConsentStatus.PERSONALIZED || !consentInformation.isRequestLocationInEeaOrUnknown()) {
		                      adManager.delegate.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		                      AdLoadRequest.Builder builder = new AdLoadRequest.Builder();
		                      AdLoadRequest request = new AdLoadRequest(builder);

		                      adManager.delegate.loadAd(request.payload);

		                      AdLoadRequest.Builder builder2 = new AdLoadRequest.Builder();
		                      AdLoadRequest request2 = new AdLoadRequest(builder2);

		                      adView.loadAd(request2);

		                      // Tracking App Stats
		                      MainApplication application = MainApplication.getInstance();
		                      application.trackScreen("Main");
		        } else if (consentStatus == ConsentStatus.UNKNOWN && consentInformation.isRequestLocationInEeaOrUnknown()) {
		          URL privacyUrl = null;
		          try {
		            privacyUrl = new URL("http://www.app-maker.example/privacy/privacy-policy.html");

		          } catch (MalformedURLException e) {
		            e.printStackTrace();
		          }
		          ConsentForm.Builder formBuilder = new ConsentForm.Builder(Main.this, privacyUrl);
		          formBuilder.listener = new ConsentFormCallbacks(Main.this);
		          formBuilder.personalizedAdsOption = true;
		          formBuilder.nonPersonalizedAdsOption = true;
		          consentForm = new ConsentForm(formBuilder);

		          // Load the consent form unless it is already loading or loaded
		          ConsentForm form = consentForm;
		          // The form's load state is driven directly: a form already loading reports an
		          // error to its listener, a loaded one reports loaded, otherwise it is marked
		          // LOADING and the bundled asset page is loaded.
		          if (form.loadState == ConsentForm.LoadState.LOADING) {
		            form.listener.onConsentFormError("Cannot simultaneously load multiple consent forms.");
		            return;
		          }
		          if (form.loadState == ConsentForm.LoadState.LOADED) {
		            form.listener.onConsentFormLoaded();
		            return;
		          }
		          form.loadState = ConsentForm.LoadState.LOADING;
		          form.webView.loadUrl("file:///android_asset/consentform.html");
						} else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
		          // The npa extra set to "1" asks the AdMob adapter for non-personalized ads, and
		          // it is added to both requests.
		          Bundle extras = new Bundle();
		          extras.putString("npa", "1");
		
		          adManager.delegate.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		          AdLoadRequest.Builder builder = new AdLoadRequest.Builder().addNetworkExtras(
		          AdMobAdapter.class, extras);
		          AdLoadRequest request = new AdLoadRequest(builder);
		
		          adManager.delegate.loadAd(request.payload);
		
		          AdLoadRequest.Builder builder2 = new AdLoadRequest.Builder().addNetworkExtras(AdMobAdapter.class, extras);
		          AdLoadRequest request2 = new AdLoadRequest(builder2);
		
		          adView.loadAd(request2);
		
		        }
	                  }

	                  @Override
	                  public void onFailedToUpdateConsentInfo() {
	                    // Consent information failed to update.
	                      if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
	                          adManager.delegate.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	                          AdLoadRequest.Builder builder = new AdLoadRequest.Builder();
	                          AdLoadRequest request = new AdLoadRequest(builder);

	                          adManager.delegate.loadAd(request.payload);

	                          AdLoadRequest.Builder builder2 = new AdLoadRequest.Builder();
	                          AdLoadRequest request2 = new AdLoadRequest(builder2);

	                          adView.loadAd(request2);

	                          // Tracking App Stats
	                          MainApplication application = MainApplication.getInstance();
	                          application.trackScreen("Main");

	                          return;
	                      }

	                      checkForUpdate(Main.this);
	                  }
	                };

	                // Only logs: emulators and registered test devices get a notice, others get
	                // the hashed ID needed to register as a test device.
	                if (ConsentInformation.isEmulator()
	                        || consentInformation.testDevices.contains(consentInformation.hashedDeviceId)) {
	                    Log.i("ContentInformation", "This request is sent from a test device.");
	                } else {
	                    String hashedDeviceId = consentInformation.getHashedDeviceId();
	                    Log.i("ContentInformation",
	                            "Use ConsentInformation.getInstance(context).addTestDevice(\"" + hashedDeviceId
	                                    + "\") to get test ads on this device.");
	                }
	                // Starts the asynchronous consent lookup whose result drives the listener
	                // above.
	                new ConsentInformation.ConsentInfoUpdateTask("http://adservice.google.com/getconfig/pubvendors",
	                        consentInformation, Arrays.asList(ADMOB_APP_ID), consentListener).execute(new Void[0]);

	                // Both load outcomes start the client-config request, so the chain continues
	                // whether or not an interstitial is available.
	                adManager.delegate.setAdListener(new AdEventListener() {
	                    @Override
	                    public void onAdLoaded() {
	                        new ClientConfigTask().execute(new String[] { UrlConfig.buildUrl() });
	                    }

	                    @Override
	                    public void onAdClosed() {
	                        // Closing the interstitial leads to the same place as tapping the
	                        // first button when no ad is ready.
	                        OverlayHost.closeAll(Main.this, TranslateWindow.class);

	                        Intent settingslang = new Intent(Main.this,
	                                SettingsLang.class);
	                        startActivityForResult(settingslang, 1);
	                    }

	                    @Override
	                    public void onAdFailedToLoad(int errorCode) {
	                        super.onAdFailedToLoad(errorCode);
	                        new ClientConfigTask().execute(new String[] { UrlConfig.buildUrl() });
	                    }
	                });

			mWindow1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

						// With a loaded interstitial, the settings screen opens only after the ad
						// is closed, through onAdClosed.
						if (adManager.delegate.isLoaded()) {
								adManager.delegate.show();
						} else {

							OverlayHost.closeAll(Main.this,
									TranslateWindow.class);

							Intent settingslang = new Intent(Main.this,
									SettingsLang.class);

							startActivityForResult(settingslang, 1);
						}

				}
			});

			mWindow2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/developer?id=ExampleDeveloper")));
				}
			});

			mWindow3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent settingsIntent = new Intent(Main.this,
							SettingsActivity.class);
					startActivity(settingsIntent);
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is used by both places that open SettingsLang, so a successful return
		// from there closes this screen.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// This branch does not return, so it falls through the remaining checks to the superclass
		// call.
		if(id == R.id.action_about){
			Intent about = new Intent(this, AdActivity.class);
			startActivity(about);
		}

		if(id == R.id.action_rate)
		{
			// Tries the store app first and falls back to the web store page when no app handles
			// the market scheme.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id="
								+ "sami.pro.com.Translate")));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						android.content.Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ "sami.pro.com.Translate")));
			}
			return true;
		}

		if(id == R.id.action_share)
		{
			// Plain-text share through a chooser, with the app name as subject and the store link
			// appended to the body.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = getResources().getString(R.string.shareBody) + " "
					+ "https://play.google.com/store/apps/details?id="
					+ "sami.pro.com.Translate";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share :"));
			return true;
		}

		if(id == R.id.action_help)
		{
			// Reopens the intro; this activity keeps running underneath.
			startActivity(new Intent(this, IntroActivity.class));

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

@Override
protected void onStart() {
    super.onStart();
    ActivityTracker tracker = TrackerProvider.getInstance(this).getActivityTracker();
    // Start and stop are reported only when the tracker is not set to skip reporting, keeping the
    // two calls paired.
    if (!tracker.skipReporting) {
        tracker.reportStart(this);
    }
}

@Override
protected void onStop() {
    super.onStop();
    ActivityTracker tracker = TrackerProvider.getInstance(this).getActivityTracker();
    if (!tracker.skipReporting) {
        tracker.reportStop();
    }
}

	/**
	 * Non-cancelable, so the only way out is OK, which finishes the activity; used when offline or
	 * when configuration fails.
	 */
	public final void showExitDialog() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Main.this);
		alertBuilder.setCancelable(false);
		alertBuilder.setTitle(getResources().getString(R.string.Dialog_Title));
		alertBuilder.setMessage(getResources().getString(R.string.Dialog_Message));
		alertBuilder.setPositiveButton(getResources().getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		alertBuilder.show();
	}

		/**
		 * Re-adds every stored favorite as a local favorite under the keys Name, urlfav and Name2;
		 * with an empty list nothing is written.
		 */
		private void copyFavorites() {
	        final FavoritesDb favoritesDB = new FavoritesDb(this);
	        final List<FavoriteItem> favorites = favoritesDB.getFavorites();
	        if (favorites.size() > 0) {
	            for (FavoriteItem favoriteItem : favorites) {
	                HashMap<String, String> details = new HashMap<String, String>();
	                details.put("Name", favoriteItem.name);
	                details.put("urlfav", favoriteItem.url);
	                details.put("Name2", favoriteItem.name2);
	                favoritesDB.addLocalFavorite(details);
	            }
	        }
	    }


	/**
	 * Returns 0 if the package lookup fails, so any positive remote version then counts as newer.
	 */
	public final int getVersionCode() {
		int vCode = 0;
		try {
			vCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return vCode;
	}

	/**
	 * Fetches client credentials, then decides between uploading queued favorites and checking for
	 * updates.
	 */
	final class ClientConfigTask extends AsyncTask {
		private Main host;

		ClientConfigTask() {
			super();
			this.host = Main.this;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return downloadText((String[]) params);
		}

		@Override
		protected final void onPostExecute(Object obj) {
			String json = (String) obj;

			try {

				// responseCode stays 0 if the request failed before a response, which lands in the
				// default branch and shows the exit dialog.
				switch (responseCode) {
				case 200:
					if (json != null) {
						if (json.startsWith("{")) {
							JSONObject jsonObj = new JSONObject(json);

							SharedPreferences.Editor ed = PreferenceManager
									.getDefaultSharedPreferences(host).edit();
							// optString stores an empty string for a missing key rather than
							// failing, so a partial response still proceeds.
							ed.putString("id", jsonObj.optString("ClientId"));
							ed.putString("sec",
									jsonObj.optString("ClientSecret"));
							ed.apply();

							try {

								// Order matters: the enabled check may empty the queue, so it runs
								// before the pending-rows check.
								if (isSaveToServerEnabled(host)) {
									if (hasServerFavorites(host)) {
										uploadServerFavorites(host);
										// After an upload the update check is not started here.
										return;
									}
									checkForUpdate(host);
									return;
								}
								checkForUpdate(host);
								return;

							} catch (Exception e) {
								checkForUpdate(host);
								return;
							}

						}
						// Reached when a 200 body does not start with a brace, for example an HTML
						// error page.
						if (!host.isFinishing()) {
							host.showExitDialog();
						}
					} else {
						if (!host.isFinishing()) {
							host.showExitDialog();
						}
					}
					break;
				default:
					if (!host.isFinishing()) {
						host.showExitDialog();
					}
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				if (!host.isFinishing()) {
					host.showExitDialog();
				}
			}

		}

		/**
		 * Written by downloadText on the background thread and read in onPostExecute.
		 */
		private int responseCode;

		/**
		 * Only the first line of a 200 response is read; any other status or error returns null.
		 */
		private String downloadText(String... params) {
			String result = null;
			HttpURLConnection connection = null;
			try {
				URL url = new URL(params[0]);

				connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("GET");
				// Waits up to 20 seconds to connect before the exception path returns null.
				connection.setConnectTimeout(20000);
				connection.connect();
				responseCode = connection.getResponseCode();

				switch (responseCode) {
				case 200:

					InputStream is = connection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					result = reader.readLine();
					break;
					default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

			return result;

		}

	}

	/**
	 * Downloads the version descriptor, stores server switches and shows an update dialog or hides
	 * the loading overlay.
	 */
	final class UpdateCheckTask extends AsyncTask {
		private Main host;

		UpdateCheckTask() {
			super();
			this.host = Main.this;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return downloadText((String[]) params);
		}

		@Override
		protected final void onPostExecute(Object obj) {
			String json = (String) obj;

			// Reset so a failed or non-JSON response never compares against a value from an
			// earlier run.
			latestVersionCode = 0;

			try {

				switch (responseCode) {
				case 200:
					if (json != null) {
						if (json.startsWith("{")) {
							JSONObject jsonObj = new JSONObject(json);
							// optInt yields 0 for a missing key, so a response without
							// version_code never triggers an update.
							latestVersionCode = jsonObj.optInt("version_code");
							host.remoteContent = jsonObj.optString("content");
							host.versionType = jsonObj.optInt("version_type");

							SharedPreferences preferences = PreferenceManager
									.getDefaultSharedPreferences(host);
							SharedPreferences.Editor editor = preferences.edit();

							editor.putInt("type_transltion",
									jsonObj.optInt("type_transltion"));

							// A missing savetoserver key is stored as 0, which turns saving off
							// and clears the pending queue on the next client-config run.
							editor.putInt("savetoserver",
									jsonObj.optInt("savetoserver"));

							editor.apply();

							// For example, installed 5 and remote 6 with version_type 1 shows the
							// required dialog, while installed 6 and remote 6 just hides the
							// overlay.
							if (host.getVersionCode() < latestVersionCode) {

								if (host.versionType == 1) {
									showRequiredUpdateDialog(host);
									return;
								} else {
									showOptionalUpdateDialog(host);
									return;
								}
							} else {
								host.loadingLayout.setVisibility(View.GONE);
								return;
							}
						}
					} else {
						host.loadingLayout.setVisibility(View.GONE);
						return;
					}
					// Reached only for a 200 body that does not start with a brace.
					host.loadingLayout.setVisibility(View.GONE);
					break;
				// Non-200 responses, including 0 when the connection failed, just reveal the
				// screen.
				default:
					host.loadingLayout.setVisibility(View.GONE);
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
				host.loadingLayout.setVisibility(View.GONE);
			}

		}

		private int responseCode;

		private int latestVersionCode;

		private String downloadText(String... params) {
			String result = null;
			HttpURLConnection connection = null;
			try {
				URL url = new URL(params[0]);

				connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("GET");
				// No connect timeout is set here, so the connection's default applies.
				connection.connect();
				responseCode = connection.getResponseCode();

				switch (responseCode) {
				case 200:

					InputStream is = connection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					// Like the config task, only the first line is kept, so a descriptor spread
					// over several lines fails to parse and hides the overlay.
					result = reader.readLine();
					break;

                        default:
                        break;
                    }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return result;

        }

	}
}
