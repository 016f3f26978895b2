// Stand-in for okhttputils (com.zhy): entry point of a small request builder on okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    /** Set by the app at start; every request goes through it. */
    private static OkHttpClient sClient;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initClient(OkHttpClient client) {
        sClient = client;
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** Builds a POST whose body is a string of the given media type. */
    public static class PostStringBuilder {
        private String url;
        private Object tag;
        private MediaType mediaType;
        private String content;

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).tag(tag)
                    .post(RequestBody.create(mediaType, content)).build());
        }
    }

    /** A built request; execute sends it asynchronously and answers on the main thread. */
    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final StringCallback callback) {
            sClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, final IOException e) {
                    postError(callback, c, e);
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            postError(callback, c, new IOException("request failed, response's code is : "
                                    + response.code()));
                            return;
                        }
                        final String body = response.body().string();
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body);
                            }
                        });
                    } catch (final Exception e) {
                        postError(callback, c, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static void postError(final StringCallback callback, final Call call, final Exception e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e);
                }
            });
        }
    }
}
