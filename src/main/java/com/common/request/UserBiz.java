/*
 * Client calls for the user account flows: password and SMS-code login, registration, phone and
 * code checks, user info, password reset and change, and security questions. Each static method
 * builds a fastjson JSONObject of business fields and passes it to HttpBiz.generateParams together
 * with a method name, an identity value, a community id and a session key. It then sends the
 * resulting params as a GET to BaseURLConfig.BASE_URL plus a UserURLConfig path. No method returns
 * data; the parsed ResponseObject is logged and posted on RxBus under a per-call tag string, so a
 * screen must subscribe to that tag to get the result. Some methods read userId, communityId and
 * sessionKey from SPUtil, so they send whatever the app last stored there; others take these from
 * the caller or pass empty strings.
 */
package com.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.OkHttpUtils.callback.BeanCallBack;
import com.ralrizo.base.OkHttpUtils.model.RequestParams;
import com.ralrizo.base.OkHttpUtils.request.GetRequest;
import com.ralrizo.base.RxBus.RxBus;
import com.common.model.SafeQuestion;
import com.common.request.config.BaseURLConfig;
import com.common.request.config.UserURLConfig;
import com.common.request.response.ResponseObject;
import com.common.util.SPUtil;
import com.common.util.SystemUtil;

import java.util.List;

/**
 * Stateless holder of static request methods; the RxBus tag strings in the callbacks are the
 * contract with subscribers, so renaming one silently stops delivery to any screen still listening
 * on the old string.
 */
public class UserBiz {

    /**
     * Used as the log tag only by the first six methods; the later ones log under "MyOkHttp" or
     * through LogUtil.
     */
    private static final String TAG = "UserBiz";

    /*
    * 1.用户登录
    * userName:用户名（手机号）
    * pwd:密码：
    * */
    public static void userLogin(Context context, String username, String pwd) {
        // The body carries the device IMEI alongside the credentials, so login needs a Context
        // that SystemUtil can read the IMEI from.
        JSONObject param = new JSONObject();
        param.put("imei", SystemUtil.getIMEI(context));
        param.put("userName", username);
        param.put("password", pwd);
        // Identity values come from SPUtil rather than the caller, so before any login they are
        // whatever was last saved, possibly empty.
        String communityId = SPUtil.getString("communityId");
        // The first argument is the API method name; its spelling must match what the server
        // expects, not the Java method name.
        RequestParams params = HttpBiz.generateParams("userLogin", param,
                SPUtil.getString("userId"),
                communityId,
                SPUtil.getString("sessionKey"), context);

        // The full URL is built by plain concatenation, so the path constant must begin with a
        // slash because BASE_URL has no trailing slash.
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_LOGIN);

