/*
 * Shows a settings screen whose preferences are inflated from the main XML resource when the
 * activity is created.
 */
package app.translate;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import sami.pro.com.Translate.R;

public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.main);
		
	}

}
