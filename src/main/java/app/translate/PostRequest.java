package app.translate;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * A form POST of the subclass's getParams(); the answer is handed on as a String.
 */
public class PostRequest extends StringRequest {

	public PostRequest(String url, final Callbacks.SuccessListener listener,
			final Callbacks.ErrorListener errorListener) {
		super(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				listener.onResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(new RequestError(error));
			}
		});
	}
}
