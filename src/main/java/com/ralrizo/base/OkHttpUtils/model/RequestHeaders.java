package com.ralrizo.base.OkHttpUtils.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers of one request, in the order they were put.
 */
public class RequestHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public RequestHeaders() {
    }

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    /** Copies every header of headers into this one. */
    public void put(RequestHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public Map<String, String> getHeaders() {
        return headersMap;
    }
}
