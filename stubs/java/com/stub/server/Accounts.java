// Part of the replacement server that stands in for the shop's servers: accounts.
// Legacy account host (GET + Base64 appParam): SMS codes, phone check, register, login by password
// or SMS code, user info, password change and reset, security questions, bound phone, logout.
// Token gateway: access and refresh tokens, which identify the user on every shop call.
package com.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.stub.server.Store.Sms;
import com.stub.server.Store.Token;
import com.stub.server.Store.User;

import java.util.ArrayList;
import java.util.List;

import static com.stub.server.StubServer.fail;
import static com.stub.server.StubServer.out;
import static com.stub.server.Store.o;

final class Accounts {
    private final Store s;

    Accounts(Store s) { this.s = s; }

    void register(StubServer.Routes r) {
        r.legacy("/API/AppUser/SendCaptchaSMS", q -> sendCode(q, "account"));
        r.legacy("/API/AppUser/SendSMSCaptcha", q -> sendCode(q, "login"));
        r.legacy("/api/AppUser/CheckPhoneNum", this::checkPhone);
        r.legacy("/api/AppUser/UserCaptcha", q -> {
            check(q.str("captchaId"), q.str("phone"), q.str("captcha"), false);
            return out("", "验证码正确");
        });
        r.legacy("/API/AppUser/MemberUserRegister", this::registerUser);
        r.legacy("/API/AppUser/MemberUserLogin", this::login);
        r.legacy("/API/AppUser/MemberUserCaptchaLogin", this::loginByCode);
        r.legacy("/api/AppUser/GetUserInfo", this::userInfo);
        r.legacy("/api/AppUser/GetUserInfoByUserId", this::userInfo);
        r.legacy("/api/AppUser/ResetPwd", this::resetPassword);
        r.legacy("/api/AppUser/CaptchaUpdateUserPassword", this::changePassword);
        r.legacy("/API/AppUser/UserLogout", q -> {
            User u = loggedIn(q);
            u.sessionKey = "";
            revokeTokens(u);
            return out("", "已退出登录");
        });
        r.legacy("/api/AppEdition/QueryAppEditsion", q -> o("versionNo", q.envelopeField("version"),
                "packageUrl", "", "caption", "已是最新版本", "isForce", false));
        r.legacy("/api/AppUserSecurity/getQuestionList", q -> {
            JSONArray a = new JSONArray();
            for (Object x : s.seed.getJSONArray("questions")) {
                JSONObject j = (JSONObject) x;
                a.add(o("Id", j.getString("id"), "Question", j.getString("text"), "QuestionType", j.getString("type")));
            }
            return a;
        });
        r.legacy("/api/AppUserSecurity/getUserQuestionList", this::userQuestions);
        r.legacy("/api/AppUserSecurity/setUserSecurity", this::setQuestions);
        r.legacy("/api/AppUserSecurity/securityVerify", this::verifyQuestions);
        r.legacy("/api/AppUserSecurity/captchaVerify", q -> {
            User u = loggedIn(q);
            if (!u.phone.equals(q.str("phoneNum"))) throw fail("该手机号不是账号绑定的手机号");
            check(q.str("captchaId"), u.phone, q.str("captcha"), false);
            return out("", "验证成功");
        });
        r.legacy("/api/AppUserSecurity/phoneIsUsed", q -> {
            String phone = phone(q.str("phoneNum"));
            if (s.userByPhone(phone) != null) throw fail("-10", "该手机号已被使用");
            return out("", "该手机号可以使用");
        });
        r.legacy("/api/AppUserSecurity/captchaChange", q -> {
            User u = loggedIn(q);
            String phone = phone(q.str("phoneNum"));
            if (s.userByPhone(phone) != null) throw fail("-10", "该手机号已被使用");
            check(q.str("captchaId"), phone, q.str("captcha"), true);
            u.phone = phone;
            return out("", "绑定手机号已更换");
        });
        r.token("/accessToken", this::accessToken);
        r.token("/api/refreshToken", this::refreshToken);
    }

    // ---- identity ----

    User userByToken(String token) {
        Token t = s.tokens.get(token);
        return t == null || t.expires < s.now() ? null : t.user;
    }

    /** The legacy caller: envelope userId + sessionKey (or the pair inside param, or a token as userId). */
    User userBySession(Req q) {
        String userId = q.envelopeField("userId"), key = q.envelopeField("sessionKey");
        if (!q.str("userId").isEmpty() && !q.str("sessionKey").isEmpty()) { userId = q.str("userId"); key = q.str("sessionKey"); }
        User u = s.users.get(userId);
        if (u != null && !key.isEmpty() && key.equals(u.sessionKey)) return u;
        return userByToken(userId);
    }

