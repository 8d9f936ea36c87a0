package app.translate;

import android.widget.Toast;

/**
 * A failed mode 2 request only shows the error message. No other backend is tried.
 */
final class TranslateErrorListener implements Callbacks.ErrorListener {
	private TranslateWindow activity;

	TranslateErrorListener(TranslateWindow window) {
		activity = window;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		Toast.makeText(activity.getApplicationContext(),
				"Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
	}
}
