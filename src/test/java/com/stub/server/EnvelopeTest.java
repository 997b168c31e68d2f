// Tests of the replacement server that stands in for the shop's servers: how requests are decoded
// and answers are shaped (HTTP 200 always, errors inside, absolute image URLs).
package com.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static com.stub.server.Client.o;
import static org.junit.Assert.*;

public class EnvelopeTest {
    private StubServer server;
    private Client c;

    @Before public void start() throws Exception { server = StubServer.start(0); c = new Client(server); }
    @After public void stop() { server.stop(); }

    @Test public void legacyAppParamIsBase64WithLineBreaksInTheQuery() {
        JSONObject env = o("param", o("phoneNum", "13800000000", "note", "~~~>>>???~~~ 中文".repeat(8)),
                "callSource", "3", "userId", "", "sessionKey", "", "os", "Android");
        String ap = Client.appParam(env);
        assertTrue(ap.contains("\n") && ap.contains("+") && ap.contains("/"));
        // properly URL-encoded, as the app's client sends it
        JSONObject r = c.send("GET", "/api/AppUser/CheckPhoneNum?appParam=" + URLEncoder.encode(ap, StandardCharsets.UTF_8), null, null, null);
        assertEquals("-10", r.getString("resultCode"));
        // '+' left unescaped arrives as ' ' and must still decode; path case does not matter
        String loose = ap.replace("\n", "%0A").replace("/", "%2F");
        r = c.send("GET", "/API/APPUSER/CHECKPHONENUM?appParam=" + loose, null, null, null);
        assertEquals("-10", r.getString("resultCode"));
        assertEquals("1", c.legacy("/api/AppUser/CheckPhoneNum", o("phoneNum", "13900000009")).getString("resultCode"));
    }

    @Test public void errorsAreNonSuccessCodesInsideHttp200() {
        JSONObject r = c.send("POST", "/api/cscmp/nothing/here", "application/json", "{}".getBytes(), null);
        assertEquals("404", r.getString("code"));
        r = c.legacy("/API/AppUser/SendCaptchaSMS", o("phoneNum", "12"));
        assertNotEquals("1", r.getString("resultCode"));
        assertEquals(r.getString("resultMsg"), r.getString("resultValue"));    // some screens toast resultValue
        assertEquals("401", c.form("/accessToken", "username=13800000000&password=wrong", Map.of()).getString("code"));
        c.token = "";
        assertEquals("401", c.shop("/api/cscmp/product/sku/getCategoryList", o()).getString("code"));
    }

    @Test public void jsonEnvelopeDataAndAbsoluteImageUrls() {
        c.login("13800000000", "abc12345");
        JSONArray goods = c.list("/api/cscmp/product/sku/getProductList", o("skuName", "签字笔", "page", "1", "pageSize", "10",
                "sortByPrice", "", "sortBySale", "", "isStock", "0", "districtId", "928531659033296896", "minPrice", "", "maxPrice", ""));
        assertEquals(3, goods.size());
        String url = goods.getJSONObject(0).getString("mainPhotoUrl");
        assertTrue(url, url.startsWith(server.baseUrl() + "/img/"));
        byte[] png = c.raw(url);
        assertEquals('P', png[1]);
        assertEquals('N', png[2]);
        // the raw pay-state query carries no envelope: its fields sit at the top of the body
        JSONObject r = c.send("POST", "/api/fdpay/pay/pay/appPayStateQuery", "application/json",
                "{\"waOrderNo\":\"WA0\",\"sign\":\"x\"}".getBytes(), Map.of("token", c.token));
        assertEquals("400", r.getString("code"));
        assertEquals("支付单不存在", r.getString("msg"));
    }

    @Test public void multipartWithoutBoundaryCarriesTheEnterpriseApplication() {
        c.login("13800000000", "abc12345");
        Map<String, String> form = Client.fields("applyName", "李四", "applyPhone", "13900000002", "bankAccount", "62220001",
                "bankName", "示例银行", "districtId", "110105001", "enterpriseAddress", "望京1号", "enterpriseContactNumber", "010-1",
                "enterpriseName", "示例科技有限公司", "registPhone", "010-2", "registerAddress", "朝阳区1号",
                "taxpayerIdentificationNumber", "91110105MA01ABCD1X");
        assertEquals("请上传营业执照", c.multipart("/api/cscmu/user/buyerorganizationaudit/enterpriseRegister", form).getString("msg"));
        JSONObject r = c.multipart("/api/cscmu/user/buyerorganizationaudit/enterpriseRegister", form, StubServer.png(0xff0000, 4, 4));
        assertEquals(r.toJSONString(), "0", r.getString("code"));
        String state = "/api/cscmu/user/buyerorganizationaudit/searchApplyState";
        assertEquals("1", ((JSONObject) c.ok(state, o())).getString("state"));
        c.advance(60);
        assertEquals("2", ((JSONObject) c.ok(state, o())).getString("state"));
        assertEquals("3", ((JSONObject) c.ok("/api/cscmu/user/member/checkUserMember", o())).getString("state"));
        JSONObject info = (JSONObject) c.ok("/api/cscmu/user/buyeradminorganization/searchEnterpriseInfo", o());
        assertEquals("示例科技有限公司", info.getString("companyName"));
        assertEquals("91110105MA01ABCD1X", info.getJSONObject("ticketInfo").getString("taxpayerIdentificationNumber"));
    }
}
