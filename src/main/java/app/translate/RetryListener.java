package app.translate;

/**
 * Any mode 3 backend error falls back to MicrosoftTranslateTask.
 */
final class RetryListener implements Callbacks.ErrorListener {
	private TranslateWindow activity;

	RetryListener(TranslateWindow window) {
		activity = window;
	}

	@Override
	public void onErrorResponse(RequestError error) {
		activity.new MicrosoftTranslateTask().execute();
	}
}
