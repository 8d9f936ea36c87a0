package app.translate;

import com.android.volley.VolleyError;

/**
 * A failed request: the Volley error, with its message.
 */
public class RequestError extends VolleyError {

	public RequestError(VolleyError cause) {
		super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
	}
}
