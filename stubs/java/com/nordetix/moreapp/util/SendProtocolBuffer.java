// Stand-in for the maker's protocol-buffer HTTP helper: POSTs the bytes and returns the response bytes.
package com.nordetix.moreapp.util;

public class SendProtocolBuffer {

    /** Blocking; call off the main thread. Returns the body of a 2xx answer, or null. */
    public static byte[] httpSend(String url, byte[] body) {
        return DoPost.post(url, body, "application/x-protobuf");
    }
}
