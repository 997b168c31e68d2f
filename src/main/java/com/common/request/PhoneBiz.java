/*
 * Phone-binding security calls. Each method wraps its fields in HttpBiz's envelope with isNew
 * empty, sends a GET tagged with the context, logs the parsed ResponseObject, and republishes it
 * on RxBus under an event tag unique to that method. Results reach callers only through those
 * RxBus tags. No method returns data or overrides error handling.
 */
package com.common.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.OkHttpUtils.callback.BeanCallBack;
import com.ralrizo.base.OkHttpUtils.model.RequestParams;
import com.ralrizo.base.RxBus.RxBus;
import com.common.request.config.BaseURLConfig;
import com.common.request.response.ResponseObject;
import com.common.util.LogUtil;

/**
 * 安全相关接口
 */
public class PhoneBiz {


    /**
     * 验证验证码是否有效
     * @param context
     * @param sessionKey
     * @param userId
     * @param communityId
     * @param captchaId
     * @param captcha
     * @param phoneNum
     */
    public static void checkSafePhone(final Context context, String sessionKey, String userId, String communityId, final String captchaId, final String captcha,final String phoneNum) {

        // These fields sit under "param" inside the envelope: the phone number plus the captcha
        // code and its id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNum",phoneNum);    //手机号码
        jsonObject.put("captcha",captcha);
        jsonObject.put("captchaId",captchaId);

        // Uses the seven-argument overload, so the envelope carries an empty isNew.
        RequestParams params = HttpBiz.generateParams("checkSafePhone", jsonObject, userId, communityId, sessionKey,"", context);

        OkHttpUtils.get(BaseURLConfig.BASE_URL+"/api/AppUserSecurity/captchaVerify")
                .tag(context)
                .params(params)
                .execute(new BeanCallBack<ResponseObject>() {
                    @Override
                    public void onResponse(ResponseObject response) {
                        LogUtil.i("MyOkHttp", "checkSafePhone"+response.toString());
                        // Listeners on eventTagsCheckSafePhone receive the raw response, whether
                        // the server reports success or failure.
                        RxBus.getInstance().post(response,"eventTagsCheckSafePhone");
                    }

                });

    }

    /**
     * 更改绑定手机号
     * @param context
     * @param sessionKey
     * @param phoneNum 新手机号码
     */
    public static void changeSafePhone(final Context context, String sessionKey, String userId, String communityId, final String phoneNum) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNum",phoneNum);    //手机号码
        // Only the new number is sent; no captcha goes with this call.
        RequestParams params = HttpBiz.generateParams("changeSafePhone", jsonObject, userId, communityId, sessionKey,"", context);

        OkHttpUtils.get(BaseURLConfig.BASE_URL+"/api/AppUserSecurity/phoneIsUsed")
                .tag(context)
                .params(params)
                .execute(new BeanCallBack<ResponseObject>() {
                    @Override
                    public void onResponse(ResponseObject response) {
                        LogUtil.i("MyOkHttp", "changeSafePhone"+response.toString());
                        // Delivered on eventTagsChangeSafePhone, a tag separate from the check and
                        // remove tags, so listeners for one call do not receive another's result.
                        RxBus.getInstance().post(response,"eventTagsChangeSafePhone");
                    }

                });

    }

    /**
     * 解除绑定手机号
     * @param context
     * @param sessionKey
     * @param captchaId
     * @param captcha
     * @param phoneNum
     */
    public static void removeSafePhone(final Context context, String sessionKey, String userId, String communityId, final String captchaId, final String captcha,final String phoneNum) {
        // Same payload shape as checkSafePhone; only the endpoint and the event tag differ.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNum",phoneNum);    //手机号码
        jsonObject.put("captcha",captcha);
        jsonObject.put("captchaId",captchaId);
        RequestParams params = HttpBiz.generateParams("removeSafePhone", jsonObject, userId, communityId, sessionKey,"", context);

        // The captchaChange endpoint receives the captcha pair together with the number being
        // unbound.
        OkHttpUtils.get(BaseURLConfig.BASE_URL+"/api/AppUserSecurity/captchaChange")
                .tag(context)
                .params(params)
                .execute(new BeanCallBack<ResponseObject>() {
                    @Override
                    public void onResponse(ResponseObject response) {
                        LogUtil.i("MyOkHttp", "removeSafePhone"+response.toString());
                        // Published on eventTagsRemoveSafePhone.
                        RxBus.getInstance().post(response,"eventTagsRemoveSafePhone");
                    }

                });

    }


}
