/*
 * Builds the shared request envelope for backend calls. The caller's own fields are nested under
 * "param", next to the call source, user, community, session, app version, OS and device fields.
 * The envelope is logged, then Base64-encoded into a single "appParam" request parameter. The two
 * overloads differ in that the second adds an "isNew" field and does not guard the device lookup.
 */
package com.common.request;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.ralrizo.base.OkHttpUtils.model.RequestParams;
import com.common.request.config.BaseURLConfig;
import com.common.util.SystemUtil;

/**
 * @ClassName:       HttpBiz
 * @FunctionDesc:    网络
 */
public class HttpBiz {

    /**
     * Used by queryAppEditsion; the envelope it builds has no isNew key.
     */
    public static RequestParams generateParams(String methodName, JSONObject param, String userId, String communityId, String sessionKey, Context context) {
        JSONObject jsonObjAppParam = new JSONObject();
        jsonObjAppParam.put("param", param);

        jsonObjAppParam.put("callSource", BaseURLConfig.BASE_CALLSOURCE);
        jsonObjAppParam.put("ip", "");
        jsonObjAppParam.put("userId", userId);
        jsonObjAppParam.put("communityId", communityId);
        jsonObjAppParam.put("version", SystemUtil.getLocalVersionName(context));  //app版本号
        jsonObjAppParam.put("sessionKey", sessionKey);
        jsonObjAppParam.put("os", "Android");
        // The device string is BRAND:MODEL; an exception here only drops the device field, and the
        // rest of the envelope is still sent.
        try {
            String model = Build.BRAND + ":" + Build.MODEL;
            jsonObjAppParam.put("device", model);  //设备型号
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.i("MyOkHttp", methodName + " params:"+"\n"+jsonObjAppParam.toString());

        RequestParams params = new RequestParams();
        // The JSON text is turned into bytes with the platform default charset and then encoded
        // with Base64.DEFAULT, which breaks long output into lines, so the server has to decode
        // appParam in that form.
        params.put("appParam", Base64.encodeToString(jsonObjAppParam.toString().getBytes(),Base64.DEFAULT));
        return params;

    }


    /**
     * Used by PhoneBiz, which passes isNew as an empty string; the value is stored exactly as
     * given.
     */
    public static RequestParams generateParams(String methodName, JSONObject param, String userId, String communityId, String sessionKey,String isNew ,Context context) {
        JSONObject jsonObjAppParam = new JSONObject();
        jsonObjAppParam.put("param", param);

        jsonObjAppParam.put("callSource", BaseURLConfig.BASE_CALLSOURCE);
        jsonObjAppParam.put("ip", "");
        jsonObjAppParam.put("userId", userId);
        jsonObjAppParam.put("communityId", communityId);
        jsonObjAppParam.put("version", SystemUtil.getLocalVersionName(context));  //app版本号
        jsonObjAppParam.put("sessionKey", sessionKey);
        jsonObjAppParam.put("os", "Android");
        String model = Build.BRAND + ":" + Build.MODEL;
        jsonObjAppParam.put("device", model);
        jsonObjAppParam.put("isNew", isNew);

        LogUtils.i("MyOkHttp", methodName + " params:"+"\n"+jsonObjAppParam.toString());

        RequestParams params = new RequestParams();
        params.put("appParam", Base64.encodeToString(jsonObjAppParam.toString().getBytes(),Base64.DEFAULT));
        return params;

    }

}
