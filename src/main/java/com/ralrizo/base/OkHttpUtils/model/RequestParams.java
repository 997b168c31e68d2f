package com.ralrizo.base.OkHttpUtils.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Parameters of one request: text values, and files for multipart uploads. Several files can
 * share one name.
 */
public class RequestParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void put(String key, File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParamsMap.put(key, files);
    }

    public void put(String key, List<File> files) {
        fileParamsMap.put(key, new ArrayList<>(files));
    }
}
