/*
 * Shows a preference screen for two language choices stored under "preflang" and "preflang2", and
 * loads a banner and a full-screen ad when it is created. Each language change tries to show the
 * full-screen ad, then sets that list's summary to a localized language name. The OK button starts
 * the TranslateWindow overlay through OverlayHost and finishes with RESULT_OK. On API 23 and up
 * this happens only once the overlay permission is granted; otherwise a dialog sends the user to
 * the system overlay settings, and onActivityResult checks again on return. onStart and onStop
 * report to an activity tracker unless its skipReporting flag is set.
 */
package sami.pro.com.Translate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import app.translate.ActivityTracker;
import app.translate.AdLoadRequest;
import app.translate.BannerView;
import app.translate.CompatAlertDialog;
import app.translate.FullScreenAd;
import app.translate.MainApplication;
import app.translate.OverlayHost;
import app.translate.TrackerProvider;
import app.translate.TranslateWindow;

public class SettingsLang extends PreferenceActivity {  

   /**
    * Banner view taken from the custom layout in onCreate; it is only ever asked to load a
    * request.
    */
   private BannerView adView; 
   /**
    * Wrapper around the full-screen ad. Its delegate gets a unit id and a load request in
    * onCreate, and both preference listeners show it once it has loaded.
    */
   FullScreenAd adHelper;
   /**
    * Request code given to startActivityForResult for the overlay-permission screen.
    * onActivityResult matches on the same field, so changing its value keeps both sides in step.
    */
   public static int overlayRequestCode=1234;
@Override
   public void onCreate(Bundle savedInstanceState) { 
	   // A window feature must be requested before any content is added, so this call has to stay
	   // ahead of super.onCreate and setContentView; Android throws if it comes later.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   // Captured so the anonymous click listeners can pass the activity, where this would refer
	   // to the listener.
	   final Activity activity = this;
      super.onCreate(savedInstanceState);  
      addPreferencesFromResource(R.xml.settings);
      // This layout replaces the default PreferenceActivity layout. It therefore has to contain
      // the ListView with id android.R.id.list that the preferences fill, plus adView, btnok and
      // btnback, which are looked up below.
      setContentView(R.layout.buttonstyle);
      adView = (BannerView) findViewById(R.id.adView);
      adHelper = new FullScreenAd(this);
	  // The consent status used here is whatever the consent library currently holds; nothing in
	  // this method requests or updates it.
	  ConsentInformation consentInformation = ConsentInformation.getInstance(this);

	  // Both ad requests carry the "npa" extra only when the status is NON_PERSONALIZED and the
	  // request is in the EEA or its location is unknown. Otherwise plain requests are built.
	  if ((consentInformation.getConsentStatus()==ConsentStatus.NON_PERSONALIZED)&&(consentInformation.isRequestLocationInEeaOrUnknown())) {
		  // One extras bundle is shared by the banner request and the full-screen request, so both
		  // carry the same "npa" value.
		  Bundle extras = new Bundle();
          extras.putString("npa","1");

		  AdLoadRequest.Builder builder = new AdLoadRequest.Builder();
		  AdLoadRequest adRequest = new AdLoadRequest(builder.addNetworkExtras(AdMobAdapter.class,extras));
		  adView.loadAd(adRequest);

		  // The unit id is set before loadAd, which the full-screen ad needs in order to know what
		  // to load.
		  adHelper.delegate.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		  AdLoadRequest.Builder builder2 = new AdLoadRequest.Builder();
		  AdLoadRequest adRequest2 = new AdLoadRequest(builder2.addNetworkExtras(AdMobAdapter.class,extras));
		  // Loading finishes later. The listeners check isLoaded first, so a language change made
		  // before the ad is ready shows nothing.
		  adHelper.delegate.loadAd(adRequest2.payload);

	  }else{


		  AdLoadRequest.Builder builder = new AdLoadRequest.Builder();
		  AdLoadRequest adRequest = new AdLoadRequest(builder);
		  adView.loadAd(adRequest);

		  adHelper.delegate.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		  AdLoadRequest.Builder builder2 = new AdLoadRequest.Builder();
		  AdLoadRequest adRequest2 = new AdLoadRequest(builder2);
		  adHelper.delegate.loadAd(adRequest2.payload);
		  // Only this branch reports the screen view, so the non-personalized EEA path sends no
		  // screen report.
		  MainApplication.getInstance().trackScreen("SettingsLang");
	  }


      Button btnOk = (Button) findViewById(R.id.btnok);
      Button btnBack = (Button) findViewById(R.id.btnback);
      
      
      
      // If the stored value matches no entry, getEntry returns null. Selecting index 0 then stores
      // the first entry's value, so the toString call on the summary line cannot hit a null.
      ListPreference listPref = (ListPreference) findPreference("preflang");  
	  if (listPref.getEntry() == null) {
		  listPref.setValueIndex(0);
		  }
		listPref.setSummary(listPref.getEntry().toString());
		
		// Register a callback to be invoked when this preference is changed.
		listPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					// Runs before the new value is saved; returning true lets it be stored. The
					// summary comes from a fixed code-to-string table, not from the list entries,
					// so a code missing from the table keeps the old summary. For example, "zh-TW"
					// maps to R.string.TW.
					public boolean onPreferenceChange(Preference preference, Object newValue) {

		                // Any exception from showing the ad is printed and swallowed, so the
		                // summary update and the true result still happen.
		                try {
							if (adHelper.delegate.isLoaded())
								adHelper.delegate.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
		                // Looks up the same preference that the callback receives as its
		                // preference argument.
		                ListPreference preference2 = (ListPreference) findPreference("preflang");
				// The checks are separate ifs, not else-ifs, so every comparison runs. The codes
				// are distinct, so at most one of them sets the summary.
				if(newValue.toString().equals("ar"))
					preference2.setSummary(getResources().getString(R.string.ar));
				if(newValue.toString().equals("en"))
					preference2.setSummary(getResources().getString(R.string.en));
				if(newValue.toString().equals("fr"))
					preference2.setSummary(getResources().getString(R.string.fr));
				if(newValue.toString().equals("ja"))
					preference2.setSummary(getResources().getString(R.string.ja));
				if(newValue.toString().equals("ko"))
					preference2.setSummary(getResources().getString(R.string.ko));
				if(newValue.toString().equals("ru"))
					preference2.setSummary(getResources().getString(R.string.ru));
				if(newValue.toString().equals("it"))
					preference2.setSummary(getResources().getString(R.string.it));
				if(newValue.toString().equals("de"))
					preference2.setSummary(getResources().getString(R.string.de));
				if(newValue.toString().equals("hi"))
					preference2.setSummary(getResources().getString(R.string.hi));
				if(newValue.toString().equals("zh-TW"))
					preference2.setSummary(getResources().getString(R.string.TW));
				if(newValue.toString().equals("zh-CN"))
					preference2.setSummary(getResources().getString(R.string.CN));
				if(newValue.toString().equals("es"))
					preference2.setSummary(getResources().getString(R.string.es));
				if(newValue.toString().equals("ro"))
					preference2.setSummary(getResources().getString(R.string.ro));
				if(newValue.toString().equals("uk"))
					preference2.setSummary(getResources().getString(R.string.uk));
				if(newValue.toString().equals("id"))
					preference2.setSummary(getResources().getString(R.string.id));
				if(newValue.toString().equals("da"))
					preference2.setSummary(getResources().getString(R.string.da));
				if(newValue.toString().equals("pt"))
					preference2.setSummary(getResources().getString(R.string.pt));
				if(newValue.toString().equals("fa"))
					preference2.setSummary(getResources().getString(R.string.fa));
				if(newValue.toString().equals("ms"))
					preference2.setSummary(getResources().getString(R.string.ms));
				if(newValue.toString().equals("no"))
					preference2.setSummary(getResources().getString(R.string.no));
				if(newValue.toString().equals("pl"))
					preference2.setSummary(getResources().getString(R.string.pl));
				if(newValue.toString().equals("tr"))
					preference2.setSummary(getResources().getString(R.string.tr));
				if(newValue.toString().equals("th"))
					preference2.setSummary(getResources().getString(R.string.th));
				if(newValue.toString().equals("nl"))
					preference2.setSummary(getResources().getString(R.string.nl));
				if(newValue.toString().equals("bg"))
					preference2.setSummary(getResources().getString(R.string.bg));
				if(newValue.toString().equals("cs"))
					preference2.setSummary(getResources().getString(R.string.cs));
				if(newValue.toString().equals("et"))
					preference2.setSummary(getResources().getString(R.string.et));
				if(newValue.toString().equals("fi"))
					preference2.setSummary(getResources().getString(R.string.fi));
				if(newValue.toString().equals("el"))
					preference2.setSummary(getResources().getString(R.string.el));
				if(newValue.toString().equals("he"))
					preference2.setSummary(getResources().getString(R.string.he));
				if(newValue.toString().equals("hu"))
					preference2.setSummary(getResources().getString(R.string.hu));
				if(newValue.toString().equals("sk"))
					preference2.setSummary(getResources().getString(R.string.sk));
				if(newValue.toString().equals("sl"))
					preference2.setSummary(getResources().getString(R.string.sl));
				if(newValue.toString().equals("sv"))
					preference2.setSummary(getResources().getString(R.string.sv));
				if(newValue.toString().equals("ur"))
					preference2.setSummary(getResources().getString(R.string.ur));
				if(newValue.toString().equals("vi"))
					preference2.setSummary(getResources().getString(R.string.vi));
				
			    // Returning false here would reject the change and leave the stored language as it
			    // was.
			    return true;
				}
		    });
		
