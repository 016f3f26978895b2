/*
 * Builds a JSON POST with Volley and routes its outcome to a VolleyRequestListener, passing back
 * the caller's flag so one listener can tell several requests apart. A reply with a body goes to
 * onSuccess, a null or empty one to onFail, and a network or HTTP failure to onError. The request
 * is queued on the application-wide queue, and the method returns at once.
 */
package com.nordetix.wallpaperrc.db.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordetix.facesnap.imagespick.MyApplication;

import java.io.UnsupportedEncodingException;

/**
 * Sends requests on the application's Volley queue. Results come back on the main thread.
 */
public class VolleyHelper {

	/**
	 * POSTs jsonBody as application/json to url and reports to listener with flag.
	 */
	public static void Request_Post(Context context, final VolleyRequestListener listener, String url,
			final String jsonBody, final int flag) {
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// TextUtils.isEmpty is true for both null and "", so a successful reply
						// with no body counts as a failure.
						if (TextUtils.isEmpty(response)) {
							listener.onFail(response, flag);
						} else {
							listener.onSuccess(response, flag);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError(error, flag);
					}
				}) {
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				try {
					// With a null body, Volley's stack writes no content for the POST.
					return jsonBody == null ? null : jsonBody.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					// Every Java platform must support UTF-8, so this branch only satisfies the
					// checked exception.
					return null;
				}
			}
		};
		MyApplication.getRequestQueue().add(request);
	}
}
