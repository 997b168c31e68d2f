// Part of the replacement server that stands in for the shop's servers: the in-memory state.
// Everything the server knows lives here: the seeded catalogue, sellers and region tree, plus the
// accounts, carts, orders and after-sale records the app creates. Nothing is written to disk.
// State changes that no app action drives are queued as timed steps on the server clock (see at()).
package com.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

final class Store {
    // Delays of the steps no app action drives (server clock, see /stub/advance).
    static final long STEP = 60_000L;                      // shipping, verification, approvals, after-sale steps
    static final long UNPAID_CANCEL = 24 * 3600_000L;      // unpaid orders are cancelled after a day
    static final long AUTO_CONFIRM = 10 * 24 * 3600_000L;  // shipped orders are received after 10 days
    static final long EXTEND = 3 * 24 * 3600_000L;         // whetherExtend adds 3 days once
    static final long SMS_TTL = 5 * 60_000L;
    static final long TOKEN_TTL = 2 * 3600_000L;
    static final long REFRESH_TTL = 30 * 24 * 3600_000L;

    static final class Region {
        String id, name; Region parent; int level; final List<Region> children = new ArrayList<>();
    }
    static final class Category {
        String code, name; Category parent; int level; boolean recommended;
        final List<Category> children = new ArrayList<>();
    }
    static final class Seller {
        String id, name, phone, address, introduce, color; int fans; long freeThreshold, freight;
    }
    static final class Product {
        String id, name, category, rate; Seller seller; boolean hot; int sales;
        final List<String> attrNames = new ArrayList<>();
        final List<List<String>> attrValues = new ArrayList<>();
        final List<Sku> skus = new ArrayList<>();
    }
    static final class Sku {
        String id, color; Product product; List<String> values; long price; int stock; int sold;
        Set<String> areas; boolean onSale = true;
        String name() { return values.isEmpty() ? product.name : product.name + " " + String.join(" ", values); }
    }
    static final class User {
        String id, mdmId, phone, password, sessionKey = "";
        String memberState = "1", applyState = "4", unpassReason = "";
        final Map<String, String> answers = new LinkedHashMap<>();    // questionId -> answer
        final Set<String> follows = new HashSet<>();
        final Set<String> usedRequisitions = new HashSet<>();
        // enterprise side
        String companyName = ""; JSONObject application, ticket = new JSONObject();
        String creditState = "1", creditReject = "", connectionState = "1", connectionName = "";
        long creditTotal, creditUsed;
        Object creditApplication;                                      // the standing credit application, null when none
        String quotaType = ""; long quotaTotal;                        // purchase quota set by the back office ("" none)
    }
    static final class Token { User user; String access, refresh; long expires, refreshExpires; }
    static final class Sms { String id, phone, purpose, code; long expires; boolean used; int wrong; }
    static final class Address {
        String id, userId, name, phone, detail, post, districtId; boolean isDefault;
    }
    static final class Invoice { String id, userId; JSONObject fields; }
    static final class CartLine { String id, userId, skuId; int num; }
    static final class Item {
        String id, skuId, sellerId, name, photo; int qty; long price;
    }
    static final class Track { long time; String content, operator; }
    static final class Transfer { String company, account; long money, payTime; }
    static final class Order {
        String id, number, userId, state = "0", payType = "0", makeupState = "0", verificationState = "",
                rejectVerification = "", wetherExtend = "0", invoiceType, invoiceHeader, note = "",
                applicationNumber = "", cancelReason = "";
        long created, verificationTime, autoConfirmAt, goods, fees, paid;
        boolean creditPaid, extended;
        JSONObject address;
        final List<Item> items = new ArrayList<>();
        final Map<String, Long> sellerFees = new LinkedHashMap<>();
        final List<Track> track = new ArrayList<>();
        final List<Transfer> transfers = new ArrayList<>();
        long amount() { return goods + fees; }
    }
    static final class Payment { String waOrderNo, channel; Order order; boolean paid; }
    static final class AfterSale {
        String id, number, userId, orderId, itemId, type, returnType, questionDesc, contact, tel,
                pickUpAddress, pickUpDistrictId, deliveryAddress, deliveryDistrictId;
        int qty, step; boolean cancelled; long refund, created;
        final List<String> photos = new ArrayList<>();
        final List<Track> process = new ArrayList<>();
    }

    interface Job { void run(long at); }
    private static final class Timed { long due, seq; Job job; }