		ListPreference listPref2 = (ListPreference) findPreference("preflang2");
		// The second list falls back to index 1, the second entry, when its stored value matches
		// no entry. Otherwise the first and second lists would both start on the first entry.
		if (listPref2.getEntry() == null) {
			listPref2.setValueIndex(1);
			}
		listPref2.setSummary(listPref2.getEntry().toString());
		
		// Register a callback to be invoked when this preference is changed.
		listPref2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					// Same steps as the first listener, but it updates only the "preflang2"
					// summary.
					public boolean onPreferenceChange(Preference preference, Object newValue) {

		                try {
							if (adHelper.delegate.isLoaded())
								adHelper.delegate.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
		                ListPreference preference2 = (ListPreference) findPreference("preflang2");
				if(newValue.toString().equals("ar"))
					preference2.setSummary(getResources().getString(R.string.ar));
				if(newValue.toString().equals("en"))
					preference2.setSummary(getResources().getString(R.string.en));
				if(newValue.toString().equals("fr"))
					preference2.setSummary(getResources().getString(R.string.fr));
				if(newValue.toString().equals("ja"))
					preference2.setSummary(getResources().getString(R.string.ja));
				if(newValue.toString().equals("ko"))
					preference2.setSummary(getResources().getString(R.string.ko));
				if(newValue.toString().equals("ru"))
					preference2.setSummary(getResources().getString(R.string.ru));
				if(newValue.toString().equals("it"))
					preference2.setSummary(getResources().getString(R.string.it));
				if(newValue.toString().equals("de"))
					preference2.setSummary(getResources().getString(R.string.de));
				if(newValue.toString().equals("hi"))
					preference2.setSummary(getResources().getString(R.string.hi));
				if(newValue.toString().equals("zh-TW"))
					preference2.setSummary(getResources().getString(R.string.TW));
				if(newValue.toString().equals("zh-CN"))
					preference2.setSummary(getResources().getString(R.string.CN));
				if(newValue.toString().equals("es"))
					preference2.setSummary(getResources().getString(R.string.es));
				if(newValue.toString().equals("ro"))
					preference2.setSummary(getResources().getString(R.string.ro));
				if(newValue.toString().equals("uk"))
					preference2.setSummary(getResources().getString(R.string.uk));
				if(newValue.toString().equals("id"))
					preference2.setSummary(getResources().getString(R.string.id));
				if(newValue.toString().equals("da"))
					preference2.setSummary(getResources().getString(R.string.da));
				if(newValue.toString().equals("pt"))
					preference2.setSummary(getResources().getString(R.string.pt));
				if(newValue.toString().equals("fa"))
					preference2.setSummary(getResources().getString(R.string.fa));
				if(newValue.toString().equals("ms"))
					preference2.setSummary(getResources().getString(R.string.ms));
				if(newValue.toString().equals("no"))
					preference2.setSummary(getResources().getString(R.string.no));
				if(newValue.toString().equals("pl"))
					preference2.setSummary(getResources().getString(R.string.pl));
				if(newValue.toString().equals("tr"))
					preference2.setSummary(getResources().getString(R.string.tr));
				if(newValue.toString().equals("th"))
					preference2.setSummary(getResources().getString(R.string.th));
				if(newValue.toString().equals("nl"))
					preference2.setSummary(getResources().getString(R.string.nl));
				if(newValue.toString().equals("bg"))
					preference2.setSummary(getResources().getString(R.string.bg));
				if(newValue.toString().equals("cs"))
					preference2.setSummary(getResources().getString(R.string.cs));
				if(newValue.toString().equals("et"))
					preference2.setSummary(getResources().getString(R.string.et));
				if(newValue.toString().equals("fi"))
					preference2.setSummary(getResources().getString(R.string.fi));
				if(newValue.toString().equals("el"))
					preference2.setSummary(getResources().getString(R.string.el));
				if(newValue.toString().equals("he"))
					preference2.setSummary(getResources().getString(R.string.he));
				if(newValue.toString().equals("hu"))
					preference2.setSummary(getResources().getString(R.string.hu));
				if(newValue.toString().equals("sk"))
					preference2.setSummary(getResources().getString(R.string.sk));
				if(newValue.toString().equals("sl"))
					preference2.setSummary(getResources().getString(R.string.sl));
				if(newValue.toString().equals("sv"))
					preference2.setSummary(getResources().getString(R.string.sv));
				if(newValue.toString().equals("ur"))
					preference2.setSummary(getResources().getString(R.string.ur));
				if(newValue.toString().equals("vi"))
					preference2.setSummary(getResources().getString(R.string.vi));
				
			    return true;
				}
		    });

        // The OK flow takes one of three paths: on API 23 and up without permission, the dialog is
        // shown and the activity stays open; with permission, or below API 23, the overlay starts
        // and the activity finishes.
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Settings.canDrawOverlays exists only from API 23. Below that, the overlay
                // permission comes from the manifest at install time, so no runtime check is made.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(activity)) {
                        showOverlayPermissionDialog();
                    } else {
                        Intent data = new Intent();
                        // The result carries an empty Intent; the caller can only read RESULT_OK
                        // from it.
                        setResult(RESULT_OK, data);
                        // The overlay is started before finish so the activity is still a valid
                        // context for the call.
                        OverlayHost.startOverlay(activity, TranslateWindow.class);
                        finish();
                    }
                } else {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    OverlayHost.startOverlay(activity, TranslateWindow.class);
                    finish();
                }
            }
        });
      
      // Back finishes without calling setResult, so a caller waiting for a result receives
      // RESULT_CANCELED.
      btnBack.setOnClickListener(new View.OnClickListener() {
    	  public void onClick(View v) {
    		  finish();
    	  }
      });
   }

   @Override
   protected void onStart() {
       super.onStart();
       // The tracker is fetched on every call, and skipReporting is read each time, so it can
       // change between start and stop.
       ActivityTracker tracker = TrackerProvider.getInstance(this).getActivityTracker();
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // The settings screen does not return a meaningful result code, so permission is checked
		 // again directly. If it is still denied, the dialog reopens, and this repeats until the
		 // user grants it or cancels. Below API 23 nothing happens, because the request is only
		 // sent on API 23 and up.
		 if (requestCode == overlayRequestCode) {
		        if (Build.VERSION.SDK_INT >= 23) {
		            if (!Settings.canDrawOverlays(this)) {
		                showOverlayPermissionDialog();
		            } else {
		                Intent data2 = new Intent();
		                setResult(RESULT_OK, data2);
		                OverlayHost.startOverlay(this, TranslateWindow.class);
		                finish();
		            }
		        }
		    }
	}
	
	 /**
	  * Builds and shows the dialog that asks for the overlay permission. The positive button leads
	  * to the system settings; the negative button only shows a toast.
	  */
	 final void showOverlayPermissionDialog() {
		 // Captured so the button listener can call startActivityForResult on the activity, not on
		 // the listener.
		 final Activity activity = this;
		 CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(this);
		    
		 builder.setTitle(getResources().getString(R.string.Dilog_req_title));
		
		 builder.setMessage(getResources().getString(R.string.Dilog_req_massege));
		 
		 
		 builder.setPositiveButton(getResources().getString(R.string.Diloge_req_btnOK), new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialogInterface, int i) {
		        // The overlay-settings action exists only from API 23, so the intent is built only
		        // there. On older versions the positive button does nothing.
		        if (Build.VERSION.SDK_INT >= 23) {
		          // The "package:" URI with this app's package name opens the overlay setting for
		          // this app directly, rather than the full list of apps.
		          Intent intent = new Intent(
                          Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                          Uri.parse("package:" + getPackageName()));
                  // The result comes back in onActivityResult under overlayRequestCode, where
                  // permission is checked again.
                  activity.startActivityForResult(intent,
                          overlayRequestCode);
		        }
			 }
		 });
		 
		 // Cancelling only shows a toast. The activity stays open, so the user can press OK again
		 // to get the dialog back.
		 builder.setNegativeButton(getResources().getString(R.string.Dilog_req_btnCANCEL), new DialogInterface.OnClickListener() {
	          
	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	        	  Toast.makeText(getApplicationContext(),
	        		      getResources().getString(R.string.req_cancel), Toast.LENGTH_LONG).show();
	          }
	      });
		 
		 // The dialog cannot be dismissed with Back or by tapping outside, so the user must choose
		 // one of the two buttons.
		 builder.setCancelable(false);
		 
		 builder.create().show();
		 
	    }
}
