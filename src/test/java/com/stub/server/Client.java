// Test helper for the replacement server that stands in for the shop's servers: sends requests
// the way the app does (legacy Base64 appParam GET, token form POST, JD2B JSON envelope, multipart).
package com.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertEquals;

final class Client {
    final StubServer server;
    String userId = "", sessionKey = "", token = "", refresh = "";

    Client(StubServer server) { this.server = server; }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static Map<String, String> fields(String... kv) {
        Map<String, String> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** android.util.Base64.DEFAULT: a line break every 76 chars and a trailing one. */
    static String appParam(JSONObject envelope) {
        return Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(envelope.toJSONString().getBytes(StandardCharsets.UTF_8)) + "\n";
    }

    JSONObject legacy(String path, JSONObject param) {
        JSONObject env = o("param", param, "callSource", "3", "ip", "", "userId", userId, "communityId", "",
                "sessionKey", sessionKey, "version", "1.0.0", "os", "Android", "device", "google:Pixel");
        return send("GET", path + "?appParam=" + URLEncoder.encode(appParam(env), StandardCharsets.UTF_8), null, null, null);
    }

    JSONObject form(String path, String body, Map<String, String> headers) {
        return send("POST", path, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8), headers);
    }

    JSONObject shop(String path, Object data) {
        JSONObject env = o("accessToken", token, "appId", "app", "appPrivateKey", "", "data", data, "device", "",
                "os", "Android", "refreshToken", refresh, "uid", "", "version", "1.0.0");
        return send("POST", path, "application/json; charset=utf-8", env.toJSONString().getBytes(StandardCharsets.UTF_8),
                Map.of("token", token, "os", "android"));
    }

    /** Data of a JD2B answer that must succeed. */
    Object ok(String path, Object data) {
        JSONObject r = shop(path, data);
        assertEquals(r.toJSONString(), "0", r.getString("code"));
        return r.get("data");
    }

    JSONArray list(String path, Object data) { return (JSONArray) ok(path, data); }

    /** multipart/form-data whose Content-Type carries no boundary, as the after-sale upload sends it. */
    JSONObject multipart(String path, Map<String, String> fields, byte[]... files) {
        String b = "----stubtest" + System.nanoTime();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> e : fields.entrySet())
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n")
                        .getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < files.length; i++) {
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p" + i
                        + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(files[i]);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return send("POST", path, "multipart/form-data", out.toByteArray(), Map.of("token", token, "os", "android"));
    }

    void advance(int seconds) { send("GET", "/stub/advance?seconds=" + seconds, null, null, null); }

    byte[] raw(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, c.getResponseCode());
            return c.getInputStream().readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every answer must be HTTP 200 with a JSON body. */
    JSONObject send(String method, String path, String type, byte[] body, Map<String, String> headers) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (type != null) c.setRequestProperty("Content-Type", type);
            if (headers != null) headers.forEach(c::setRequestProperty);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) { os.write(body); }
            }
            assertEquals(200, c.getResponseCode());
            return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- account steps shared by the tests ----

    String sendSms(String phone) {
        JSONObject r = legacy("/API/AppUser/SendCaptchaSMS", o("phoneNum", phone));
        assertEquals("1", r.getString("resultCode"));
        return r.getString("resultValue");
    }

    /** Password login as the app does it: legacy login, then the token gateway. */
    Client login(String phone, String password) {
        JSONObject r = legacy("/API/AppUser/MemberUserLogin", o("imei", "0", "userName", phone, "password", password));
        assertEquals(r.toJSONString(), "1", r.getString("resultCode"));
        JSONObject v = r.getJSONObject("resultValue");
        userId = v.getString("userId");
        sessionKey = v.getString("sessionKey");
        return tokens(form("/accessToken", "username=" + phone + "&password=" + password, Map.of("x-app-key", "yysh")));
    }

    Client tokens(JSONObject r) {
        assertEquals(r.toJSONString(), "0", r.getString("code"));
        token = r.getString("token");
        refresh = r.getString("refresh_token");
        return this;
    }

    Client register(String phone, String password) {
        String id = sendSms(phone);
        JSONObject r = legacy("/API/AppUser/MemberUserRegister", o("captcha", server.lastSmsCode(phone), "captchaId", id,
                "userName", phone, "password", password, "imei", "0", "communityId", ""));
        assertEquals(r.toJSONString(), "1", r.getString("resultCode"));
        return login(phone, password);
    }

    String addAddress(String districtId, boolean isDefault) {
        ok("/api/cscmu/user/delivery/addBuyerDelivery", o("mdmUserId", "", "deliveryAddress", "1号楼101",
                "deliveryName", "张三", "deliveryPhone", "13900000000", "deliveryPost", "", "districtId", districtId, "isdefault", isDefault));
        JSONArray all = list("/api/cscmu/user/delivery/buyerDeliveryList", o("mdmUserId", ""));
        return all.getJSONObject(all.size() - 1).getString("id");
    }
}
