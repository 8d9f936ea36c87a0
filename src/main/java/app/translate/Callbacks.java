package app.translate;

/**
 * Listeners that the app's Volley requests answer through.
 */
public final class Callbacks {

	public interface SuccessListener {
		void onResponse(Object response);
	}

	public interface ErrorListener {
		void onErrorResponse(RequestError error);
	}
}