    private User loggedIn(Req q) {
        if (q.user == null) throw fail("-2", "请先登录");
        return q.user;
    }

    private static String phone(String p) {
        if (!p.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return p;
    }

    // ---- SMS codes ----

    private Object sendCode(Req q, String purpose) {
        String phone = phone(q.str("phoneNum"));
        for (Sms old : s.sms) if (old.phone.equals(phone) && old.purpose.equals(purpose)) old.used = true;
        Sms m = new Sms();
        m.id = s.hex(); m.phone = phone; m.purpose = purpose; m.code = s.code6(); m.expires = s.now() + Store.SMS_TTL;
        s.sms.add(m);
        s.lastSms.put(phone, m.code);
        StubServer.log("SMS code for " + phone + " (" + purpose + "): " + m.code);
        return out(m.id, "验证码已发送");
    }

    /** Checks a code sent under captchaId to phone; consume = the action that uses it up. */
    private void check(String captchaId, String phone, String code, boolean consume) {
        Sms m = null;
        for (Sms x : s.sms) if (x.id.equals(captchaId)) m = x;
        if (m == null || !m.phone.equals(phone)) throw fail("验证码无效，请重新获取");
        if (m.used) throw fail("验证码已失效，请重新获取");
        if (m.expires < s.now()) throw fail("验证码已过期，请重新获取");
        if (m.wrong >= 5) throw fail("验证码错误次数过多，请重新获取");
        if (!m.code.equals(code)) { m.wrong++; throw fail("验证码错误"); }
        if (consume) m.used = true;
    }

    // ---- account endpoints ----

    private Object checkPhone(Req q) {
        if (s.userByPhone(phone(q.str("phoneNum"))) != null) throw fail("-10", "该手机号已注册");
        return out("", "该手机号未注册");
    }

    private Object registerUser(Req q) {
        String phone = phone(q.str("userName")), pwd = q.str("password");
        if (s.userByPhone(phone) != null) throw fail("-10", "该手机号已注册");
        if (pwd.length() < 6) throw fail("密码至少6位");
        check(q.str("captchaId"), phone, q.str("captcha"), true);
        s.newUser(phone, pwd);
        return out("", "注册成功");
    }

    private JSONObject openSession(User u) {
        u.sessionKey = s.hex();
        return o("userId", u.id, "MdmId", u.mdmId, "sessionKey", u.sessionKey, "CompleteFlag", "1");
    }

    private Object login(Req q) {
        User u = s.userByPhone(q.str("userName"));
        if (u == null) throw fail("该手机号未注册");
        if (!u.password.equals(q.str("password"))) throw fail("账号或密码错误");
        return out(openSession(u), "登录成功");
    }

    /** The code stays valid: the app sends it again to the token gateway, which uses it up. */
    private Object loginByCode(Req q) {
        String phone = phone(q.str("phone"));
        check(q.str("captchaId"), phone, q.str("captcha"), false);
        User u = s.userByPhone(phone);
        if (u == null) throw fail("该手机号未注册，请先注册");
        return out(openSession(u), "登录成功");
    }

    private Object userInfo(Req q) {
        User u = loggedIn(q);
        Store.Address home = null;
        for (Store.Address a : s.addresses) if (a.userId.equals(u.id) && a.isDefault) home = a;
        Store.Region prov = home == null ? null : s.province(home.districtId);
        String cityId = "";
        for (Store.Region x = home == null ? null : s.regions.get(home.districtId); x != null; x = x.parent) if (x.level == 2) cityId = x.id;
        return o("SsyUserId", u.id, "MdmId", u.mdmId, "SessionKey", u.sessionKey,
                "CityID", cityId, "CityName", home == null ? "" : s.cityName(home.districtId),
                "ProvinceID", prov == null ? "" : prov.id, "ProvinceName", prov == null ? "" : prov.name,
                "CommunityId", "", "CommunityName", "", "sex", "", "RealName", "",
                "nickname", u.phone.substring(0, 3) + "****" + u.phone.substring(7), "ImageUrl", s.img("avatar-" + u.id),
                "Birthday", "", "phoneNum", u.phone, "UserName", u.phone,
                "ShoppingCartCount", String.valueOf(s.cartCount(u)), "signature", "");
    }

    private Object resetPassword(Req q) {
        String phone = phone(q.str("phoneNum")), pwd = q.str("pwd");
        User u = s.userByPhone(phone);
        if (u == null) throw fail("该手机号未注册");
        if (pwd.length() < 6) throw fail("密码至少6位");
        check(q.str("captchaId"), phone, q.str("captcha"), true);
        u.password = pwd;
        u.sessionKey = "";
        revokeTokens(u);
        return out("", "密码已重置，请重新登录");
    }

    private Object changePassword(Req q) {
        User u = loggedIn(q);
        String pwd = q.str("newPwd");
        if (pwd.length() < 6) throw fail("密码至少6位");
        check(q.str("captchaId"), u.phone, q.str("captcha"), true);
        u.password = pwd;
        return out("", "密码已修改");
    }

    // ---- security questions ----

    private JSONObject question(String id) {
        for (Object x : s.seed.getJSONArray("questions")) if (((JSONObject) x).getString("id").equals(id)) return (JSONObject) x;
        return null;
    }

    private Object userQuestions(Req q) {
        User u = loggedIn(q);
        JSONArray a = new JSONArray();
        for (String qid : u.answers.keySet()) {
            JSONObject c = question(qid);
            a.add(o("Id", u.id + "-" + c.getString("type"), "Question", c.getString("text"),
                    "QuestionType", c.getString("type"), "QuestionId", qid, "UserId", u.id));
        }
        return a;
    }

    private Object setQuestions(Req q) {
        User u = loggedIn(q);
        List<JSONObject> chosen = new ArrayList<>();
        for (String type : new String[]{"1", "2", "3"}) {
            JSONObject pick = null;
            for (Object x : q.arr("questions")) {
                JSONObject c = question(((JSONObject) x).getString("questionId"));
                if (c != null && c.getString("type").equals(type)) pick = (JSONObject) x;
            }
            if (pick == null) throw fail("请为三类问题各设置一个答案");
            if (pick.getString("answer") == null || pick.getString("answer").trim().isEmpty()) throw fail("答案不能为空");
            chosen.add(pick);
        }
        u.answers.clear();
        for (JSONObject c : chosen) u.answers.put(c.getString("questionId"), c.getString("answer").trim());
        return out("", "安全问题已设置");
    }

    private Object verifyQuestions(Req q) {
        User u = loggedIn(q);
        if (u.answers.isEmpty()) throw fail("尚未设置安全问题");
        JSONArray given = q.arr("questions");
        if (given.isEmpty()) throw fail("请回答安全问题");
        for (Object x : given) {
            JSONObject j = (JSONObject) x;
            String want = u.answers.get(j.getString("questionId"));
            if (want == null || !want.equals(String.valueOf(j.getString("answer")).trim())) throw fail("安全问题答案错误");
        }
        return out("", "验证成功");
    }

    // ---- token gateway ----

    private void revokeTokens(User u) {
        s.tokens.values().removeIf(t -> t.user == u);
        s.refreshTokens.values().removeIf(t -> t.user == u);
    }

    private JSONObject issue(User u, String msg) {
        Token t = new Token();
        t.user = u; t.access = s.hex(); t.refresh = s.hex();
        t.expires = s.now() + Store.TOKEN_TTL; t.refreshExpires = s.now() + Store.REFRESH_TTL;
        s.tokens.put(t.access, t);
        s.refreshTokens.put(t.refresh, t);
        return o("code", "0", "msg", msg, "token", t.access, "refresh_token", t.refresh, "expire_time", String.valueOf(t.expires));
    }

    /** Password, or the SMS code itself under "captcha" (the SMS login sends the code, which is used up here). */
    private Object accessToken(Req q) {
        User u = s.userByPhone(q.str("username"));
        if (u == null) return o("code", "401", "msg", "该手机号未注册");
        if (!q.str("password").isEmpty()) {
            if (!u.password.equals(q.str("password"))) return o("code", "401", "msg", "账号或密码错误");
            return issue(u, "登录成功");
        }
        for (Sms m : s.sms) {
            if (m.phone.equals(u.phone) && !m.used && m.expires >= s.now() && m.code.equals(q.str("captcha"))) {
                m.used = true;
                return issue(u, "登录成功");
            }
        }
        return o("code", "401", "msg", "验证码无效或已过期");
    }

    private Object refreshToken(Req q) {
        Token old = s.refreshTokens.get(q.header("refresh_token"));
        if (old == null || old.refreshExpires < s.now()) return o("code", "401", "msg", "登录已过期，请重新登录");
        s.tokens.remove(old.access);
        s.refreshTokens.remove(old.refresh);
        return issue(old.user, "刷新成功");
    }
}
