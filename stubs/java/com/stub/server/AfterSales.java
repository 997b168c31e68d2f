// Part of the replacement server that stands in for the shop's servers: after-sale service.
// Eligible lines of completed orders, remedies and return methods, the pickup address, applying
// (multipart, 0-3 photos) for return, exchange or repair, lists by state, detail with progress,
// cancelling. A record moves on by itself, one step per Store.STEP: submitted -> approved ->
// being handled -> done (a return is then refunded in full).
package com.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.stub.server.Store.AfterSale;
import com.stub.server.Store.Item;
import com.stub.server.Store.Order;
import com.stub.server.Store.Track;

import java.util.ArrayList;
import java.util.List;

import static com.stub.server.StubServer.fail;
import static com.stub.server.StubServer.out;
import static com.stub.server.Store.o;

final class AfterSales {
    /** afterSaleType: "1" return, "2" repair, "3" exchange; the step texts per type. */
    private static final String[][] STEPS = {
            {},
            {"待审核", "审核通过", "退款中", "已完成"},
            {"待审核", "审核通过", "维修中", "已完成"},
            {"待审核", "审核通过", "换货中", "已完成"}};
    private static final String[][] STEP_LOG = {
            {},
            {"", "商家已审核通过，请寄回商品", "商家已收到退货，正在退款", "退款已完成"},
            {"", "商家已审核通过，请寄回商品", "商家已收到商品，正在维修", "维修完成，商品已寄回"},
            {"", "商家已审核通过，请寄回商品", "商家已收到商品，新商品已发出", "换货完成"}};
    private final Store s;

    AfterSales(Store s) { this.s = s; }

    void register(StubServer.Routes r) {
        String p = "/api/cscmo/order/afterSale/";
        r.shop(p + "applyAfterSaleList", this::applyList);
        r.shop(p + "getProductWhetherAccordAftersale", q -> {
            Order o = s.order(q.user, q.str("orderId"));
            Item it = o == null ? null : item(o, q.str("productSkuId"));
            boolean ok = it != null && "5".equals(o.state) && s.remaining(it) > 0;
            JSONObject texts = s.seed.getJSONObject("texts");
            return o("isApply", ok ? "1" : "0", "desc", texts.getString(ok ? "afterSalePolicy" : "afterSaleWarning"));
        });
        r.shop(p + "getCustomerExpectComp", q -> JSONArray.parseArray(
                "[{\"code\":\"1\",\"name\":\"退货\"},{\"code\":\"2\",\"name\":\"换货\"},{\"code\":\"3\",\"name\":\"维修\"}]"));
        r.shop(p + "getSupportedReturnType", q -> s.seed.getJSONArray("returnTypes"));
        r.shop(p + "getAfterSaleAddress", q -> {
            Order o = order(q);
            String d = o.address.getString("districtId");
            return o("id", "", "deliveryName", o.address.getString("deliveryName"), "deliveryPhone", o.address.getString("deliveryPhone"),
                    "deliveryAddress", o.address.getString("deliveryAddress"), "districtId", d, "districtNames", s.districtNames(d),
                    "cityAddressName", s.cityName(d), "isdefault", "false");
        });
        r.shop(p + "createReturnApply", q -> create(q, "1"));
        r.shop(p + "createExchangeApply", q -> create(q, "3"));
        r.shop(p + "createRepairApply", q -> create(q, "2"));
        r.shop(p + "getServiceListPage", this::list);
        r.shop(p + "cancel", q -> {
            AfterSale a = record(q);
            if (a.cancelled || a.step > 0) throw fail("售后已在处理中，不能取消");
            a.cancelled = true;
            log(a, s.now(), "买家取消了售后申请", "买家");
            return out(null, "售后申请已取消");
        });
        r.shop(p + "getServiceDetailProcess", q -> {
            AfterSale a = record(q);
            JSONArray process = new JSONArray(), pics = new JSONArray();
            for (Track t : a.process) process.add(o("createDate", String.valueOf(t.time), "context", t.content, "createName", t.operator));
            for (String url : a.photos) pics.add(o("url", url));
            return o("afterSaleNumber", a.number, "afterSaleStatusName", status(a), "questionDesc", a.questionDesc,
                    "approveNotes", a.step >= 1 ? "审核通过" : "", "desc", typeName(a) + " " + a.qty + "件",
                    "approvedResult", a.step >= 1 ? "1" : "0", "approvedResultName", a.step >= 1 ? "通过" : "待审核",
                    "process", process, "questionPic", pics);
        });
    }