        // Only onResponse is overridden, so this class posts nothing to RxBus from any other
        // callback path of BeanCallBack.
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                LogUtils.i(TAG, "userLogin: " + response.toString());
                // The caller learns the outcome only through this post; the method itself has
                // already returned before the response arrives.
                RxBus.getInstance().post(response, "eventTagsUserLogin");
            }
        });
    }


    /*
  * 2. 获取用户信息
  *
  *
  * */
    public static void getUserInfo(Context context, String userId, String sessionKey,
                                   String token) {
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_GETINFO);
        // Two request shapes: with a token, the token fills the user-id slot and the real userId
        // and sessionKey move into the body; without one, there is no body and userId is sent
        // directly.
        JSONObject param;
        String requestUserId;
        // 传入token时以token请求，用户id和sessionKey放在参数里
        if (!TextUtils.isEmpty(token)) {
            param = new JSONObject();
            // Same value as BaseURLConfig.BASE_CALLSOURCE, but written as a literal, so changing
            // that constant does not change this request.
            param.put("callSource", "3");
            param.put("sessionKey", sessionKey);
            param.put("userId", userId);
            requestUserId = token;
        } else {
            param = null;
            requestUserId = userId;
        }
        // The community id is always empty for this call, whichever branch was taken.
        RequestParams params = HttpBiz.generateParams("getUserInfo", param, requestUserId, "", sessionKey, context);
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                LogUtils.i(TAG, "getUserInfo: " + response.toString());
                RxBus.getInstance().post(response, "eventTagsUserGetInfo");
            }
        });
    }


    /*
  * 3. 验证手机号码是否已经被注册
  *
  * */
    public static void checkPhone(Context context, String phoneNum) {
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_CHECK_PHONE);
        JSONObject param = new JSONObject();
        param.put("phoneNum", phoneNum);
        // Identity slots are empty strings because this check runs before the user has an account
        // or session.
        RequestParams params = HttpBiz.generateParams("checkPhone", param, "","", "", context);
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                LogUtils.i(TAG, "checkPhone: " + response.toString());
                RxBus.getInstance().post(response, "eventTagsCheckPhoneNum");
            }
        });
    }


    /*
  * 4. 短信发送验证码（注册、找回密码发送短信波）
  *  {"phoneNum":"联系电话"
  *
  * */
    public static void sendSMSCode(Context context, String phoneNum) {
        // Uses the register/reset SMS path, not USER_SEND_LOGIN_SMS, even though the identity
        // values come from stored login state.
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_SEND_REGISTER_SMS);
        JSONObject param = new JSONObject();
        param.put("phoneNum", phoneNum);
        String communityId = SPUtil.getString("communityId");
        RequestParams params = HttpBiz.generateParams("sendSMSCode", param, SPUtil.getString("userId"),
                communityId,
                SPUtil.getString("sessionKey"), context);
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                LogUtils.i(TAG, "sendSMSCode: " + response.toString());
                RxBus.getInstance().post(response, "eventTagsSendCaptchaSMS");
            }
        });
    }

    /*
  * 5. 短信验证码校验（注册、找回密码用短信验证码校验）
  *  {"captcha":"短信验证码","captchaId":"记录id","phone":"联系电话"}
  *
  * */
    public static void checkSMSCode(Context context, String phoneNum, String vcode, String vCodeId) {
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_CHECK_VCODE);
        JSONObject param = new JSONObject();
        // This endpoint names the phone field "phone", while checkPhone and resetPwd use
        // "phoneNum"; each key must match its own endpoint.
        param.put("captcha", vcode);
        param.put("captchaId", vCodeId);
        param.put("phone", phoneNum);
        RequestParams params = HttpBiz.generateParams("checkSMSCode", param, "","", "", context);
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                LogUtils.i(TAG, "sendSMSCode: " + response.toString());
                // vCodeId is the record id returned when the code was sent; it is passed back as
                // captchaId so the server can match the code to that send.
                RxBus.getInstance().post(response, "eventTagsUserCaptcha");
            }
        });
    }

    /*
  * 6. 用户注册
  *  {"captcha":"短信验证码","captchaId":"记录id","userName：账号"
  * "imei":"用户imei","communityId:绑定的社区id","password":"密码"
  * */
    public static void userRegister(Context context, String phoneNum, String vcode, String vCodeId,
                                    String pwd) {
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_REGISTER);
        JSONObject param = new JSONObject();
        param.put("captcha", vcode);
        param.put("captchaId", vCodeId);
        // The phone number itself is sent as the account user name.
        param.put("userName", phoneNum);
        param.put("imei", SystemUtil.getIMEI(context));
        // communityId is read from SPUtil twice, once for the body and once for the identity slot;
        // both reads give the same stored value unless it changes in between.
        param.put("communityId", SPUtil.getString("communityId"));
        param.put("password", pwd);
        String communityId = SPUtil.getString("communityId");
        RequestParams params = HttpBiz.generateParams("userRegister", param,
                SPUtil.getString("userId"),
                communityId,
                SPUtil.getString("sessionKey"), context);
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                LogUtils.i(TAG, "userRegister: " + response.toString());
                RxBus.getInstance().post(response, "eventTagsUserRegister");
            }
        });
    }

    /**
     * 短信验证码登录
     * @param context
     * @param phoneNum
     * @param code
     * @param vCodeId
     */
    public static void loginByPhone(Context context, String phoneNum, String code, String vCodeId) {
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_LOGIN_BYSMS);

        // Stored values are read once into locals so the body and the identity slot share the same
        // communityId.
        String communityId = SPUtil.getString("communityId");
        String userId = SPUtil.getString("userId");
        String sessionKey = SPUtil.getString("sessionKey");
        JSONObject param = new JSONObject();
        param.put("captcha", code);
        param.put("captchaId", vCodeId);
        param.put("phone", phoneNum);
        param.put("communityId", communityId);
        param.put("imei", SystemUtil.getIMEI(context));

        RequestParams params = HttpBiz.generateParams("loginByPhone", param, userId,
                communityId,
                sessionKey, context);
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                LogUtils.i(TAG, "loginByPhone: " + response.toString());
                RxBus.getInstance().post(response, "eventTagsUserCaptchaLogin");
            }
        });
    }

    /**
     * Anonymous call with empty identity slots; the new password travels under the key "pwd",
     * unlike "newPwd" in captchaUpdateUserPassword.
     */
    public static void resetPwd(Context context, String phone, String code, String vCodeId,
                                String pwd) {
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_RESET_PWD);
        JSONObject param = new JSONObject();
        param.put("captcha", code);
        param.put("captchaId", vCodeId);
        param.put("phoneNum", phone);
        param.put("pwd", pwd);
        RequestParams params = HttpBiz.generateParams("resetPwd", param, "","", "", context);
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                LogUtils.i("MyOkHttp", "resetPwd: " + response.toString());
                RxBus.getInstance().post(response, "eventTagsUserResetPwd");
            }
        });
    }

    /**
     * For a logged-in user: the caller's token fills the identity slot, and the body holds only
     * the captcha fields and the new password, with no phone number.
     */
    public static void captchaUpdateUserPassword(Context context, String token, String communityId,
                                                 String sessionKey, String smsCode, String smsCodeId,
                                                 String newPasswd) {
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_CaptchaUpdateUserPassword);
        JSONObject param = new JSONObject();
        param.put("captcha", smsCode);
        param.put("captchaId", smsCodeId);
        param.put("newPwd", newPasswd);
        RequestParams params = HttpBiz.generateParams("captchaUpdateUserPassword", param, token,
                communityId,
                sessionKey, context);
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                LogUtils.i("MyOkHttp", "captchaUpdateUserPassword: " + response.toString());
                RxBus.getInstance().post(response, "eventTagsUserCaptchaUpdateUserPassword");
            }
        });
    }

    /**
     * Sends an empty JSONObject rather than null, unlike the no-token branch of getUserInfo; the
     * community id is left empty.
     */
    public static void getSafeQuestion(Context context, String token, String sessionKey) {
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_GetSafeQuestion);
        JSONObject param = new JSONObject();
        RequestParams params = HttpBiz.generateParams("getSafeQuestion", param, token, "", sessionKey, context);
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                LogUtils.i("MyOkHttp", "getSafeQuestion: " + response.toString());
                RxBus.getInstance().post(response, "eventTagsGetSafeQuestion");
            }
        });
    }

    public static void checkSafeQuestion(Context context, String token, String communityId,
                                         String sessionKey, String phone, List<SafeQuestion> answers) {
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_CheckSafeQuestion);
        JSONObject param = new JSONObject();
        JSONArray qaArr = new JSONArray();
        // Each SafeQuestion becomes one {answer, questionId} object in list order; an empty list
        // sends an empty array, and a null list throws before any request is made.
        for (SafeQuestion safeQuestion : answers) {
            JSONObject object = new JSONObject();
            object.put("answer", safeQuestion.getAnswer());
            object.put("questionId", safeQuestion.getQuestionId());
            qaArr.add(object);
        }
        param.put("phoneNum", phone);
        param.put("questions", qaArr);
        RequestParams params = HttpBiz.generateParams("checkSafeQuestion", param, token,
                communityId,
                sessionKey, context);
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                LogUtils.i("MyOkHttp", "sendSafeQuestion: " + response.toString());
                RxBus.getInstance().post(response, "eventTagsCheckSafeQuestion");
            }
        });
    }

    /**
     * Builds the same payload shape as checkSafeQuestion, with only the key insertion order
     * differing, but targets the set-questions endpoint and posts under a different tag.
     */
    public static void sendSafeQuestion(Context context, String token, String communityId,
                                        String sessionKey, String phone, List<SafeQuestion> answers) {
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_SendSafeQuestion);
        JSONObject param = new JSONObject();
        JSONArray qaArr = new JSONArray();
        for (SafeQuestion safeQuestion : answers) {
            JSONObject object = new JSONObject();
            object.put("questionId", safeQuestion.getQuestionId());
            object.put("answer", safeQuestion.getAnswer());
            qaArr.add(object);
        }
        param.put("phoneNum", phone);
        param.put("questions", qaArr);
        RequestParams params = HttpBiz.generateParams("sendSafeQuestion", param, token,
                communityId,
                sessionKey, context);
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                LogUtils.i("MyOkHttp", "sendSafeQuestion: " + response.toString());
                RxBus.getInstance().post(response, "eventTagsSendSafeQuestion");
            }
        });
    }

    /**
     * 获取所有问题列表
     *
     * @param context
     * @param token
     * @param communityId
     * @param sessionKey
     * @param phoneNum
     */
    public static void getQuestionList(Context context, String token, String communityId,
                                       String sessionKey, String phoneNum) {
        // Takes the phone number in the body, which lets the server return the question list for
        // that account.
        GetRequest getRequest = OkHttpUtils.get(BaseURLConfig.BASE_URL + UserURLConfig.USER_GetQuestionList);
        JSONObject param = new JSONObject();
        param.put("phoneNum", phoneNum);
        RequestParams params = HttpBiz.generateParams("getQuestionList", param, token,
                communityId,
                sessionKey, context);
        getRequest.tag(context).params(params).execute(new BeanCallBack<ResponseObject>() {
            @Override
            public void onResponse(ResponseObject response) {
                // Logs through the app's LogUtil and the "MyOkHttp" tag instead of the blankj
                // LogUtils used above.
                com.common.util.LogUtil.i("MyOkHttp", "getQuestionList" + response.toString());
                // This tag uses a different naming style from the other eventTags strings, so
                // subscribers must copy it exactly.
                RxBus.getInstance().post(response, "EVENTTAGS_USER_GetQuestionList");
            }
        });
    }

}
