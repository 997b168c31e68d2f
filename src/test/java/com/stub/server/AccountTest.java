// Tests of the replacement server that stands in for the shop's servers: SMS codes, logins,
// tokens and the session-bound legacy calls.
package com.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import static com.stub.server.Client.o;
import static org.junit.Assert.*;

public class AccountTest {
    private static final String PHONE = "13911112222";
    private StubServer server;
    private Client c;

    @Before public void start() throws Exception { server = StubServer.start(0); c = new Client(server); }
    @After public void stop() { server.stop(); }

    private String code(JSONObject legacyAnswer) { return legacyAnswer.getString("resultCode"); }

    @Test public void smsCodeIsCheckedWithoutUseThenUsedUpAndExpires() {
        assertNull(server.lastSmsCode(PHONE));
        String id = c.sendSms(PHONE);
        String sms = server.lastSmsCode(PHONE);
        assertTrue(sms.matches("\\d{6}"));
        JSONObject check = o("captcha", sms, "captchaId", id, "phone", PHONE);
        assertEquals("1", code(c.legacy("/api/AppUser/UserCaptcha", check)));
        assertEquals("1", code(c.legacy("/api/AppUser/UserCaptcha", check)));      // checking does not use it up
        assertNotEquals("1", code(c.legacy("/api/AppUser/UserCaptcha", o("captcha", "000000".equals(sms) ? "111111" : "000000",
                "captchaId", id, "phone", PHONE))));
        JSONObject reg = o("captcha", sms, "captchaId", id, "userName", PHONE, "password", "pw123456");
        assertEquals("1", code(c.legacy("/API/AppUser/MemberUserRegister", reg)));
        assertEquals("-10", code(c.legacy("/api/AppUser/CheckPhoneNum", o("phoneNum", PHONE))));
        JSONObject reset = o("captcha", sms, "captchaId", id, "phoneNum", PHONE, "pwd", "newpass1");
        assertEquals("验证码已失效，请重新获取", c.legacy("/api/AppUser/ResetPwd", reset).getString("resultMsg"));
        // a fresh code expires after five minutes
        id = c.sendSms(PHONE);
        reset = o("captcha", server.lastSmsCode(PHONE), "captchaId", id, "phoneNum", PHONE, "pwd", "newpass1");
        c.advance(301);
        assertEquals("验证码已过期，请重新获取", c.legacy("/api/AppUser/ResetPwd", reset).getString("resultMsg"));
        id = c.sendSms(PHONE);
        reset = o("captcha", server.lastSmsCode(PHONE), "captchaId", id, "phoneNum", PHONE, "pwd", "newpass1");
        assertEquals("1", code(c.legacy("/api/AppUser/ResetPwd", reset)));
        assertEquals("401", c.form("/accessToken", "username=" + PHONE + "&password=pw123456", Map.of()).getString("code"));
        c.login(PHONE, "newpass1");
    }

    @Test public void smsLoginKeepsTheCodeForOneTokenRequest() {
        String id = c.sendSms("13800000000");
        String sms = server.lastSmsCode("13800000000");
        JSONObject r = c.legacy("/API/AppUser/MemberUserCaptchaLogin", o("captcha", sms, "captchaId", id, "phone", "13800000000"));
        assertEquals("1", code(r));
        JSONObject v = r.getJSONObject("resultValue");
        c.userId = v.getString("userId");
        c.sessionKey = v.getString("sessionKey");
        c.tokens(c.form("/accessToken", "username=13800000000&captcha=" + sms, Map.of()));
        assertEquals("401", c.form("/accessToken", "username=13800000000&captcha=" + sms, Map.of()).getString("code"));
        JSONObject info = c.legacy("/api/AppUser/GetUserInfo", null).getJSONObject("resultValue");
        assertEquals(v.getString("userId"), info.getString("SsyUserId"));
        assertEquals(v.getString("MdmId"), info.getString("MdmId"));
        assertEquals(v.getString("sessionKey"), info.getString("SessionKey"));
        c.sessionKey = "stale";
        assertEquals("-2", code(c.legacy("/api/AppUser/GetUserInfo", null)));
    }

    @Test public void tokensAreCheckedOnEveryShopCallAndRefreshed() {
        String path = "/api/cscmo/shoppingCart/getShopCarNum";
        c.login("13800000000", "abc12345");
        assertEquals("0", c.shop(path, o("cartype", 0)).getString("code"));
        String old = c.token;
        c.token = "not-a-token";
        assertEquals("401", c.shop(path, o("cartype", 0)).getString("code"));
        c.token = old;
        c.tokens(c.form("/api/refreshToken", "", Map.of("token", old, "refresh_token", c.refresh)));
        assertNotEquals(old, c.token);
        assertEquals("0", c.shop(path, o("cartype", 0)).getString("code"));
        String fresh = c.token;
        c.token = old;
        assertEquals("401", c.shop(path, o("cartype", 0)).getString("code"));
        c.token = fresh;
        c.advance(2 * 3600 + 1);
        assertEquals("401", c.shop(path, o("cartype", 0)).getString("code"));
        c.tokens(c.form("/api/refreshToken", "", Map.of("token", fresh, "refresh_token", c.refresh)));
        assertEquals("0", c.shop(path, o("cartype", 0)).getString("code"));
        assertEquals("401", c.form("/api/refreshToken", "", Map.of("refresh_token", "nope")).getString("code"));
    }

    @Test public void securityAnswersMustAllMatch() {
        c.login("13800000000", "abc12345");
        JSONArray set = JSONArray.parseArray("[{\"questionId\":\"6\",\"answer\":\"c\"},{\"questionId\":\"1\",\"answer\":\"a\"},"
                + "{\"questionId\":\"3\",\"answer\":\"b\"}]");
        assertEquals("1", code(c.legacy("/api/AppUserSecurity/setUserSecurity", o("phoneNum", "13800000000", "questions", set))));
        JSONArray mine = JSONArray.parseArray(c.legacy("/api/AppUserSecurity/getUserQuestionList", o()).getString("resultValue"));
        assertEquals("1", mine.getJSONObject(0).getString("QuestionId"));
        assertEquals("6", mine.getJSONObject(2).getString("QuestionId"));
        assertEquals("1", code(c.legacy("/api/AppUserSecurity/securityVerify", o("phoneNum", "13800000000", "questions", set))));
        set.getJSONObject(1).put("answer", "x");
        assertNotEquals("1", code(c.legacy("/api/AppUserSecurity/securityVerify", o("phoneNum", "13800000000", "questions", set))));
    }
}
