package com.ralrizo.base.OkHttpUtils.request;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST request. The body is, in this order of precedence: the JSON text given to postJson; a
 * multipart form when files were put or the media type is multipart; else a url-encoded form of
 * the text params (empty when there are none).
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private MediaType mediaType;
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest postJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request.Builder newRequestBuilder() {
        return new Request.Builder().url(url).post(buildBody());
    }

    private RequestBody buildBody() {
        if (json != null) {
            return RequestBody.create(MEDIA_TYPE_JSON, json);
        }
        boolean multipart = !params.fileParamsMap.isEmpty()
                || (mediaType != null && "multipart".equals(mediaType.type()));
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                // A null value has nothing to send; the field is left out.
                if (param.getValue() != null) {
                    builder.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            for (Map.Entry<String, List<File>> param : params.fileParamsMap.entrySet()) {
                for (File file : param.getValue()) {
                    builder.addFormDataPart(param.getKey(), file.getName(),
                            RequestBody.create(MEDIA_TYPE_STREAM, file));
                }
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            if (param.getValue() != null) {
                builder.add(param.getKey(), param.getValue());
            }
        }
        return builder.build();
    }
}
