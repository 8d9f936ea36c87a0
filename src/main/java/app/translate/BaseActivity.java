package app.translate;

import android.app.Activity;

/**
 * Activity whose action bar is a toolbar from its own layout.
 */
public class BaseActivity extends Activity {

	public void setToolbar(ToolbarView toolbar) {
		setActionBar(toolbar);
	}
}
