package com.ralrizo.base.OkHttpUtils.request;

import android.os.Handler;

import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.OkHttpUtils.callback.BeanCallBack;
import com.ralrizo.base.OkHttpUtils.model.RequestHeaders;
import com.ralrizo.base.OkHttpUtils.model.RequestParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What GET and POST requests share: url, tag, headers, params, and sending with a callback.
 *
 * @param <R> the request type, returned by the fluent setters
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected Object tag;
    protected final RequestHeaders headers = new RequestHeaders();
    protected final RequestParams params = new RequestParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(RequestHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(RequestParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        this.params.fileParamsMap.putAll(params.fileParamsMap);
        return (R) this;
    }

    /** Builds the OkHttp request with url, body and method; headers and tag are added after. */
    protected abstract Request.Builder newRequestBuilder();

    Request buildRequest() {
        Request.Builder builder = newRequestBuilder();
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            // A missing value (no token stored yet) is left out; OkHttp refuses null headers.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // A Content-Type header set by the caller is replaced by the body's own type, which
        // carries the multipart boundary.
        return builder.tag(tag).build();
    }

    /**
     * Sends the request. The body is parsed into the callback's type; both callbacks run on the
     * main thread. A cancelled request calls back nothing.
     */
    public <T> void execute(final BeanCallBack<T> callback) {
        final Request request = buildRequest();
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, null, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                T bean = null;
                Exception error = null;
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        error = new IOException("HTTP " + response.code() + " " + response.message());
                    } else {
                        bean = callback.parse(body);
                    }
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                if (call.isCanceled()) {
                    return;
                }
                final T result = bean;
                final Exception failure = error;
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(request, response, failure);
                        } else {
                            callback.onResponse(result);
                        }
                    }
                });
            }
        });
    }
}