    final Map<String, Region> regions = new LinkedHashMap<>();
    final List<Region> provinces = new ArrayList<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final List<Category> topCategories = new ArrayList<>();
    final Map<String, Seller> sellers = new LinkedHashMap<>();
    final List<Product> products = new ArrayList<>();
    final Map<String, Sku> skus = new LinkedHashMap<>();
    final JSONObject seed;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    final List<Sms> sms = new ArrayList<>();
    final Map<String, String> lastSms = new HashMap<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Invoice> invoices = new ArrayList<>();
    final List<CartLine> cart = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Payment> payments = new HashMap<>();
    final List<AfterSale> afterSales = new ArrayList<>();
    final Map<String, Req.Part> files = new HashMap<>();

    private final PriorityQueue<Timed> queue = new PriorityQueue<>(
            Comparator.<Timed>comparingLong(t -> t.due).thenComparingLong(t -> t.seq));
    private long seq, clockOffset, nextId = 100000;
    private final Random random = new SecureRandom();
    String baseUrl = "";

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/stub-seed.json")) {
            if (in == null) throw new IllegalStateException("stub-seed.json is not on the class path");
            seed = JSON.parseObject(new String(Req.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        loadSeed();
    }

    // Seed loading. The seed also holds two ready accounts, handy for tests and for trying the app by hand:
    // phone 13800000000 with password "abc12345" (a personal member, memberState "2"), and phone
    // 13800000001 with password "abc12345" (an approved enterprise member, memberState "3", with an
    // approved credit line of 50000.00, a monthly purchase quota of 100000.00 and so the seed's purchase
    // requisitions).
    private void loadSeed() {
        for (Object o : seed.getJSONArray("regions")) addRegion((JSONArray) o, null, 1);
        for (Object o : seed.getJSONArray("categories")) addCategory((JSONObject) o, null, 1);
        for (Object o : seed.getJSONArray("sellers")) {
            JSONObject j = (JSONObject) o;
            Seller s = new Seller();
            s.id = j.getString("id"); s.name = j.getString("name"); s.phone = j.getString("phone");
            s.address = j.getString("address"); s.introduce = j.getString("introduce"); s.color = j.getString("color");
            s.fans = j.getIntValue("fans"); s.freeThreshold = cents(j.getString("freeThreshold"));
            s.freight = cents(j.getString("freight"));
            sellers.put(s.id, s);
        }
        int pid = 1;
        for (Object o : seed.getJSONArray("products")) {
            JSONObject j = (JSONObject) o;
            Product p = new Product();
            p.id = String.valueOf(pid++); p.name = j.getString("name"); p.category = j.getString("category");
            p.seller = sellers.get(j.getString("seller")); p.hot = j.getBooleanValue("hot");
            p.sales = j.getIntValue("sales"); p.rate = j.getString("rate");
            for (Object a : j.getJSONArray("attrs")) {
                p.attrNames.add(((JSONObject) a).getString("name"));
                p.attrValues.add(((JSONObject) a).getJSONArray("values").toJavaList(String.class));
            }
            for (Object so : j.getJSONArray("skus")) {
                JSONObject sj = (JSONObject) so;
                Sku s = new Sku();
                s.id = sj.getString("id"); s.product = p; s.values = sj.getJSONArray("values").toJavaList(String.class);
                s.price = cents(sj.getString("price")); s.stock = sj.getIntValue("stock"); s.color = sj.getString("color");
                s.areas = sj.containsKey("areas") ? new HashSet<>(sj.getJSONArray("areas").toJavaList(String.class)) : null;
                p.skus.add(s); skus.put(s.id, s);
            }
            products.add(p);
        }
        for (Object o : seed.getJSONArray("accounts")) {
            JSONObject j = (JSONObject) o;
            User u = newUser(j.getString("phone"), j.getString("password"));
            if (j.containsKey("memberState")) u.memberState = j.getString("memberState");
            if (j.containsKey("applyState")) u.applyState = j.getString("applyState");
            if (j.containsKey("companyName")) u.companyName = j.getString("companyName");
            if (j.containsKey("creditState")) u.creditState = j.getString("creditState");
            if (j.containsKey("creditTotal")) u.creditTotal = cents(j.getString("creditTotal"));
            if (j.containsKey("purchaseQuota")) {
                u.quotaType = j.getJSONObject("purchaseQuota").getString("limitType");
                u.quotaTotal = cents(j.getJSONObject("purchaseQuota").getString("totalQuota"));
            }
        }
    }

    private void addRegion(JSONArray a, Region parent, int level) {
        Region r = new Region();
        r.id = a.getString(0); r.name = a.getString(1); r.parent = parent; r.level = level;
        regions.put(r.id, r);
        (parent == null ? provinces : parent.children).add(r);
        for (int i = 2; i < a.size(); i++) addRegion(a.getJSONArray(i), r, level + 1);
    }

    private void addCategory(JSONObject j, Category parent, int level) {
        Category c = new Category();
        c.code = j.getString("code"); c.name = j.getString("name"); c.parent = parent; c.level = level;
        c.recommended = j.getBooleanValue("recommended");
        categories.put(c.code, c);
        (parent == null ? topCategories : parent.children).add(c);
        if (j.containsKey("children")) for (Object o : j.getJSONArray("children")) addCategory((JSONObject) o, c, level + 1);
    }

    // ---- clock and timed steps ----

    long now() { return System.currentTimeMillis() + clockOffset; }

    /** Moves the server clock forward and runs every step that falls due. */
    void advance(long ms) { clockOffset += ms; tick(); }

    void at(long due, Job job) {
        Timed t = new Timed(); t.due = due; t.seq = seq++; t.job = job; queue.add(t);
    }

    /** Runs due steps in order; a step's own time is passed on, so chained steps stay evenly spaced. */
    void tick() {
        long now = now();
        while (!queue.isEmpty() && queue.peek().due <= now) {
            Timed t = queue.poll();
            t.job.run(t.due);
        }
    }

    // ---- ids, codes, money, text ----

    String id() { return String.valueOf(++nextId); }

    String code6() { return String.format("%06d", random.nextInt(1_000_000)); }

    String hex() {
        byte[] b = new byte[16]; random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static long cents(String yuan) {
        if (yuan == null || yuan.trim().isEmpty()) return 0;
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    static String yuan(long cents) { return BigDecimal.valueOf(cents, 2).toPlainString(); }

    static String date(long ms, String pattern) { return new SimpleDateFormat(pattern).format(new Date(ms)); }

    String img(String name) { return baseUrl + "/img/" + name + ".png"; }

    String skuImg(Sku s) { return img("sku-" + s.id); }

    /** The colour of a generated placeholder image: goods, sellers and categories have their own. */
    int colourOf(String name) {
        String hex = null;
        if (name.startsWith("sku-") && skus.containsKey(name.substring(4))) hex = skus.get(name.substring(4)).color;
        if (name.startsWith("seller-") && sellers.containsKey(name.substring(7))) hex = sellers.get(name.substring(7)).color;
        if (hex != null) return Integer.parseInt(hex.substring(1), 16);
        int[] palette = {0xef9a9a, 0xce93d8, 0x9fa8da, 0x80cbc4, 0xc5e1a5, 0xffe082, 0xffab91, 0xbcaaa4};
        return palette[Math.floorMod(name.hashCode(), palette.length)];
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- lookups shared by the areas ----

    User newUser(String phone, String password) {
        User u = new User();
        u.id = id(); u.mdmId = "88" + u.id; u.phone = phone; u.password = password;
        users.put(u.id, u);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** The province of a district id (any level), or null for an unknown id. */
    Region province(String districtId) {
        Region r = regions.get(districtId);
        while (r != null && r.parent != null) r = r.parent;
        return r;
    }

    /** Names from the province down to the district, joined without separator as the app does. */
    String districtNames(String districtId) {
        StringBuilder s = new StringBuilder();
        for (Region r = regions.get(districtId); r != null; r = r.parent) s.insert(0, r.name);
        return s.toString();
    }

    String cityName(String districtId) {
        Region r = regions.get(districtId);
        while (r != null && r.level > 2) r = r.parent;
        return r == null ? "" : r.name;
    }

    /** Stock of a sku where the buyer is: 0 where the sku is not sold; an unknown district limits nothing. */
    int stockIn(Sku s, String districtId) {
        if (!s.onSale) return 0;
        Region p = province(districtId);
        if (s.areas != null && p != null && !s.areas.contains(p.id)) return 0;
        return s.stock;
    }

    boolean inCategory(Sku s, String code) {
        for (Category c = categories.get(s.product.category); c != null; c = c.parent) if (c.code.equals(code)) return true;
        return false;
    }

    Address address(User u, String id) {
        for (Address a : addresses) if (a.userId.equals(u.id) && a.id.equals(id)) return a;
        return null;
    }

    Order order(User u, String idOrNumber) {
        for (Order o : orders) if (o.userId.equals(u.id) && (o.id.equals(idOrNumber) || o.number.equals(idOrNumber))) return o;
        return null;
    }

    /** Units of an order line still open to after-sale: bought minus every record not cancelled. */
    int remaining(Item it) {
        int n = it.qty;
        for (AfterSale a : afterSales) if (a.itemId.equals(it.id) && !a.cancelled) n -= a.qty;
        return n;
    }

    int cartCount(User u) {
        int n = 0;
        for (CartLine c : cart) if (c.userId.equals(u.id)) n += c.num;
        return n;
    }

    void track(Order o, long at, String content, String operator) {
        Track t = new Track(); t.time = at; t.content = content; t.operator = operator;
        o.track.add(0, t);
    }
}
