/*
 * Handles the text reply to the mode 3 POST. The reply is parsed as JSON. A "done" status with a
 * non-empty resultword is unescaped, stored as a favorite, and shown: the list is reloaded and
 * scrolled to its end. The language code comes from TranslateWindow's static activeLang and the
 * source text from the window's sourceText, and both are read when the reply arrives rather than
 * when the request was sent.
 */
package app.translate;

import android.widget.ProgressBar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class TranslateJsonListener implements Callbacks.SuccessListener {
	private TranslateWindow activity;

	TranslateJsonListener(TranslateWindow window) {
		activity = window;
	}

	@Override
	public void onResponse(Object response) {

		String responseString = (String) response;

		try {
			final JSONObject obj = new JSONObject(responseString);
			String success = obj.getString("success");

			// Anything other than success "done" with a non-empty resultword falls back to
			// MicrosoftTranslateTask, as do a parse error and a storage failure. That task can itself fall
			// back to GoogleTranslateTask.
			if (success.equals("done")) {

				String result = obj.getString("resultword");

				if (!result.equals("")) {

					try {

						HashMap<String, String> details = new HashMap<String, String>();

						result = result.replaceAll("&#39;", "'")
								.replaceAll("&quot;", "\"").replaceAll("&lt;", "<")
								.replaceAll("&gt;", ">").replaceAll("&amp;", "&");

						details.put("Name", result);
						if (TranslateWindow.activeLang.equals("lang1"))
							details.put("urlfav", TranslateWindow.firstLangCode);
						else if (TranslateWindow.activeLang.equals("lang2"))
							details.put("urlfav", TranslateWindow.secondLangCode);
						details.put("Name2", activity.sourceText);

						// The entry is stored twice, in the favorites list and in the local table;
						// unlike the background tasks, no server copy and no urlfav2 are written.
						// The progress bar is hidden only on this success path; on every fallback
						// it is hidden by the onPostExecute of the MicrosoftTranslateTask that is
						// started.
						activity.favorites.addFavorite(details);
						activity.favorites.addLocalFavorite(details);
						activity.reloadFavorites();
						activity.recyclerView.scrollToPosition(activity.recyclerView
								.getAdapter().getItemCount() - 1);
						activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
					} catch (Exception e) {

						activity.new MicrosoftTranslateTask().execute();
						e.printStackTrace();
					}

				} else {

					activity.new MicrosoftTranslateTask().execute();

				}

			} else {

				activity.new MicrosoftTranslateTask().execute();

			}
		} catch (JSONException e) {

			e.printStackTrace();
			activity.new MicrosoftTranslateTask().execute();
		}
	}
}
