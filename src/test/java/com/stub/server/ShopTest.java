// Tests of the replacement server that stands in for the shop's servers: cart to order totals,
// payment and the timed steps after it, after-sale, paging, and the default address.
package com.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.stub.server.Client.o;
import static org.junit.Assert.*;

public class ShopTest {
    private static final String CART = "/api/cscmo/shoppingCart/", ORD = "/api/cscmo/order/orders/", AS = "/api/cscmo/order/afterSale/";
    private static final String BEIJING = "928531659033296896";
    private StubServer server;
    private Client c;
    private String addressId;

    @Before public void start() throws Exception {
        server = StubServer.start(0);
        c = new Client(server).login("13800000000", "abc12345");
        addressId = c.addAddress("110105002", true);
    }

    @After public void stop() { server.stop(); }

    private JSONObject obj(String path, Object data) { return (JSONObject) c.ok(path, data); }

    private void add(String sku, int n) { c.ok(CART + "addIntoShoppingCart", o("cartype", 0, "num", String.valueOf(n), "mdmUserId", "", "skuId", sku)); }

    private JSONObject submit(JSONArray skus) {
        return c.shop(ORD + "submitOrder", o("mdmUserId", "", "userAddressId", addressId, "payChannel", "0", "sourceType", "0",
                "invoice", o("headerType", "2", "invoiceType", "0", "header", "示例公司"), "skus", skus));
    }

    private static JSONObject line(String sku, int n, String cartId) { return o("skuId", sku, "skuCount", String.valueOf(n), "shoppCartItemId", cartId); }

    private String buyOne(String sku) {
        return ((JSONObject) c.ok(ORD + "submitOrder", o("userAddressId", addressId, "skus", new JSONArray(List.of(line(sku, 1, null))),
                "invoice", o(), "sourceType", "0"))).getString("orderNumber");
    }

    private JSONObject orderByNumber(String number) {
        for (Object x : c.list(ORD + "getOrderList", o("fetchState", "3", "page", "1", "pageSize", "50")))
            if (((JSONObject) x).getString("orderNumber").equals(number)) return (JSONObject) x;
        throw new AssertionError(number);
    }

    @Test public void cartTotalsBecomeTheOrderAmount() {
        add("1001", 2); add("1001", 1); add("1004", 1); add("3001", 3); add("2001", 1);
        c.ok(CART + "updateShoppingCart", o("cartype", 0, "num", "2", "skuId", "3001"));
        assertEquals("7", obj(CART + "getShopCarNum", o("cartype", 0)).getString("shoppingCarCount"));
        JSONArray sellers = c.list(CART + "listBySeller", o("cartype", 0, "districtId", BEIJING));
        assertEquals(3, sellers.size());
        BigDecimal goods = BigDecimal.ZERO;
        JSONArray skus = new JSONArray();
        List<String> skuIds = new ArrayList<>();
        for (Object s : sellers) {
            for (Object x : ((JSONObject) s).getJSONArray("productItem")) {
                JSONObject l = (JSONObject) x;
                assertEquals("0", l.getString("type"));
                goods = goods.add(new BigDecimal(l.getString("price")).multiply(new BigDecimal(l.getString("num"))));
                skus.add(line(l.getString("skuId"), l.getIntValue("num"), "2001".equals(l.getString("skuId")) ? null : l.getString("shoppCartItemId")));
                skuIds.add(l.getString("skuId"));
            }
        }
        BigDecimal fees = BigDecimal.ZERO;
        for (Object f : obj(ORD + "getPayBeforeDistributionFeeDetail", o("skuId", skuIds)).getJSONArray("distributionFeeContents"))
            fees = fees.add(new BigDecimal(((JSONObject) f).getString("expressAmount")));
        assertEquals(new BigDecimal("14.00"), fees);
        JSONObject r = submit(skus);
        assertEquals(r.toJSONString(), "0", r.getString("code"));
        assertEquals(goods.add(fees), new BigDecimal(r.getJSONObject("data").getString("amount")));
        assertEquals("4733.70", r.getJSONObject("data").getString("amount"));
        // lines named by shoppCartItemId are gone; the 2001 line was bought without its id and stays
        assertEquals("1", obj(CART + "getShopCarNum", o("cartype", 0)).getString("shoppingCarCount"));
        JSONObject listed = orderByNumber(r.getJSONObject("data").getString("orderNumber"));
        JSONObject detail = obj(ORD + "getOrderDetail", o("orderId", listed.getString("orderId")));
        assertEquals("4719.70", detail.getString("totalSkusAmount"));
        assertEquals("4733.70", detail.getString("payAmount"));
        assertEquals("1", detail.getString("invoiceType"));
        assertEquals("示例公司", ((JSONObject) c.list("/api/cscmu/user/invoice/invoiceList", o("headerType", 2, "invoiceType", 1)).get(0)).getString("header"));
        // stock where the buyer lives is checked, and cancelling gives it back
        assertNotEquals("0", submit(new JSONArray(List.of(line("2002", 4, null)))).getString("code"));
        assertNotEquals("0", submit(new JSONArray(List.of(line("2005", 1, null)))).getString("code"));
        String n = buyOne("2002");
        buyOne("2002");
        buyOne("2002");
        assertNotEquals("0", submit(new JSONArray(List.of(line("2002", 1, null)))).getString("code"));
        c.ok(ORD + "cancelOrder", o("orderId", orderByNumber(n).getString("orderId"), "reasonDesc", "不想要了", "reasonType", "0"));
        assertEquals("4", orderByNumber(n).getString("orderState"));
        buyOne("2002");
    }

