package app.translate;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

/**
 * A form POST of the subclass's getParams(); the answer is handed on as a String.
 */
public class PostRequest extends StringRequest {

	public PostRequest(String url, Callbacks.SuccessListener listener,
			Callbacks.ErrorListener errorListener) {
		super(Request.Method.POST, url, Callbacks.<String>forVolley(listener),
				Callbacks.forVolley(errorListener));
	}
}
