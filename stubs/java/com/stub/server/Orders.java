// Part of the replacement server that stands in for the shop's servers: cart, orders and payment.
// Cart lines per user; one order per submit (from the cart or buy-now), priced from the seed plus
// a delivery fee per seller under its free-delivery threshold; pay types; simulated payment (no money moves: an order is paid when
// the app's pay-state query comes back, or at once by credit); public-to-public transfers and
// purchase-requisition (EAS) orders. Shipping, verification, approval and auto-confirm are timed
// steps on the server clock (Store.STEP and friends).
package com.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.stub.server.Store.CartLine;
import com.stub.server.Store.Item;
import com.stub.server.Store.Order;
import com.stub.server.Store.Payment;
import com.stub.server.Store.Seller;
import com.stub.server.Store.Sku;
import com.stub.server.Store.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

import static com.stub.server.StubServer.fail;
import static com.stub.server.StubServer.out;
import static com.stub.server.Store.o;

final class Orders {
    private static final String[] STATE_NAMES = {"待付款", "", "待发货", "待收货", "已取消", "已完成"};
    private final Store s;

    Orders(Store s) { this.s = s; }

    void register(StubServer.Routes r) {
        String cart = "/api/cscmo/shoppingCart/", ord = "/api/cscmo/order/orders/", pay = "/api/cscmo/order/pay/";
        r.shop(cart + "listBySeller", q -> cartBySeller(q.user, q.str("districtId")));
        r.shop(cart + "getShoppingCartList", q -> cartBySeller(q.user, ""));
        r.shop(cart + "getShopCarNum", q -> o("shoppingCarCount", String.valueOf(s.cartCount(q.user))));
        r.shop(cart + "addIntoShoppingCart", q -> {
            addToCart(q.user, q.str("skuId"), q.num("num", 0));
            return out(null, "加入购物车成功");
        });
        r.shop(cart + "updateShoppingCart", this::updateCart);
        r.shop(cart + "deleteShoppingCartItems", q -> {
            Set<String> ids = new HashSet<>(q.arr("shoppCartItemIds").toJavaList(String.class));
            s.cart.removeIf(c -> c.userId.equals(q.user.id) && ids.contains(c.id));
            return out(null, "已删除");
        });
        r.shop(cart + "addBatchIntoShoppingCart", q -> {
            Order o = order(q);
            for (Item it : o.items) addToCart(q.user, it.skuId, it.qty);
            return out(null, "已加入购物车");
        });
        r.shop(ord + "getPuchaseRequisitionList", q -> requisitions(q.user));
        r.shop(ord + "getPayBeforeDistributionFeeDetail", q -> {
            // only the SKUs come: the quantities are the user's cart lines, from which the order is made
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String id : q.arr("skuId").toJavaList(String.class)) counts.put(sku(id).id, 1);
            for (CartLine c : s.cart) if (c.userId.equals(q.user.id) && counts.containsKey(c.skuId)) counts.put(c.skuId, c.num);
            return o("distributionFeeContents", feeRows(skus(counts), fees(counts)));
        });
        r.shop(ord + "submitOrder", this::submit);
        r.shop(ord + "getOrderList", this::list);
        r.shop(ord + "getOrderDetail", q -> detail(order(q)));
        r.shop(ord + "getPayAfterDistributionFeeDetail", q -> {
            JSONArray rows = new JSONArray();
            for (String id : q.arr("orderId").toJavaList(String.class)) {
                Order o = s.order(q.user, id);
                if (o == null) throw fail("订单不存在");
                List<Sku> list = new ArrayList<>();
                for (Item it : o.items) list.add(s.skus.get(it.skuId));
                rows.addAll(feeRows(list, o.sellerFees));
            }
            return o("distributionFeeContents", rows);
        });
        r.shop(ord + "cancelOrder", this::cancelOrder);
        r.shop(ord + "confirmReceived", q -> {
            Order o = order(q);
            if (!"3".equals(o.state)) throw fail("订单当前不能确认收货");
            complete(o, s.now(), "买家已确认收货");
            return out(null, "已确认收货");
        });
        r.shop(ord + "whetherExtend", q -> {
            Order o = order(q);
            if (!"3".equals(o.state) || o.extended) throw fail("每个订单只能延长收货一次");
            o.extended = true;
            o.wetherExtend = "0";
            o.autoConfirmAt += Store.EXTEND;
            s.track(o, s.now(), "买家延长收货3天", "买家");
            return out(null, "已延长收货3天");
        });
        r.shop(ord + "getExpressInfo", q -> {
            Order o = order(q);
            JSONArray a = new JSONArray();
            for (Store.Track t : o.track)
                a.add(o("msgTime", Store.date(t.time, "yyyy-MM-dd HH:mm:ss"), "content", t.content, "operator", t.operator));
            return o("orderId", o.id, "orderTrack", a);
        });
        r.shop(ord + "getFreight", q -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            Object d = q.data;
            if (d instanceof JSONArray)
                for (Object x : (JSONArray) d) counts.merge(sku(((JSONObject) x).getString("skuId")).id, ((JSONObject) x).getIntValue("skuCount"), Integer::sum);
            long sum = 0;
            for (long f : fees(counts).values()) sum += f;
            return Store.yuan(sum);
        });
        r.shop("/api/cscmo/order/ratio/getServiceFeeRatio", q -> "0.00");
        r.shop(pay + "getPayType", q -> {
            JSONArray a = new JSONArray();
            for (Object x : s.seed.getJSONArray("payTypes")) {
                JSONObject j = ((JSONObject) x).clone();
                j.put("imgUrl", s.img("pay-" + j.getString("code")));
                a.add(j);
            }
            return a;
        });
        r.shop(pay + "payRequest", this::payRequest);
        r.shop("/api/fdpay/pay/pay/appPayStateQuery", this::payState);
        r.shop(pay + "getReceiptInfo", q -> s.seed.getJSONObject("receipt"));
        r.shop("/api/cscmo/order/payrecord/getHistoryInfo", q -> {
            Set<String> accounts = new LinkedHashSet<>(), companies = new LinkedHashSet<>();
            for (Order o : s.orders)
                if (o.userId.equals(q.user.id)) for (Store.Transfer t : o.transfers) { accounts.add(t.account); companies.add(t.company); }
            return o("accounts", new JSONArray(new ArrayList<>(accounts)), "companys", new JSONArray(new ArrayList<>(companies)));
        });
        r.shop(pay + "getPayHistory", q -> {
            Order o = s.order(q.user, q.str("orderNumber"));
            if (o == null) throw fail("订单不存在");
            JSONArray a = new JSONArray();
            for (int i = o.transfers.size() - 1; i >= 0; i--) {
                Store.Transfer t = o.transfers.get(i);
                a.add(o("companyName", t.company, "payAccount", t.account, "money", Store.yuan(t.money), "payTime", String.valueOf(t.payTime)));
            }
            return a;
        });
        r.shop(pay + "public2publicTransfers", this::transfer);
    }

    // ---- helpers ----

    private Sku sku(String id) {
        Sku k = s.skus.get(id);
        if (k == null || !k.onSale) throw fail("商品不存在或已下架");
        return k;
    }

    private Order order(Req q) {
        Order o = s.order(q.user, q.str("orderId"));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    static boolean isBuyer(User u) { return !"1".equals(u.memberState); }

    /**
     * One flat delivery fee (the seed's "freight") per seller whose goods in the order (SKU id to quantity)
     * stay under its free-delivery threshold, the gap the cart shows; a seller that reaches it charges none.
     */
    private LinkedHashMap<String, Long> fees(Map<String, Integer> counts) {
        LinkedHashMap<String, Long> goods = new LinkedHashMap<>(), m = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Sku k = s.skus.get(e.getKey());
            goods.merge(k.product.seller.id, k.price * e.getValue(), Long::sum);
        }
        for (Map.Entry<String, Long> e : goods.entrySet()) {
            Seller x = s.sellers.get(e.getKey());
            if (e.getValue() < x.freeThreshold) m.put(x.id, x.freight);
        }
        return m;
    }

    private List<Sku> skus(Map<String, Integer> counts) {
        List<Sku> list = new ArrayList<>();
        for (String id : counts.keySet()) list.add(s.skus.get(id));
        return list;
    }

    private JSONArray feeRows(List<Sku> list, Map<String, Long> fees) {
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Long> e : fees.entrySet()) {
            JSONArray photos = new JSONArray();
            for (Sku k : list) if (k.product.seller.id.equals(e.getKey()) && !photos.contains(s.skuImg(k))) photos.add(s.skuImg(k));
            rows.add(o("sellerName", s.sellers.get(e.getKey()).name, "expressAmount", Store.yuan(e.getValue()),
                    "photoInfo", o("imageUrl", photos)));
        }
        return rows;
    }

    // ---- cart ----

    private void addToCart(User u, String skuId, int num) {
        Sku k = sku(skuId);
        if (num < 1) throw fail("数量至少为1");
        CartLine line = null;
        for (CartLine c : s.cart) if (c.userId.equals(u.id) && c.skuId.equals(skuId)) line = c;
        int total = num + (line == null ? 0 : line.num);
        if (total > k.stock) throw fail("库存不足，最多可购买" + k.stock + "件");
        if (line == null) {
            line = new CartLine();
            line.id = s.id(); line.userId = u.id; line.skuId = skuId;
            s.cart.add(line);
        }
        line.num = total;
    }

    private Object updateCart(Req q) {
        int num = q.num("num", 0);
        if (num < 1) throw fail("数量至少为1");
        for (CartLine c : s.cart) {
            if (c.userId.equals(q.user.id) && c.skuId.equals(q.str("skuId"))) {
                if (num > s.skus.get(c.skuId).stock) throw fail("库存不足");
                c.num = num;
                return out(null, "已修改");
            }
        }
        throw fail("购物车中没有该商品");
    }

    /** Cart lines grouped by seller. type: "0" orderable, "1" off the shelf, "2" none in the district, "3" more than in stock. */
    private Object cartBySeller(User u, String district) {
        Map<String, JSONArray> bySeller = new LinkedHashMap<>();
        for (int i = s.cart.size() - 1; i >= 0; i--) {
            CartLine c = s.cart.get(i);
            if (!c.userId.equals(u.id)) continue;
            Sku k = s.skus.get(c.skuId);
            int stock = s.stockIn(k, district);
            String type = !k.onSale ? "1" : stock <= 0 ? "2" : c.num > stock ? "3" : "0";
            bySeller.computeIfAbsent(k.product.seller.id, x -> new JSONArray()).add(o("shoppCartItemId", c.id, "skuId", k.id,
                    "num", String.valueOf(c.num), "price", Store.yuan(k.price), "skuProductName", k.name(),
                    "skuProductPhotoUrl", s.skuImg(k), "type", type));
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<String, JSONArray> e : bySeller.entrySet()) {
            Seller x = s.sellers.get(e.getKey());
            a.add(o("sellerId", x.id, "sellerName", x.name, "freightFreeThreshold", Store.yuan(x.freeThreshold), "productItem", e.getValue()));
        }
        return a;
    }

    // ---- orders ----

    /** Open purchase requisitions: enterprise members only, each usable by one order. */
    private JSONArray requisitions(User u) {
        JSONArray a = new JSONArray();
        if (!"3".equals(u.memberState) && !"4".equals(u.memberState) && !"5".equals(u.memberState)) return a;
        for (Object x : s.seed.getJSONArray("requisitions")) {
            JSONObject j = ((JSONObject) x).clone();
            if (u.usedRequisitions.contains(j.getString("applicationNumber"))) continue;
            j.put("applicationDate", Store.date(s.now(), "yyyy-MM-dd"));
            a.add(j);
        }
        return a;
    }

    private Object submit(Req q) {
        User u = q.user;
        if (!isBuyer(u)) throw fail("请先开通会员再下单");
        Store.Address addr = s.address(u, q.str("userAddressId"));
        if (addr == null) throw fail("请选择收货地址");
        JSONArray lines = q.arr("skus");
        if (lines.isEmpty()) throw fail("请选择要购买的商品");
        Map<String, Integer> counts = new LinkedHashMap<>();
        Set<String> cartIds = new HashSet<>();
        for (Object x : lines) {
            JSONObject j = (JSONObject) x;
            int n;
            try { n = Integer.parseInt(String.valueOf(j.getString("skuCount")).trim()); } catch (NumberFormatException e) { n = 0; }
            if (n < 1) throw fail("商品数量有误");
            counts.merge(sku(j.getString("skuId")).id, n, Integer::sum);
            if (j.getString("shoppCartItemId") != null) cartIds.add(j.getString("shoppCartItemId"));
        }
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Sku k = s.skus.get(e.getKey());
            if (s.stockIn(k, addr.districtId) < e.getValue()) throw fail(k.name() + " 在该地区库存不足");
        }
        boolean eas = "1".equals(q.str("sourceType"));
        String appNo = q.str("applicationNumber");
        if (eas) {
            boolean open = false;
            for (Object x : requisitions(u)) open |= ((JSONObject) x).getString("applicationNumber").equals(appNo);
            if (!open) throw fail("采购申请单不可用");
            u.usedRequisitions.add(appNo);
        }
        Order o = new Order();
        o.id = s.id(); o.userId = u.id; o.created = s.now();
        o.number = Store.date(o.created, "yyyyMMdd") + o.id;
        o.address = o("deliveryName", addr.name, "deliveryPhone", addr.phone, "deliveryAddress", addr.detail, "districtId", addr.districtId);
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Sku k = s.skus.get(e.getKey());
            Item it = new Item();
            it.id = s.id(); it.skuId = k.id; it.sellerId = k.product.seller.id; it.name = k.name(); it.photo = s.skuImg(k);
            it.qty = e.getValue(); it.price = k.price;
            o.items.add(it);
            o.goods += it.price * it.qty;
            k.stock -= it.qty; k.sold += it.qty;
        }
        o.sellerFees.putAll(fees(counts));
        for (long f : o.sellerFees.values()) o.fees += f;
        JSONObject inv = q.obj().getJSONObject("invoice");
        if (inv == null) inv = new JSONObject();
        o.invoiceType = "2".equals(inv.getString("invoiceType")) ? "2" : "1";
        o.invoiceHeader = inv.getString("header") == null ? "个人" : inv.getString("header");
        Members.rememberInvoice(s, u, inv);
        o.note = q.str("notice");
        s.cart.removeIf(c -> c.userId.equals(u.id) && cartIds.contains(c.id));
        s.orders.add(o);
        s.track(o, o.created, "订单已提交，等待付款", "系统");
        if (eas) {
            o.payType = "7"; o.applicationNumber = appNo;
            s.track(o, o.created, "采购申请单 " + appNo + " 审批中", "系统");
            s.at(o.created + Store.STEP, at -> { if ("0".equals(o.state)) markPaid(o, at, "7", "采购申请审批通过"); });
        }
        s.at(o.created + Store.UNPAID_CANCEL, at -> {
            if ("0".equals(o.state) && !"0".equals(o.verificationState)) cancel(o, at, "超时未支付，系统自动取消", "系统");
        });
        return out(o("orderNumber", o.number, "amount", Store.yuan(o.amount())), "订单提交成功");
    }

    /** Paid: waits for shipping, which comes one step later; receipt is confirmed automatically after AUTO_CONFIRM. */
    void markPaid(Order o, long at, String payType, String text) {
        o.state = "2"; o.payType = payType; o.paid = at;
        s.track(o, at, text, "系统");
        s.at(at + Store.STEP, shipAt -> {
            if (!"2".equals(o.state)) return;
            o.state = "3"; o.wetherExtend = "1"; o.autoConfirmAt = shipAt + Store.AUTO_CONFIRM;
            s.track(o, shipAt, "商家已发货，快递单号 SF" + o.id, s.sellers.get(o.items.get(0).sellerId).name);
            s.at(o.autoConfirmAt, new Store.Job() {
                public void run(long due) {
                    if (!"3".equals(o.state)) return;
                    if (due < o.autoConfirmAt) s.at(o.autoConfirmAt, this);
                    else complete(o, due, "超时自动确认收货");
                }
            });
        });
    }

    private void complete(Order o, long at, String text) {
        o.state = "5"; o.wetherExtend = "0";
        s.track(o, at, text + "，交易完成", "系统");
    }

    private void cancel(Order o, long at, String reason, String by) {
        o.state = "4"; o.cancelReason = reason; o.wetherExtend = "0";
        for (Item it : o.items) { Sku k = s.skus.get(it.skuId); k.stock += it.qty; k.sold -= it.qty; }
        User u = s.users.get(o.userId);
        if (o.creditPaid) { u.creditUsed -= o.amount(); o.creditPaid = false; }
        u.usedRequisitions.remove(o.applicationNumber);
        s.track(o, at, "订单已取消：" + reason, by);
    }

    private Object cancelOrder(Req q) {
        Order o = order(q);
        if ("0".equals(o.verificationState) && "0".equals(o.state)) throw fail("对公转账核销中，不能取消");
        if (!"0".equals(o.state) && !"2".equals(o.state)) throw fail("当前订单状态不能取消");
        String reason = q.str("reasonDesc").isEmpty() ? "买家取消" : q.str("reasonDesc");
        cancel(o, s.now(), reason + ("2".equals(o.state) ? "（已退款）" : ""), "买家");
        return out(null, "订单已取消");
    }

    private String remaining(Order o) {
        if (!"0".equals(o.state) || "7".equals(o.payType) || "0".equals(o.verificationState)) return "";
        long left = Math.max(0, o.created + Store.UNPAID_CANCEL - s.now()) / 60_000;
        return "剩余" + left / 60 + "小时" + left % 60 + "分";
    }

    private Object list(Req q) {
        Set<String> states;
        switch (q.str("fetchState")) {
            case "0": states = Set.of("0"); break;
            case "1": states = Set.of("2", "3"); break;
            case "2": states = Set.of("5"); break;
            case "4": states = Set.of("4"); break;
            default: states = Set.of("0", "2", "3", "4", "5");
        }
        List<Order> mine = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            Order o = s.orders.get(i);
            if (o.userId.equals(q.user.id) && states.contains(o.state)) mine.add(o);
        }
        JSONArray a = new JSONArray();
        for (Order o : Store.page(mine, q.num("page", 1), q.num("pageSize", 10))) {
            int qty = 0;
            JSONArray photos = new JSONArray();
            for (Item it : o.items) { qty += it.qty; photos.add(it.photo); }
            a.add(o("orderId", o.id, "orderNumber", o.number, "orderState", o.state, "orderStateName", STATE_NAMES[Integer.parseInt(o.state)],
                    "orderAmount", Store.yuan(o.amount()), "orderTime", String.valueOf(o.created), "quantity", String.valueOf(qty),
                    "skuName", o.items.get(0).name + (o.items.size() > 1 ? " 等" + o.items.size() + "种商品" : ""), "photoList", photos,
                    "makeupState", o.makeupState, "verificationState", o.verificationState, "rejectverification", o.rejectVerification,
                    "wetherExtend", o.wetherExtend, "remainingTime", remaining(o), "payType", o.payType));
        }
        return a;
    }

    private Object detail(Order o) {
        JSONArray items = new JSONArray();
        for (Item it : o.items) {
            boolean open = "5".equals(o.state) && s.remaining(it) > 0;
            items.add(o("orderItemId", it.id, "productSkuid", it.skuId, "productId", s.skus.get(it.skuId).product.id,
                    "sellerId", it.sellerId, "productName", it.name, "quantity", String.valueOf(it.qty), "price", Store.yuan(it.price),
                    "imageUrl", new JSONArray(Collections.singletonList(it.photo)), "isApply", open ? "1" : "0",
                    "rejectReason", open || !"5".equals(o.state) ? "" : "已申请售后"));
        }
        Set<String> names = new LinkedHashSet<>();
        for (Item it : o.items) names.add(s.sellers.get(it.sellerId).name);
        Seller first = s.sellers.get(o.items.get(0).sellerId);
        return o("orderId", o.id, "orderNumber", o.number, "orderState", o.state, "orderStateName", STATE_NAMES[Integer.parseInt(o.state)],
                "orderTime", String.valueOf(o.created), "deliveryName", o.address.getString("deliveryName"),
                "deliveryPhone", o.address.getString("deliveryPhone"), "deliveryAddress", o.address.getString("deliveryAddress"),
                "applicantNumber", o.applicationNumber, "orderItem", items,
                "sellerOrderInfo", o("sellerName", String.join("、", names), "contactPhone", first.phone, "afterSaleMark", "售后电话 " + first.phone),
                "payType", o.payType, "invoiceType", o.invoiceType, "invoiceHeader", o.invoiceHeader, "note", o.note,
                "totalSkusAmount", Store.yuan(o.goods), "payAmount", Store.yuan(o.amount()), "makeupState", o.makeupState,
                "verificationState", o.verificationState, "verificationTime", o.verificationTime == 0 ? "" : String.valueOf(o.verificationTime),
                "rejectverification", o.rejectVerification, "cancelReason", o.cancelReason);
    }

    // ---- payment ----

    private Order payable(User u, String number) {
        Order o = s.order(u, number);
        if (o == null) throw fail("订单不存在");
        if (!"0".equals(o.state)) throw fail("订单当前状态不能支付");
        if ("7".equals(o.payType)) throw fail("采购申请订单无需在线支付");
        if ("0".equals(o.verificationState)) throw fail("对公转账核销中");
        return o;
    }

    private Object payRequest(Req q) {
        Order o = payable(q.user, q.str("orderNo"));
        int channel = q.num("payChannel", -1);
        Payment p = new Payment();
        p.waOrderNo = "WA" + s.id(); p.order = o; p.channel = String.valueOf(channel);
        String money = Store.yuan(o.amount());
        if (channel == 3) {
            User u = q.user;
            if (!"3".equals(u.creditState)) throw fail("未开通授信账户");
            if (u.creditTotal - u.creditUsed < o.amount()) throw fail("可用额度不足");
            u.creditUsed += o.amount();
            o.creditPaid = true;
            p.paid = true;
            markPaid(o, s.now(), "6", "授信支付成功");
        } else if (channel < 0 || channel > 2) {
            throw fail("不支持的支付方式");
        }
        s.payments.put(p.waOrderNo, p);
        return out(o("appPayRequest", o("orderNo", o.number, "amount", money, "channel", p.channel).toJSONString(),
                "orderNo", o.number, "payMoney", money, "tn", "9" + p.waOrderNo.substring(2), "waOrderNo", p.waOrderNo),
                channel == 3 ? "支付成功" : "请完成支付");
    }

    /** The app asks after returning from the pay SDK: no real payment exists here, so it stays unpaid. */
    private Object payState(Req q) {
        Payment p = s.payments.get(q.str("waOrderNo"));
        if (p == null || !p.order.userId.equals(q.user.id)) throw fail("支付单不存在");
        return p.paid ? o("payState", "0", "payMsg", "支付成功") : o("payState", "1", "payMsg", "订单未支付");
    }

    /** A public-to-public transfer: verified one step later; short of the amount it is rejected and may be topped up. */
    private Object transfer(Req q) {
        User u = q.user;
        if (!"3".equals(u.memberState) && !"4".equals(u.memberState) && !"5".equals(u.memberState)) throw fail("账号暂无此权限");
        Order o = payable(u, q.str("orderNumber"));
        if (q.str("companyName").isEmpty() || q.str("payAccount").isEmpty()) throw fail("请填写付款单位和账号");
        Store.Transfer t = new Store.Transfer();
        t.company = q.str("companyName"); t.account = q.str("payAccount");
        try {
            t.money = Store.cents(q.str("money"));
            t.payTime = new SimpleDateFormat("yyyy-MM-dd").parse(q.str("payTime")).getTime();
        } catch (ParseException | RuntimeException e) {
            throw fail("请填写正确的金额和付款日期");
        }
        if (t.money <= 0) throw fail("请填写正确的金额和付款日期");
        o.transfers.add(t);
        o.payType = "5"; o.verificationState = "0"; o.makeupState = "2"; o.rejectVerification = "";
        s.track(o, s.now(), "已提交对公转账信息，等待核销", "买家");
        s.at(s.now() + Store.STEP, at -> {
            if (!"0".equals(o.state) || !"0".equals(o.verificationState)) return;
            long sum = 0;
            for (Store.Transfer x : o.transfers) sum += x.money;
            o.verificationTime = at;
            if (sum >= o.amount()) {
                o.verificationState = "2"; o.makeupState = "0";
                markPaid(o, at, "5", "对公转账核销通过");
            } else {
                o.verificationState = "1"; o.makeupState = "1";
                o.rejectVerification = "已转账" + Store.yuan(sum) + "元，少于订单金额" + Store.yuan(o.amount()) + "元，请补足差额";
                s.track(o, at, "对公转账核销不通过：" + o.rejectVerification, "系统");
            }
        });
        return out(null, "提交成功，等待核销");
    }
}
