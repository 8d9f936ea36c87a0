/*
 * Adapts the app's listener interfaces to Volley's. The success adapter passes each response on
 * unchanged, typed only as Object. The error adapter wraps each VolleyError in a RequestError
 * before handing it on.
 */
package app.translate;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Listeners that the app's Volley requests answer through, and their Volley forms.
 */
public final class Callbacks {

	public interface SuccessListener {
		void onResponse(Object response);
	}

	public interface ErrorListener {
		void onErrorResponse(RequestError error);
	}

	/**
	 * T is chosen by the caller, as JSONObject in JsonResultRequest.
	 */
	static <T> Response.Listener<T> forVolley(final SuccessListener listener) {
		return new Response.Listener<T>() {
			@Override
			public void onResponse(T response) {
				listener.onResponse(response);
			}
		};
	}

	static Response.ErrorListener forVolley(final ErrorListener errorListener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(new RequestError(error));
			}
		};
	}
}
