// Part of the replacement server that stands in for the shop's servers: the user's own records.
// Delivery addresses (one default at most) and the region tree; invoice titles; membership,
// enterprise application (multipart with a licence file), enterprise info, credit and
// affiliation. Approvals are timed steps on the server clock, decided by fixed rules.
package com.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.stub.server.Store.Address;
import com.stub.server.Store.Invoice;
import com.stub.server.Store.Region;
import com.stub.server.Store.User;

import static com.stub.server.StubServer.fail;
import static com.stub.server.StubServer.out;
import static com.stub.server.Store.o;

final class Members {
    private static final String[] INVOICE_FIELDS = {"headerType", "invoiceType", "header", "identificationNumber",
            "company", "taxphone", "bank", "bankAccount", "addressId"};
    private final Store s;

    Members(Store s) { this.s = s; }

    void register(StubServer.Routes r) {
        String u = "/api/cscmu/user/";
        r.shop(u + "delivery/buyerDeliveryList", q -> {
            JSONArray a = new JSONArray();
            for (Address x : s.addresses) if (x.userId.equals(q.user.id)) a.add(json(x, q.user));
            return a;
        });
        r.shop(u + "delivery/addBuyerDelivery", q -> {
            Address a = new Address();
            a.id = s.id(); a.userId = q.user.id;
            fill(a, q);
            s.addresses.add(a);
            return out(null, "地址已保存");
        });
        r.shop(u + "delivery/updateBuyerDelivery", q -> {
            fill(address(q), q);
            return out(null, "地址已修改");
        });
        r.shop(u + "delivery/deleteBuyerDelivery", q -> {
            s.addresses.remove(address(q));
            return out(null, "地址已删除");
        });
        r.shop(u + "delivery/getDeliveryById", q -> json(address(q), q.user));
        r.shop(u + "district/defaultAddress", q -> {
            for (Address x : s.addresses) if (x.userId.equals(q.user.id) && x.isDefault) return json(x, q.user);
            throw fail("暂无默认收货地址");
        });
        r.shop(u + "district/getAreaByParentId", q -> {
            JSONArray a = new JSONArray();
            if ("1".equals(q.str("code"))) {
                for (Region x : s.regions.values()) if (x.level == 2) a.add(o("districtId", x.id, "name", x.name));
                return a;
            }
            Region parent = s.regions.get(q.str("districtId"));
            for (Region x : q.str("districtId").isEmpty() ? s.provinces : parent == null ? java.util.List.<Region>of() : parent.children)
                a.add(o("districtId", x.id, "name", x.name));
            return a;
        });
        r.shop(u + "invoice/invoiceList", q -> {
            JSONArray a = new JSONArray();
            for (Invoice x : s.invoices)
                if (x.userId.equals(q.user.id) && x.fields.getString("headerType").equals(q.str("headerType"))
                        && x.fields.getString("invoiceType").equals(q.str("invoiceType"))) a.add(x.fields);
            return a;
        });
        r.shop(u + "invoice/addInvoice", q -> {
            Invoice x = new Invoice();
            x.id = s.id(); x.userId = q.user.id; x.fields = new JSONObject(true);
            setInvoice(x, q.obj());
            s.invoices.add(x);
            return out(x.fields, "发票信息已保存");
        });
        r.shop(u + "invoice/updateInvoice", q -> {
            setInvoice(invoice(q), q.obj());
            return out(null, "发票信息已修改");
        });
        r.shop(u + "invoice/deleteInvoice", q -> {
            s.invoices.remove(invoice(q));
            return out(null, "发票信息已删除");
        });
        r.shop(u + "invoice/getInvoice", q -> invoice(q).fields);
        r.shop(u + "member/checkUserMember", q -> o("state", q.user.memberState));
        r.shop(u + "member/checkUserRole", q -> o("isBuyer", Orders.isBuyer(q.user) ? "1" : "0"));
        r.shop(u + "member/getCompanyInfo", q -> o("companyInfo", q.user.companyName));
        r.shop(u + "member/personalRegistration", q -> {
            if (!"1".equals(q.user.memberState)) return out(null, "您已经是会员");
            q.user.memberState = "2";
            return out(null, "已成为个人会员");
        });
        r.shop(u + "buyerorganizationaudit/searchApplyState", q -> o("state", q.user.applyState, "unpassReason", q.user.unpassReason));
        r.shop(u + "buyerorganizationaudit/enterpriseRegister", this::enterpriseRegister);
        r.shop(u + "buyeradminorganization/searchEnterpriseInfo", q -> enterpriseInfo(q.user));
        r.shop(u + "apply/applyCredit", this::applyCredit);
        r.shop(u + "apply/cancelApplyCredit", q -> {
            if (!"2".equals(q.user.creditState)) throw fail("没有审核中的授信申请");
            q.user.creditState = "1"; q.user.creditApplication = null;
            return out(null, "已撤回授信申请");
        });
        r.shop(u + "organizationCorrelationtRecord/affiliatedParentCompany", this::affiliate);
        r.shop(u + "organizationCorrelationtRecord/cancelAffiliatedParentCompany", q -> {
            if ("1".equals(q.user.connectionState)) throw fail("尚未关联上级企业");
            q.user.connectionState = "1"; q.user.connectionName = "";
            return out(null, "已取消关联");
        });
        r.shop(u + "buyerOrganizationInfo/credit/creditSearch", q -> o("availabilityCredit",
                Store.yuan(q.user.creditTotal - q.user.creditUsed), "totalCredit", Store.yuan(q.user.creditTotal)));
        r.shop(u + "apply/checkAccountCanBeCreditPay", q -> {
            Store.Order o = s.order(q.user, q.str("orderNumber"));
            if (o == null) throw fail("订单不存在");
            User x = q.user;
            String state = "2".equals(x.memberState) || "1".equals(x.memberState) ? "1" : !"3".equals(x.creditState) ? "3"
                    : x.creditTotal - x.creditUsed < o.amount() ? "2" : "6";
            String[] names = {"", "个人会员无法使用", "可用额度不足", "未开通授信账户", "账户冻结中", "账户已注销", "可以使用授信支付"};
            return o("creditState", state, "creditStateName", names[Integer.parseInt(state)]);
        });
    }

