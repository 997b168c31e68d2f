package com.ralrizo.base.OkHttpUtils.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives the answer of a request parsed into T. Subclasses are written as
 * {@code new BeanCallBack<Bean>() {...}}; T is read from that declaration. Both methods are called
 * on the main thread.
 */
public abstract class BeanCallBack<T> {

    private final Type type;

    public BeanCallBack() {
        Type superclass = getClass().getGenericSuperclass();
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /** Parses a response body into T; an empty body gives null. */
    public T parse(String body) {
        return JSON.parseObject(body, type);
    }

    /**
     * Called with the parsed body. The bean is null when the body was empty.
     */
    public abstract void onResponse(T response);

    /**
     * Called when no usable answer came: the request failed, the status was not 2xx, or the body
     * could not be parsed. response is null when no answer came at all.
     */
    public void onError(Request request, Response response, Exception e) {
        Log.e("OkHttpUtils", "request failed: " + request.url(), e);
    }
}
