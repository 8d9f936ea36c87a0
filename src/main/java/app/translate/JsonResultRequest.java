package app.translate;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A GET whose answer is handed on as a JSONObject.
 */
public class JsonResultRequest extends JsonObjectRequest {

	public JsonResultRequest(String url, Callbacks.SuccessListener listener,
			Callbacks.ErrorListener errorListener) {
		super(Request.Method.GET, url, null, Callbacks.<JSONObject>forVolley(listener),
				Callbacks.forVolley(errorListener));
	}
}