    // ---- addresses ----

    private Address address(Req q) {
        Address a = s.address(q.user, q.str("id"));
        if (a == null) throw fail("地址不存在");
        return a;
    }

    /** Copies the request into the record: the region chain must exist; one default at most per user. */
    private void fill(Address a, Req q) {
        String district = q.str("districtId"), name = q.str("deliveryName"), phone = q.str("deliveryPhone").replace(" ", "");
        if (!s.regions.containsKey(district)) throw fail("请选择所在地区");
        if (name.isEmpty()) throw fail("请填写收货人");
        if (!phone.matches("1\\d{10}")) throw fail("请填写正确的手机号");
        String names = s.districtNames(district), detail = q.str("deliveryAddress");
        if (detail.equals(names) || detail.isEmpty()) throw fail("请填写详细地址");
        a.name = name; a.phone = phone; a.districtId = district; a.post = q.str("deliveryPost");
        a.detail = detail.startsWith(names) ? detail : names + detail;
        a.isDefault = "true".equals(q.str("isdefault"));
        if (a.isDefault) for (Address x : s.addresses) if (x != a && x.userId.equals(a.userId)) x.isDefault = false;
    }

    private JSONObject json(Address a, User u) {
        return o("id", a.id, "mdmUserId", u.mdmId, "deliveryName", a.name, "deliveryPhone", a.phone,
                "deliveryAddress", a.detail, "deliveryPost", a.post, "districtId", a.districtId,
                "districtNames", s.districtNames(a.districtId), "cityAddressName", s.cityName(a.districtId),
                "isdefault", String.valueOf(a.isDefault));
    }

    // ---- invoices ----

    private Invoice invoice(Req q) {
        for (Invoice x : s.invoices) if (x.userId.equals(q.user.id) && x.id.equals(q.str("id"))) return x;
        throw fail("发票信息不存在");
    }

    private static void setInvoice(Invoice x, JSONObject in) {
        for (String k : INVOICE_FIELDS) x.fields.put(k, in.getString(k) == null ? "" : in.getString(k));
        if ("0".equals(x.fields.getString("invoiceType")) || x.fields.getString("invoiceType").isEmpty()) x.fields.put("invoiceType", "1");
        x.fields.put("id", x.id);
        x.fields.put("default", in.getBooleanValue("default"));
    }

    /** Titles used in an order are kept for the invoice screen; the client's default ("0") title is not. */
    static void rememberInvoice(Store s, User u, JSONObject inv) {
        String head = inv.getString("headerType"), header = inv.getString("header");
        if (!("1".equals(head) || "2".equals(head)) || header == null || header.trim().isEmpty()) return;
        Invoice x = new Invoice();
        x.id = s.id(); x.userId = u.id; x.fields = new JSONObject(true);
        setInvoice(x, inv);
        for (Invoice old : s.invoices)
            if (old.userId.equals(u.id) && old.fields.getString("headerType").equals(head)
                    && old.fields.getString("invoiceType").equals(x.fields.getString("invoiceType"))
                    && old.fields.getString("header").equals(header)) {
                x.id = old.id; x.fields.put("id", old.id); old.fields = x.fields;
                return;
            }
        s.invoices.add(x);
    }

    // ---- enterprise ----

    private static boolean enterprise(User u) { return "3".equals(u.memberState) || "5".equals(u.memberState); }

