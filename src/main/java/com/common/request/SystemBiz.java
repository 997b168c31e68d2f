/*
 * Handles system calls: token login, token refresh and the app version query. Login and refresh
 * post to the token server with the device headers from getRequestHeaders. They save the token
 * through LoginUtil when the code is "0". Each always publishes a NewResponseObject on its RxBus
 * tag, substituting code "11" (login) or "10" (refresh) when the body is null or the request
 * fails. The version query uses HttpBiz's envelope and picks its RxBus tag from the showDialog
 * flag.
 */
package com.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.OkHttpUtils.callback.BeanCallBack;
import com.ralrizo.base.OkHttpUtils.model.RequestHeaders;
import com.ralrizo.base.OkHttpUtils.model.RequestParams;
import com.ralrizo.base.OkHttpUtils.request.PostRequest;
import com.ralrizo.base.RxBus.RxBus;
import com.common.request.config.BaseURLConfig;
import com.common.request.response.NewResponseObject;
import com.common.request.response.ResponseObject;
import com.common.util.LogUtil;
import com.common.util.LoginUtil;
import com.common.util.SPUtil;
import com.common.util.SystemUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 系统相关接口
 */
public class SystemBiz {

    /**
     * 创建请求头
     *
     * @param context
     * @return
     */
    public static RequestHeaders getRequestHeaders(Context context) {
        // Base headers merged into the login and refresh requests: the OS, a fixed app key and the
        // device id from SystemUtil.
        RequestHeaders headers = new RequestHeaders();
        headers.put("os", "android");   //操作系统
        headers.put("x-app-key", "yysh");  //当前请求的应用标识
        headers.put("x-device-id", SystemUtil.getIMEI(context));     //设备id
        return headers;
    }

    /**
     * 登录接口
     */
    public static void accessToken(Context context, final String phoneNum, final String pwd,final String captchaId) {
        // A password login sends "password"; when pwd is empty, the captcha id is sent in the
        // "captcha" field instead.
        RequestParams params = new RequestParams();
        params.put("username", phoneNum);
        if(TextUtils.isEmpty(pwd)){
            params.put("captcha",captchaId);
        }else {
            params.put("password", pwd);
        }

        // If pwd and captchaId are both empty, nothing is sent and no event is published, so
        // listeners on eventTagsAccessToken get no result.
        if(!TextUtils.isEmpty(pwd) || !TextUtils.isEmpty(captchaId)){
            LogUtil.i("MyOkHttp", "accessToken");

            RequestHeaders requestHeaders = new RequestHeaders();
            requestHeaders.put(SystemBiz.getRequestHeaders(context));

            OkHttpUtils.post(BaseURLConfig.TOKEN + "/accessToken")
                    .tag(context)
                    .params(params)
                    .headers(requestHeaders)
                    .execute(new BeanCallBack<NewResponseObject>() {
                        @Override
                        public void onResponse(NewResponseObject response) {
                            if (response != null) {
                                LogUtil.i("MyOkHttp", "accessToken: " + response.toString());
                                // Only code "0" saves the token; any other code is published
                                // unchanged.
                                if (response.getCode().equals("0")) { //如果登录成功，保存token
                                    LoginUtil.saveToken(response);
                                }
                            } else {
                                // A null body becomes a failure object with code "11", so
                                // subscribers always receive a non-null object.
                                response = new NewResponseObject();
                                response.setCode("11");
                            }

                            // Published whether or not login succeeded; subscribers read the code
                            // to tell the outcomes apart.
                            RxBus.getInstance().post(response, "eventTagsAccessToken");
                        }

                        @Override
                        public void onError(Request request, Response response, Exception e) {
                            super.onError(request, response, e);
                            // A failed request maps to the same code "11" as a null body, so
                            // subscribers cannot tell the two apart.
                            NewResponseObject object = new NewResponseObject();
                            object.setCode("11");
                            RxBus.getInstance().post(object, "eventTagsAccessToken");
                            LogUtil.i("MyOkHttp", "accessToken----SDK-----onError");
                        }
                    });
        }

    }

    /**
     * 刷新token接口
     *
     * @param context
     */
    public static void refreshToken(Context context) {
        // Refresh reads both stored tokens from SPUtil and sends them as headers rather than as
        // params.
        RequestHeaders headers = new RequestHeaders();
        String token = SPUtil.getString("token");
        String refreshToken = SPUtil.getString("refreshToken");
        headers.put("token", token); //Token
        headers.put("refresh_token", refreshToken); //Refresh Token
        headers.put(SystemBiz.getRequestHeaders(context));
        LogUtil.i("MyOkHttp", "refreshToken_RequestHeaders");

        ((PostRequest) OkHttpUtils.post(BaseURLConfig.TOKEN+"/api/refreshToken").tag(context)
                .headers(headers))
                .execute(new BeanCallBack<NewResponseObject>() {
                    @Override
                    public void onResponse(NewResponseObject response) {
                        if (response != null){
                            LogUtil.i("MyOkHttp", "reFreshToken: " + response.toString());
                            // Only code "0" saves the refreshed token.
                            if (response.getCode().equals("0")) { //如果刷新成功，保存token
                                LoginUtil.saveToken(response);
                            }

                        }else {
                            // Refresh uses code "10" for a null body, which keeps it separate from
                            // login's "11".
                            response = new NewResponseObject();
                            response.setCode("10");
                        }

                        RxBus.getInstance().post(response, "eventTagsRefreshToken");
                    }

                    @Override
                    public void onError(Request request, Response response, Exception e) {
                        super.onError(request, response, e);

                        // Errors are also published as code "10", after the superclass handler has
                        // run.
                        NewResponseObject object = new NewResponseObject();
                        object.setCode("10");

                        RxBus.getInstance().post(object, "eventTagsRefreshToken");
                    }
                });
    }


    /**
     * 查询当前上架的app版本
     */
    public static void queryAppEditsion(Context context, String userId, String communityId, String sessionKey, String appType, final boolean showDialog) {

        // appType is the only field nested under "param".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appType",appType);

        // Uses the six-argument overload, so this envelope has no isNew field.
        RequestParams params = HttpBiz.generateParams("queryAppEditsion", jsonObject, userId, communityId, sessionKey, context);

        OkHttpUtils.get(BaseURLConfig.BASE_URL+"/api/AppEdition/QueryAppEditsion")
                .tag(context)
                .params(params)
                .execute(new BeanCallBack<ResponseObject>() {
                    @Override
                    public void onResponse(ResponseObject response) {
                        LogUtil.i("MyOkHttp", "queryAppEditsion: " + response.toString());
                        // showDialog selects the listener: eventTagsSystemQueryAppEditsion when
                        // true, eventTagsSystemCanUpdate when false; each response goes to exactly
                        // one of them.
                        if (showDialog)
                            RxBus.getInstance().post(response,"eventTagsSystemQueryAppEditsion");
                        else
                            RxBus.getInstance().post(response,"eventTagsSystemCanUpdate");
                    }

                });
    }


}
