package com.ralrizo.base.OkHttpUtils;

import android.os.Handler;
import android.os.Looper;

import com.ralrizo.base.OkHttpUtils.request.GetRequest;
import com.ralrizo.base.OkHttpUtils.request.PostRequest;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * Entry point of the HTTP layer: get/post build a request, whose execute sends it on OkHttp's
 * threads and answers on the main thread. Requests started with a tag can be cancelled together
 * with {@link #cancelTag(Object)}.
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** A post whose body is sent as mediaType (multipart/form-data for uploads). */
    public static PostRequest post(String url, MediaType mediaType) {
        return new PostRequest(url).mediaType(mediaType);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getDelivery() {
        return delivery;
    }

    /** Cancels every queued or running request that was started with tag. */
    public void cancelTag(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
