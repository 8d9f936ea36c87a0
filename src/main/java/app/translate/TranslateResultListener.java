/*
 * Handles the JSON reply to the mode 2 GET request. The progress bar is hidden first; then
 * translationText is unescaped, stored as a favorite, and shown by reloading the list and
 * scrolling to its last item. Each failure ends in a long toast whose text is its own code
 * followed by the finish_trans string, and no other request is started.
 */
package app.translate;

import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sami.pro.com.Translate.R;

final class TranslateResultListener implements Callbacks.SuccessListener {
	private TranslateWindow activity;

	TranslateResultListener(TranslateWindow window) {
		activity = window;
	}

	@Override
	public void onResponse(Object data) {
		JSONObject response = (JSONObject) data;
		// The bar is hidden before any parsing, so every outcome below, whether a stored result or
		// an error toast, leaves it hidden.
		activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
		try {
			// A missing key throws JSONException and shows F5050. An empty text shows F3030 and a
			// failure while storing shows F2020. No other backend is tried.
			String result = response.getString("translationText");

			if (result != null) {
				if (!result.equals("")) {

					try {

						HashMap<String, String> details = new HashMap<String, String>();

						result = result.replaceAll("&#39;", "'")
								.replaceAll("&quot;", "\"").replaceAll("&lt;", "<")
								.replaceAll("&gt;", ">").replaceAll("&amp;", "&");

						// Name is the unescaped translation, urlfav the code of the language
						// picked by activeLang, and Name2 the source text; no urlfav2 is written
						// here. If activeLang is neither lang1 nor lang2, the map has no urlfav at
						// all.
						details.put("Name", result);
						if (TranslateWindow.activeLang.equals("lang1"))
							details.put("urlfav", TranslateWindow.firstLangCode);
						else if (TranslateWindow.activeLang.equals("lang2"))
							details.put("urlfav", TranslateWindow.secondLangCode);
						details.put("Name2", activity.sourceText);

						// The entry is written to the favorites list and then to the local table.
						// An exception from either call, from the reload or from the scroll skips
						// the remaining steps and shows F2020.
						activity.favorites.addFavorite(details);
						activity.favorites.addLocalFavorite(details);
						activity.reloadFavorites();
						activity.recyclerView.scrollToPosition(activity.recyclerView
								.getAdapter().getItemCount() - 1);

					} catch (Exception e) {
						e.printStackTrace();
						MainApplication.getInstance().trackException(e);
						Toast toast = Toast
								.makeText(
										activity.getApplicationContext(),
										"Error Code: F2020 - "
												+ activity.getResources().getString(
														R.string.finish_trans),
														Toast.LENGTH_LONG);
						toast.show();
					}

				} else {
					Toast toast = Toast.makeText(activity
							.getApplicationContext(), "Error Code: F3030 - "
							+ activity.getResources().getString(
									R.string.finish_trans),
									Toast.LENGTH_LONG);
					toast.show();
				}
			} else {

				Toast mToast = Toast.makeText(activity
						.getApplicationContext(), "Error Code: F4040 - "
						+ activity.getResources().getString(
								R.string.finish_trans), Toast.LENGTH_LONG);
				mToast.show();

			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast mToast = Toast.makeText(activity
					.getApplicationContext(), "Error Code: F5050 - "
					+ activity.getResources().getString(
							R.string.finish_trans), Toast.LENGTH_LONG);
			mToast.show();
		}
	}
}
