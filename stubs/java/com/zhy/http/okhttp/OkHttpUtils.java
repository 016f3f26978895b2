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
    private static volatile OkHttpClient sClient;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initClient(OkHttpClient client) {
        sClient = client;
    }

    static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (OkHttpUtils.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient();
                }
            }
        }
        return sClient;
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** Builds a POST whose body is a string of the given media type (default text/plain; charset=utf-8). */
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
            MediaType type = mediaType != null ? mediaType : MediaType.parse("text/plain; charset=utf-8");
            Request.Builder builder = new Request.Builder().url(url)
                    .post(RequestBody.create(type, content == null ? "" : content));
            if (tag != null) {
                builder.tag(tag);
            }
            return new RequestCall(builder.build());
        }
    }

    /** A built request; execute sends it asynchronously and answers on the main thread. */
    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final StringCallback callback) {
            final Call call = getClient().newCall(request);
            call.enqueue(new okhttp3.Callback() {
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
                                if (callback != null) {
                                    callback.onResponse(body);
                                }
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
                    if (callback != null) {
                        callback.onError(call, e);
                    }
                }
            });
        }
    }
}