    /** Approved one step later when the taxpayer number is 15-20 letters or digits, rejected otherwise. */
    private Object enterpriseRegister(Req q) {
        User u = q.user;
        if ("1".equals(u.applyState)) throw fail("企业认证审核中，请耐心等待");
        if (enterprise(u)) throw fail("已是企业会员");
        JSONObject form = new JSONObject(true);
        for (String k : new String[]{"applyName", "applyPhone", "bankAccount", "bankName", "districtId", "enterpriseAddress",
                "enterpriseContactNumber", "enterpriseName", "registPhone", "registerAddress", "taxpayerIdentificationNumber"}) {
            form.put(k, q.str(k));
        }
        for (String k : new String[]{"enterpriseName", "taxpayerIdentificationNumber", "applyName", "applyPhone"})
            if (form.getString(k).isEmpty()) throw fail("请填写完整的企业信息");
        Req.Part file = null;
        for (Req.Part p : q.files) if ("file".equals(p.name)) file = p;
        if (file == null || file.bytes.length == 0) throw fail("请上传营业执照");
        form.put("fileUrl", StubServer.keepFile(s, file));
        u.application = form;
        u.applyState = "1"; u.unpassReason = "";
        s.at(s.now() + Store.STEP, at -> {
            if (!"1".equals(u.applyState)) return;
            String tax = form.getString("taxpayerIdentificationNumber");
            if (!tax.matches("[0-9A-Za-z]{15,20}")) {
                u.applyState = "3"; u.unpassReason = "纳税人识别号应为15到20位字母或数字";
                return;
            }
            u.applyState = "2"; u.memberState = "3"; u.companyName = form.getString("enterpriseName");
            u.ticket = o("bankAccount", form.getString("bankAccount"), "bankName", form.getString("bankName"),
                    "registAddress", form.getString("registerAddress"), "registPhone", form.getString("registPhone"),
                    "taxpayerIdentificationNumber", tax);
        });
        return out(null, "企业认证已提交，等待审核");
    }

    /**
     * The purchase quota is the back office's (the seed's); what is used is the amount of the account's orders
     * paid in the quota's period on the server's clock: this month for type "1", this year for "2".
     */
    private Object enterpriseInfo(User u) {
        String period = "2".equals(u.quotaType) ? "yyyy" : "yyyyMM";
        long used = 0;
        for (Store.Order x : s.orders)
            if (x.userId.equals(u.id) && x.paid > 0 && !"4".equals(x.state)
                    && Store.date(x.paid, period).equals(Store.date(s.now(), period))) used += x.amount();
        return o("companyName", u.companyName, "backUrl", enterprise(u) ? s.baseUrl + "/page/enterprise-admin" : "",
                "limitType", u.quotaType.isEmpty() ? "1" : u.quotaType, "purchaseState", u.quotaType.isEmpty() ? "1" : "2",
                "creditState", u.creditState, "connectionState", u.connectionState,
                "connectionName", u.connectionName,
                "creditQuota", o("availableCreditQuota", Store.yuan(u.creditTotal - u.creditUsed), "totalCreditQuota", Store.yuan(u.creditTotal),
                        "alreadyCreditUsed", Store.yuan(u.creditUsed), "rejectsReason", u.creditReject),
                "purchaseQuota", o("availableQuota", Store.yuan(u.quotaTotal - used), "totalQuota", Store.yuan(u.quotaTotal),
                        "alreadyUsed", Store.yuan(used), "rejectsReason", ""),
                "ticketInfo", u.ticket);
    }

    /** Approved one step later up to the seed's limit, rejected above it; a withdrawn application is never decided. */
    private Object applyCredit(Req q) {
        User u = q.user;
        if (!enterprise(u)) throw fail("仅企业会员可申请授信");
        if (!"1".equals(u.creditState) && !"4".equals(u.creditState)) throw fail("已有授信申请或授信额度");
        long quota;
        try { quota = Store.cents(q.str("applyQuota")); } catch (RuntimeException e) { quota = 0; }
        if (quota <= 0 || q.str("applyName").isEmpty() || q.str("contactNumber").isEmpty()) throw fail("请填写申请人、联系电话和申请额度");
        u.creditState = "2"; u.creditReject = "";
        long limit = Store.cents(s.seed.getJSONObject("texts").getString("creditLimit"));
        final long asked = quota;
        final Object application = u.creditApplication = new Object();
        s.at(s.now() + Store.STEP, at -> {
            if (u.creditApplication != application) return;
            u.creditApplication = null;
            if (asked > limit) { u.creditState = "4"; u.creditReject = "申请额度超过上限" + Store.yuan(limit) + "元"; }
            else { u.creditState = "3"; u.creditTotal = asked; }
        });
        return out(null, "授信申请已提交");
    }

    /** Any non-empty key is accepted; the link is approved one step later. */
    private Object affiliate(Req q) {
        User u = q.user;
        if (!enterprise(u)) throw fail("仅企业会员可关联上级企业");
        if ("2".equals(u.connectionState) || "3".equals(u.connectionState)) throw fail("已有关联申请或已关联");
        if (q.str("companyName").isEmpty() || q.str("key").isEmpty() || q.str("phone").isEmpty()) throw fail("请填写企业名称、关联密钥和电话");
        if (q.str("companyName").equals(u.companyName)) throw fail("不能关联本企业");
        u.connectionState = "2"; u.connectionName = q.str("companyName");
        s.at(s.now() + Store.STEP, at -> { if ("2".equals(u.connectionState)) u.connectionState = "3"; });
        return out(null, "关联申请已提交");
    }
}