    @Test public void paymentShippingReceiptAndAfterSale() {
        String number = buyOne("1004");
        String orderId = orderByNumber(number).getString("orderId");
        JSONObject pay = obj("/api/cscmo/order/pay/payRequest", o("orderNo", number, "payChannel", 0, "subAppId", "", "appId", ""));
        JSONObject st = c.send("POST", "/api/fdpay/pay/pay/appPayStateQuery", "application/json",
                o("waOrderNo", pay.getString("waOrderNo"), "sign", "x").toJSONString().getBytes(), Map.of("token", c.token));
        assertEquals("1", st.getJSONObject("data").getString("payState"));           // no real payment: unpaid
        assertEquals("0", orderByNumber(number).getString("orderState"));
        TestPayments.pay(server, pay.getString("waOrderNo"));
        assertEquals("2", orderByNumber(number).getString("orderState"));
        assertEquals("1", orderByNumber(number).getString("payType"));
        c.advance(60);
        assertEquals("3", orderByNumber(number).getString("orderState"));
        JSONArray track = obj(ORD + "getExpressInfo", o("orderId", orderId)).getJSONArray("orderTrack");
        assertTrue(track.getJSONObject(0).getString("content").startsWith("商家已发货"));
        c.ok(ORD + "whetherExtend", o("orderId", orderId));
        assertNotEquals("0", c.shop(ORD + "whetherExtend", o("orderId", orderId)).getString("code"));
        c.ok(ORD + "confirmReceived", o("orderId", orderId));
        assertEquals("5", orderByNumber(number).getString("orderState"));

        JSONObject item = c.list(AS + "applyAfterSaleList", o("page", 1, "pageSize", 10)).getJSONObject(0).getJSONArray("orderItemList").getJSONObject(0);
        assertEquals("1", item.getString("isApply"));
        assertEquals("1", obj(AS + "getProductWhetherAccordAftersale", o("orderId", Long.parseLong(orderId), "productSkuId", 1004L)).getString("isApply"));
        Map<String, String> form = Client.fields("orderId", orderId, "orderItemId", item.getString("orderItemId"), "skuNum", "2",
                "questionDesc", "笔芯断墨", "returnType", "1", "customerContactName", "张三", "customerTel", "13900000000",
                "pickUpAddress", "null", "deliveryAddress", "北京", "deliveryDistrictId", "110105002");
        byte[] photo = StubServer.png(0x00ff00, 2, 2);
        assertNotEquals("0", c.multipart(AS + "createReturnApply", form).getString("code"));          // only 1 bought
        assertNotEquals("0", c.multipart(AS + "createReturnApply", Client.fields("skuNum", "1", "orderId", orderId,
                "orderItemId", item.getString("orderItemId")), photo, photo, photo, photo).getString("code"));
        Map<String, String> one = new java.util.LinkedHashMap<>(form);
        one.put("skuNum", "1");
        JSONObject made = c.multipart(AS + "createReturnApply", one, photo, photo);
        assertEquals(made.toJSONString(), "0", made.getString("code"));
        assertNotEquals("0", c.multipart(AS + "createReturnApply", one).getString("code"));             // nothing left
        JSONObject rec = c.list(AS + "getServiceListPage", o("page", 1, "pageSize", 10, "mdmId", "", "fetchState", 3)).getJSONObject(0);
        assertEquals("1", rec.getString("cancle"));
        assertEquals("19.90", rec.getString("applyRefundAmount"));
        c.advance(180);
        assertTrue(c.list(AS + "getServiceListPage", o("page", 1, "pageSize", 10, "fetchState", 3)).isEmpty());
        rec = c.list(AS + "getServiceListPage", o("page", 1, "pageSize", 10, "fetchState", 4)).getJSONObject(0);
        assertEquals("19.90", rec.getString("refundAmount"));
        assertEquals("0", rec.getString("cancle"));
        JSONObject detail = obj(AS + "getServiceDetailProcess", o("afterSaleId", rec.getString("aftersaleId")));
        assertEquals(4, detail.getJSONArray("process").size());
        assertTrue(detail.getJSONArray("process").getJSONObject(0).getString("context").startsWith("退款已完成"));
        assertEquals(2, detail.getJSONArray("questionPic").size());
        assertEquals(photo.length, c.raw(detail.getJSONArray("questionPic").getJSONObject(0).getString("url")).length);
    }

