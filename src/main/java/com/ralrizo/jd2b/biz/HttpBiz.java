/*
 * Builds the request bodies and headers that the Biz classes share when calling the backend. The
 * generateDataParams overloads place a business payload under "data" next to the access and
 * refresh tokens read from preferences, the app id and the app version. getHeader sends the same
 * token as a header, and callers post both through OkHttpUtils. generateParams builds a different
 * envelope and Base64-encodes it into a single appParam form field. formatUrlMap produces a sorted
 * key=value string that ends in key=secret, and the remaining helpers supply file-upload headers,
 * a multipart post request and the pay header.
 */
package com.ralrizo.jd2b.biz;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.OkHttpUtils.model.RequestHeaders;
import com.ralrizo.base.OkHttpUtils.model.RequestParams;
import com.ralrizo.base.OkHttpUtils.request.PostRequest;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.CommonUtils;
import com.common.util.LogUtil;
import com.prinero.lifelib.lib.utils.PreferencesUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class HttpBiz {

    /**
     * Unlike generateDataParams, here the caller supplies userId, communityId and sessionKey, and
     * the whole envelope, not the raw JSON, reaches the server encoded in one form field.
     */
    public static RequestParams generateParams(Context context, String tag, JSONObject data,
                        String userId,String communityId,String sessionKey
    ) {
        JSONObject requestData = new JSONObject();

        requestData.put("param", data);
        requestData.put("ip", "");
        requestData.put("userId", userId);
        requestData.put("communityId", communityId);
        requestData.put("version", CommonUtils.getAppVersionName(context));
        requestData.put("sessionKey", sessionKey);
        // 添加新的参数 ：终端类型
        requestData.put("os", "Android");
        // The Build lookup is wrapped so that any exception only leaves the device entry out and
        // does not abort building the parameters.
        try {
            requestData.put("device", Build.BRAND + ":" + Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the inner data is logged, so sessionKey and the other envelope values stay out of
        // the log.
        LogUtil.i("MyOkHttp", tag + " params:\n" + data);

        // -- base64：param
        RequestParams retParams = new RequestParams();
        // getBytes() uses the platform default charset, and Base64.DEFAULT inserts line breaks
        // into long output. Switching to another flag such as NO_WRAP changes the exact field
        // value the server receives.
        retParams.put("appParam", Base64.encodeToString(requestData.toString().getBytes(), Base64.DEFAULT));


        return retParams;
    }


    /**
     * Tokens are read from preferences on every call, so a request built after the stored token
     * changes carries the new values. The tag appears only in the log. For example, data
     * {"id":"7"} ends up nested as an object in "data":{"id":"7"} within the envelope.
     */
    public static JSONObject generateDataParams(Context context, String tag, JSONObject data) {
        JSONObject params = new JSONObject();
        params.put("accessToken", PreferencesUtil.getFieldStringValue(context, "token"));
        params.put("appId", CommonUtils.getAppId());
        params.put("appPrivateKey", "");
        params.put("data", data);
        params.put("device", "");
        params.put("os", "Android");
        params.put("refreshToken", PreferencesUtil.getFieldStringValue(context, "refreshToken"));
        params.put("uid", "");
        params.put("version", CommonUtils.getAppVersionName(context));

        LogUtil.i("MyOkHttp", tag + " params:\n" + data);

        return params;
    }


    /**
     * Builds the same envelope as the JSONObject overload, but "data" serializes as a JSON array.
     */
    public static JSONObject generateDataParams(Context context, String tag, JSONArray data) {
        JSONObject params = new JSONObject();
        params.put("accessToken", PreferencesUtil.getFieldStringValue(context, "token"));
        params.put("appId", CommonUtils.getAppId());
        params.put("appPrivateKey", "");
        params.put("data", data);
        params.put("device", "");
        params.put("os", "Android");
        params.put("refreshToken", PreferencesUtil.getFieldStringValue(context, "refreshToken"));
        params.put("uid", "");
        params.put("version", CommonUtils.getAppVersionName(context));

        LogUtil.i("MyOkHttp", tag + " params:\n" + data);
        return params;
    }


    /**
     * The token header duplicates accessToken from the body. Only whether the token is empty is
     * logged, never its value, and the header is added even when the stored token is empty.
     */
    public static RequestHeaders getHeader(Context context) {
        RequestHeaders headers = new RequestHeaders();
        // header 中 增加 token 和 os 参数传递。
        String token = PreferencesUtil.getFieldStringValue(context, "token");
        headers.put("token", token);
        headers.put("os", "android");
        LogUtil.i("MyOkHttp", " MyOkHttp_getHeader token : " + (TextUtils.isEmpty(token) ? "empty" : "set"));
        return headers;
    }


    /**
     * Sends the same token and os headers as getHeader plus an explicit multipart Content-Type,
     * matching the media type that getFilePostRequest uses.
     */
    public static RequestHeaders getFileHead(Context context) {
        RequestHeaders headers = new RequestHeaders();
        headers.put("token", PreferencesUtil.getFieldStringValue(context, "token"));
        headers.put("Content-Type", "multipart/form-data");
        headers.put("os", "android");
        return headers;
    }

    public static PostRequest getFilePostRequest(String url) {
        return OkHttpUtils
                .post(url, MediaType.parse("multipart/form-data"));
    }

    /**
     * Here data is a String, so it is stored as a JSON string value. Passing {"a":1} as text
     * yields "data":"{\"a\":1}" with escaped quotes, not a nested object.
     */
    public static JSONObject generateDataParams(Context context, String tag, String data) {
        JSONObject params = new JSONObject();
        params.put("accessToken", PreferencesUtil.getFieldStringValue(context, "token"));
        params.put("appId", CommonUtils.getAppId());
        params.put("appPrivateKey", "");
        params.put("data", data);
        params.put("device", "");
        params.put("os", "Android");
        params.put("refreshToken", PreferencesUtil.getFieldStringValue(context, "refreshToken"));
        params.put("uid", "");
        params.put("version", CommonUtils.getAppVersionName(context));

        LogUtil.i("MyOkHttp", tag + " params:\n" + data);

        return params;
    }

    /**
     * 将Map转换为注册中所需字符串形式
     *
     * @param paramMap
     * @return
     */
    public static String formatUrlMap(Map<String, String> paramMap, String secret, boolean urlEncode, boolean keyLower) {
        String buff;
        try {
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet());
            // 对所有传入的参数按照字段名的 ASCII 码从小到大排序（字典序）
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1,
                                   Map.Entry<String, String> o2) {
                    return (o1.getKey()).toString().compareTo(o2.getKey());
                }
            });
            // 构造URL 键值对的格式
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                if (!StringUtil.isEmpty(item.getKey())) {
                    String key = item.getKey().trim();
                    String val = item.getValue();
                    if (TextUtils.isEmpty(val)) {
                        continue;
                    }
                    if (urlEncode) {
                        val = URLEncoder.encode(val, "utf-8");
                    }
                    if (keyLower) {
                        buf.append(key.toLowerCase()).append("=").append(val);
                    } else {
                        buf.append(key).append("=").append(val);
                    }
                    buf.append("&");
                }
            }
            // 拼接上key
            buf.append("key=").append(secret);

            buff = buf.toString();
        } catch (Exception e) {
            return null;
        }
        return buff;
    }

    /**
     * Works like getHeader with an extra fixed x-app-key header, and the token is logged only as
     * empty or set.
     */
    public static RequestHeaders getPayHeader(Context context) {
        RequestHeaders headers = new RequestHeaders();
        String token = PreferencesUtil.getFieldStringValue(context, "token");
        LogUtil.d("RequestHeaders token:", TextUtils.isEmpty(token) ? "empty" : "set");
        headers.put("x-app-key", "YOUR_APP_KEY");
        headers.put("token", token);
        headers.put("os", "android");
        return headers;
    }
}
