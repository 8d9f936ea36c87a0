package app.translate;

import java.util.HashMap;
import java.util.Map;

/**
 * POST body for the mode 3 backend, built when the request is sent. langfrom carries the text
 * being translated and flag carries the target language code.
 */
final class TranslateRequest extends PostRequest {
	private TranslateWindow activity;

	TranslateRequest(TranslateWindow window, String url, Callbacks.SuccessListener listener, Callbacks.ErrorListener errorListener) {
		super(url, listener, errorListener);
		activity = window;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> properties = new HashMap<String, String>();

		properties.put("api", "999");
		properties.put("langfrom", activity.sourceText);
		if (TranslateWindow.activeLang.equals("lang1"))
			properties.put("flag", TranslateWindow.firstLangCode);
		else if (TranslateWindow.activeLang.equals("lang2"))
			properties.put("flag", TranslateWindow.secondLangCode);

		return properties;

	}
}
