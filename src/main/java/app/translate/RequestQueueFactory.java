/*
 * Gives callers a Volley request queue for a context, built by Volley.newRequestQueue with its
 * defaults.
 */
package app.translate;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class RequestQueueFactory {

	public static RequestQueue newRequestQueue(Context context) {
		return Volley.newRequestQueue(context);
	}
}
