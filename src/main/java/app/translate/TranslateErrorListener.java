package app.translate;

import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * A failed mode 2 request hides the progress bar and shows the error message. No other backend
 * is tried.
 */
final class TranslateErrorListener implements Callbacks.ErrorListener {
	private TranslateWindow activity;

	TranslateErrorListener(TranslateWindow window) {
		activity = window;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
		Toast.makeText(activity.getApplicationContext(),
				"Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
	}
}
