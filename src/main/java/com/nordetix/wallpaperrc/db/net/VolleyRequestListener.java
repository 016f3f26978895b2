package com.nordetix.wallpaperrc.db.net;

import com.android.volley.VolleyError;

/**
 * Results of a VolleyHelper request, tagged with the flag the request was sent with.
 */
public interface VolleyRequestListener {

	/** The server answered with a body. */
	void onSuccess(String response, int httpFlag);

	/** The server answered with an empty body. */
	void onFail(String response, int httpFlag);

	/** The request failed (network, timeout or HTTP error). */
	void onError(VolleyError error, int httpFlag);
}
