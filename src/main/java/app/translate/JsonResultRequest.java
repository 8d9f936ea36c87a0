package app.translate;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A GET whose answer is handed on as a JSONObject.
 */
public class JsonResultRequest extends JsonObjectRequest {

	public JsonResultRequest(String url, final Callbacks.SuccessListener listener,
			final Callbacks.ErrorListener errorListener) {
		super(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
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
