/*
 * Result of an HttpPicGrid or OkHttpMethod post: either the raw response text or the error.
 */
package com.nordetix.facesnap.net;

public interface HttpCallBack {

	void success(String response);
	void falied(Exception e);
}