    @Test public void listsArePagedAndFiltered() {
        Map<String, Object> q = new java.util.HashMap<>(Map.of("page", "1", "pageSize", "5", "sortByPrice", "0", "isStock", "0", "districtId", BEIJING));
        List<String> seen = new ArrayList<>();
        BigDecimal last = BigDecimal.ZERO;
        for (int page = 1; page <= 4; page++) {
            q.put("page", String.valueOf(page));
            JSONArray a = c.list("/api/cscmp/product/sku/getProductList", new JSONObject(q));
            assertEquals(page < 3 ? 5 : page == 3 ? 4 : 0, a.size());
            for (Object x : a) {
                JSONObject g = (JSONObject) x;
                assertFalse(seen.contains(g.getString("skuId")));
                seen.add(g.getString("skuId"));
                assertTrue(new BigDecimal(g.getString("mainPrice")).compareTo(last) >= 0);
                last = new BigDecimal(g.getString("mainPrice"));
            }
        }
        q.putAll(Map.of("page", "1", "pageSize", "20", "isStock", "1"));
        JSONArray inStock = c.list("/api/cscmp/product/sku/getProductList", new JSONObject(q));
        assertEquals(12, inStock.size());                                   // 2004 has none, 2005 is not sold in Beijing
        q.putAll(Map.of("categoryCode", "200", "sortByPrice", "1", "isStock", "0"));
        assertEquals("2002", c.list("/api/cscmp/product/sku/getProductList", new JSONObject(q)).getJSONObject(0).getString("skuId"));
        for (String sku : new String[]{"1003", "3003", "1005"}) buyOne(sku);
        JSONArray p1 = c.list(ORD + "getOrderList", o("fetchState", "0", "page", "1", "pageSize", "2"));
        JSONArray p2 = c.list(ORD + "getOrderList", o("fetchState", "0", "page", "2", "pageSize", "2"));
        assertEquals(2, p1.size());
        assertEquals(1, p2.size());
        assertTrue(p1.getJSONObject(0).getString("skuName").startsWith("中性签字笔"));   // newest first
        assertTrue(p2.getJSONObject(0).getString("skuName").startsWith("B5"));
        assertTrue(c.list(ORD + "getOrderList", o("fetchState", "2", "page", "1", "pageSize", "2")).isEmpty());
    }

    @Test public void oneDefaultAddressAtATime() {
        String a = addressId, b = c.addAddress("310115001", true);
        JSONArray all = c.list("/api/cscmu/user/delivery/buyerDeliveryList", o("mdmUserId", ""));
        assertEquals("false", all.getJSONObject(0).getString("isdefault"));
        assertEquals("true", all.getJSONObject(1).getString("isdefault"));
        JSONObject def = obj("/api/cscmu/user/district/defaultAddress", o("mdmUserid", ""));
        assertEquals(b, def.getString("id"));
        assertEquals("上海市上海浦东新区陆家嘴街道", def.getString("districtNames"));
        assertTrue(def.getString("deliveryAddress").startsWith(def.getString("districtNames")));
        assertEquals("上海", def.getString("cityAddressName"));
        JSONObject first = all.getJSONObject(0);
        first.put("isdefault", true);                                       // the manager screen resends the whole record
        c.ok("/api/cscmu/user/delivery/updateBuyerDelivery", first);
        assertEquals(a, obj("/api/cscmu/user/district/defaultAddress", o()).getString("id"));
        c.ok("/api/cscmu/user/delivery/deleteBuyerDelivery", o("id", a));
        assertNotEquals("0", c.shop("/api/cscmu/user/district/defaultAddress", o()).getString("code"));
        String area = "/api/cscmu/user/district/getAreaByParentId";
        assertEquals(10, c.list(area, o("districtId", "")).size());
        assertEquals(12, c.list(area, o("districtId", "", "code", "1")).size());
        assertTrue(c.list(area, o("districtId", "110105002")).isEmpty());
    }
}