    private Order order(Req q) {
        Order o = s.order(q.user, q.str("orderId"));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    private static Item item(Order o, String skuId) {
        for (Item it : o.items) if (it.skuId.equals(skuId) || it.id.equals(skuId)) return it;
        return null;
    }

    private AfterSale record(Req q) {
        for (AfterSale a : s.afterSales) if (a.userId.equals(q.user.id) && a.id.equals(q.str("afterSaleId"))) return a;
        throw fail("售后记录不存在");
    }

    private static String typeName(AfterSale a) { return "1".equals(a.type) ? "退货" : "2".equals(a.type) ? "维修" : "换货"; }

    private static String status(AfterSale a) { return a.cancelled ? "已取消" : STEPS[Integer.parseInt(a.type)][a.step]; }

    private static void log(AfterSale a, long at, String text, String by) {
        Track t = new Track(); t.time = at; t.content = text; t.operator = by;
        a.process.add(0, t);
    }

    private Object applyList(Req q) {
        List<Order> done = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            Order o = s.orders.get(i);
            if (o.userId.equals(q.user.id) && "5".equals(o.state)) done.add(o);
        }
        JSONArray a = new JSONArray();
        for (Order o : Store.page(done, q.num("page", 1), q.num("pageSize", 10))) {
            JSONArray items = new JSONArray();
            for (Item it : o.items) {
                int left = s.remaining(it);
                items.add(o("orderItemId", it.id, "skuID", it.skuId, "itemName", it.name, "number", String.valueOf(left > 0 ? left : it.qty),
                        "imageUrl", it.photo, "productSkuUnitPrice", Store.yuan(it.price), "isApply", left > 0 ? "1" : "0",
                        "desc", left > 0 ? "" : "已申请售后"));
            }
            a.add(o("orderID", o.id, "orderNumber", o.number, "orderStateName", "已完成", "orderItemList", items));
        }
        return a;
    }

    /** One record for a line of a completed order, for at most the units not yet under after-sale. */
    private Object create(Req q, String type) {
        Order o = order(q);
        Item it = null;
        for (Item x : o.items) if (x.id.equals(q.str("orderItemId"))) it = x;
        if (it == null) throw fail("订单中没有该商品");
        if (!"5".equals(o.state)) throw fail("订单完成后才能申请售后");
        int n = q.num("skuNum", 0), left = s.remaining(it);
        if (n < 1 || n > left) throw fail(left > 0 ? "申请数量应为1到" + left + "件" : "该商品已申请售后");
        List<Req.Part> photos = new ArrayList<>();
        for (Req.Part p : q.files) if (p.bytes.length > 0) photos.add(p);
        if (photos.size() > 3) throw fail("最多上传3张图片");
        AfterSale a = new AfterSale();
        a.id = s.id(); a.userId = q.user.id; a.orderId = o.id; a.itemId = it.id; a.type = type; a.qty = n;
        a.number = "AS" + Store.date(s.now(), "yyyyMMdd") + a.id; a.created = s.now();
        a.returnType = q.str("returnType"); a.questionDesc = q.str("questionDesc");
        a.contact = q.str("customerContactName"); a.tel = q.str("customerTel");
        a.pickUpAddress = q.str("pickUpAddress"); a.pickUpDistrictId = q.str("pickUpDistrictId");
        a.deliveryAddress = q.str("deliveryAddress"); a.deliveryDistrictId = q.str("deliveryDistrictId");
        for (Req.Part p : photos) a.photos.add(StubServer.keepFile(s, p));
        s.afterSales.add(a);
        log(a, a.created, "已提交" + typeName(a) + "申请，等待商家审核", a.contact.isEmpty() ? "买家" : a.contact);
        String seller = s.sellers.get(it.sellerId).name;
        final long price = it.price;
        for (int step = 1; step <= 3; step++) {
            final int st = step;
            s.at(a.created + st * Store.STEP, at -> {
                if (a.cancelled) return;
                a.step = st;
                if (st == 3 && "1".equals(a.type)) a.refund = price * a.qty;
                log(a, at, STEP_LOG[Integer.parseInt(a.type)][st] + (st == 3 && "1".equals(a.type) ? "，退款金额" + Store.yuan(a.refund) + "元" : ""), seller);
            });
        }
        return out(o("aftersaleId", a.id, "aftersaleNumber", a.number), "售后申请已提交");
    }

    private Object list(Req q) {
        int state = q.num("fetchState", 1);
        List<AfterSale> mine = new ArrayList<>();
        for (int i = s.afterSales.size() - 1; i >= 0; i--) {
            AfterSale a = s.afterSales.get(i);
            boolean finished = a.cancelled || a.step >= 3;
            if (a.userId.equals(q.user.id) && (state == 1 || (state == 3 && !finished) || (state == 4 && finished))) mine.add(a);
        }
        JSONArray out = new JSONArray();
        for (AfterSale a : Store.page(mine, q.num("page", 1), q.num("pageSize", 10))) {
            Item it = null;
            for (Order o : s.orders) if (o.id.equals(a.orderId)) it = item(o, a.itemId);
            out.add(o("aftersaleId", a.id, "aftersaleNumber", a.number, "itemName", it.name, "afterSaleStatusName", status(a),
                    "sellerName", s.sellers.get(it.sellerId).name, "afterSaleType", a.type,
                    "applyRefundAmount", "1".equals(a.type) ? Store.yuan(it.price * a.qty) : "0.00", "refundAmount", Store.yuan(a.refund),
                    "number", String.valueOf(a.qty), "cancle", !a.cancelled && a.step == 0 ? "1" : "0", "imageUrl", it.photo));
        }
        return out;
    }
}
