// Part of the replacement server that stands in for the shop's servers: the catalogue.
// Home sections, ads and hot categories; the category tree; product lists (keyword, category,
// price range, stock in the district, sorting, paging); product detail, specs and stock by
// district; sellers, their goods and following. All of it is computed from the seed.
package com.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.stub.server.Store.Category;
import com.stub.server.Store.Seller;
import com.stub.server.Store.Sku;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.stub.server.StubServer.fail;
import static com.stub.server.StubServer.out;
import static com.stub.server.Store.o;

final class Catalogue {
    private final Store s;

    Catalogue(Store s) { this.s = s; }

    void register(StubServer.Routes r) {
        r.shop("/api/cscmp/product/category/getRecommendForReclassifyList", this::home);
        r.shop("/api/cscmp/product/homepageAdvertisement/getAdvertises", q -> ads());
        r.shop("/api/cscmp/product/category/HotSellingFirstCategory", q -> {
            JSONArray a = new JSONArray();
            for (Category c : s.topCategories)
                a.add(o("categoryCode", c.code, "categoryName", c.name, "categoryImgUrl", s.img("cat-" + c.code)));
            return a;
        });
        r.shop("/api/cscmp/product/category/getCategorysTree", q -> tree());
        r.shop("/api/cscmp/product/sku/getCategoryList", q -> {
            JSONArray a = new JSONArray();
            for (Category c : s.topCategories) {
                JSONArray subs = new JSONArray();
                for (Category c2 : c.children) subs.add(o("categoryCode", c2.code, "categoryName", c2.name, "subCategorys", new JSONArray()));
                a.add(o("categoryCode", c.code, "categoryName", c.name, "subCategorys", subs));
            }
            return a;
        });
        r.shop("/api/cscmp/product/sku/getProductList", q -> list(q, null, "minPrice", "maxPrice"));
        r.shop("/api/cscmp/product/sku/getSellerProductList", q -> {
            if (!s.sellers.containsKey(q.str("sellerId"))) throw fail("店铺不存在");
            return list(q, q.str("sellerId"), "minMainPrice", "maxMainPrice");
        });
        r.shop("/api/cscmp/product/sku/getProductDetailById", q -> detail(sku(q.str("skuId"))));
        r.shop("/api/cscmp/product/specification/searchSpecificationList", q -> specs(sku(q.str("skuId"))));
        r.shop("/api/cscmp/product/sku/getProductStock", q -> stock(q));
        r.shop("/api/cscmu/user/district/buyerDeliveryStock", q -> stock(q));
        r.shop("/api/cscmp/product/sku/freight", q -> out(null, s.seed.getJSONObject("texts").getString("freight")));
        r.shop("/api/cscmu/user/seller/getMerchantInfo", q -> {
            Seller x = seller(q.str("sellerId"));
            return o("sellerId", x.id, "sellerName", x.name, "imgUrl", s.img("seller-" + x.id), "phoneNum", x.phone,
                    "contractAddress", x.address, "introduce", x.introduce, "fansNums", fans(x),
                    "isCollected", q.user.follows.contains(x.id) ? 1 : 0);
        });
        r.shop("/api/cscmu/user/follow/merchant", q -> {
            Seller x = seller(q.str("sellerId"));
            boolean now = !q.user.follows.remove(x.id);
            if (now) q.user.follows.add(x.id);
            return out(o("fansNums", fans(x), "isCollected", now ? 1 : 0), now ? "关注成功" : "已取消关注");
        });
    }

    private Sku sku(String id) {
        Sku k = s.skus.get(id);
        if (k == null || !k.onSale) throw fail("商品不存在或已下架");
        return k;
    }

    private Seller seller(String id) {
        Seller x = s.sellers.get(id);
        if (x == null) throw fail("店铺不存在");
        return x;
    }

    private int fans(Seller x) {
        int n = x.fans;
        for (Store.User u : s.users.values()) if (u.follows.contains(x.id)) n++;
        return n;
    }

    static int sales(Sku k) {
        int n = k.product.sales;
        for (Sku x : k.product.skus) n += x.sold;
        return n;
    }

    private JSONObject brief(Sku k) {
        return o("skuId", k.id, "sellerId", k.product.seller.id, "skuName", k.name(), "mainPrice", Store.yuan(k.price),
                "mainPhotoUrl", s.skuImg(k), "productSalecount", String.valueOf(sales(k)));
    }

    /** Home: one page of top-level category sections (the screen replaces its content per page). */
    private Object home(Req q) {
        String district = q.str("districtId");
        List<JSONObject> sections = new ArrayList<>();
        for (Category c : s.topCategories) {
            JSONArray goods = new JSONArray();
            for (Sku k : s.skus.values())
                if (goods.size() < 6 && s.inCategory(k, c.code) && s.stockIn(k, district) > 0) goods.add(brief(k));
            if (!goods.isEmpty()) sections.add(o("classifyId", c.code, "classifyName", c.name, "classifyNameList", goods));
        }
        JSONArray recommended = new JSONArray();
        for (Store.Product p : s.products) {
            if (!p.hot || recommended.size() >= 6) continue;
            for (Sku k : p.skus) if (s.stockIn(k, district) > 0) { recommended.add(brief(k)); break; }
        }
        return o("reclassifyList", Store.page(sections, q.num("page", 1), q.num("pageSize", 10)), "recommendationList", recommended);
    }

    private Object ads() {
        JSONArray a = new JSONArray();
        int n = 0;
        for (Object x : s.seed.getJSONArray("ads")) {
            JSONObject j = (JSONObject) x;
            String type = j.getString("configType"), target = j.getString("target");
            String param = "{}", link = "";
            if ("1".equals(type)) link = s.baseUrl + "/page/" + target;
            if ("2".equals(type)) param = o("categoryCode", target).toJSONString();
            if ("3".equals(type)) param = o("skuId", target, "sellerId", s.skus.get(target).product.seller.id).toJSONString();
            n++;
            a.add(o("advertiseName", j.getString("name"), "advertisePosition", j.getString("position"),
                    "advertiseSpecialSlogan", j.getString("slogan"), "linkUrl", link, "photoUrl", s.img("ad-" + n),
                    "requestParam", param, "serialNumber", String.valueOf(n), "configType", type));
        }
        return a;
    }

    private Object tree() {
        JSONArray top = new JSONArray(), recommended = new JSONArray();
        for (Category c1 : s.topCategories) {
            JSONArray l2 = new JSONArray();
            for (Category c2 : c1.children) {
                JSONArray l3 = new JSONArray();
                for (Category c3 : c2.children) {
                    JSONObject leaf = o("categoryCode", c3.code, "categoryName", c3.name, "photoUrl", s.img("cat-" + c3.code));
                    l3.add(leaf);
                    if (c3.recommended) recommended.add(leaf);
                }
                l2.add(o("categoryCode", c2.code, "categoryName", c2.name, "subCategorys", l3));
            }
            top.add(o("categoryCode", c1.code, "categoryName", c1.name, "subCategorys", l2));
        }
        return o("categorysListResponseList", top, "recommendedcategoryList", recommended);
    }

    /** Product list: every filter the request names, then sorting, then a 1-based page. */
    private Object list(Req q, String sellerId, String minKey, String maxKey) {
        String district = q.str("districtId"), word = q.str("skuName").toLowerCase(), cat = q.str("categoryCode");
        long min = q.str(minKey).isEmpty() ? Long.MIN_VALUE : Store.cents(q.str(minKey));
        long max = q.str(maxKey).isEmpty() ? Long.MAX_VALUE : Store.cents(q.str(maxKey));
        List<Sku> found = new ArrayList<>();
        for (Sku k : s.skus.values()) {
            if (!k.onSale || (sellerId != null && !k.product.seller.id.equals(sellerId))) continue;
            if ("1".equals(q.str("isHot")) && !k.product.hot) continue;
            if (!cat.isEmpty() && !s.inCategory(k, cat)) continue;
            if (!word.isEmpty() && !k.name().toLowerCase().contains(word)) continue;
            if (k.price < min || k.price > max) continue;
            if ("1".equals(q.str("isStock")) && s.stockIn(k, district) <= 0) continue;
            found.add(k);
        }
        if ("0".equals(q.str("sortBySale"))) found.sort(Comparator.comparingInt(Catalogue::sales).reversed());
        if ("0".equals(q.str("sortByPrice"))) found.sort(Comparator.comparingLong(k -> k.price));
        if ("1".equals(q.str("sortByPrice"))) found.sort(Comparator.comparingLong((Sku k) -> k.price).reversed());
        JSONArray a = new JSONArray();
        for (Sku k : Store.page(found, q.num("page", 1), q.num("pageSize", 10))) {
            boolean has = s.stockIn(k, district) > 0;
            JSONObject j = brief(k);
            j.put("stockState", has ? "1" : "2");
            j.put("stockStateName", has ? "有货" : "无货");
            a.add(j);
        }
        return a;
    }

    private Object detail(Sku k) {
        String spec = k.values.isEmpty() ? "" : "<p>规格：" + String.join(" ", k.values) + "</p>";
        return o("skuId", k.id, "skuName", k.name(), "mainPrice", Store.yuan(k.price), "favorableRate", k.product.rate,
                "productSalecount", String.valueOf(sales(k)), "sellerId", k.product.seller.id, "sellerName", k.product.seller.name,
                "detail", "<h3>" + k.name() + "</h3>" + spec + "<p>店铺：" + k.product.seller.name + "</p><img src=\"" + s.skuImg(k) + "\" width=\"100%\"/>",
                "productPhoto", JSONArray.parseArray("[\"" + s.skuImg(k) + "\"]"));
    }

    private static String code(Store.Product p, int attr, int value) { return p.id + "_" + attr + "_" + value; }

    /** The spec matrix of the product family that holds the sku. */
    private Object specs(Sku k) {
        Store.Product p = k.product;
        JSONArray attrs = new JSONArray(), list = new JSONArray();
        JSONArray curCodes = new JSONArray(), curValues = new JSONArray();
        for (int i = 0; i < p.attrNames.size(); i++) {
            JSONArray values = new JSONArray();
            for (int j = 0; j < p.attrValues.get(i).size(); j++)
                values.add(o("attributeCode", code(p, i, j), "attributeValue", p.attrValues.get(i).get(j)));
            attrs.add(o("attributeName", p.attrNames.get(i), "attributeValues", values));
            int j = p.attrValues.get(i).indexOf(k.values.get(i));
            curCodes.add(code(p, i, j));
            curValues.add(k.values.get(i));
        }
        for (Sku x : p.skus) {
            JSONArray codes = new JSONArray();
            for (int i = 0; i < p.attrNames.size(); i++) codes.add(code(p, i, p.attrValues.get(i).indexOf(x.values.get(i))));
            list.add(o("skuId", x.id, "attCode", codes, "price", Store.yuan(x.price), "productName", x.name(), "mainphotourl", s.skuImg(x)));
        }
        return o("attributeType", p.attrNames.isEmpty() ? "1" : "2", "currentSkuAttrCode", curCodes,
                "currentSkuAttrValue", curValues, "attrListResponseList", attrs, "skuList", list);
    }

    /** "1" ample (100 or more), "2" none here, "0" limited: the screen then shows stockNum. */
    private Object stock(Req q) {
        int n = s.stockIn(sku(q.str("skuId")), q.str("districtId"));
        return o("stockState", n <= 0 ? "2" : n >= 100 ? "1" : "0", "stockNum", String.valueOf(Math.max(n, 0)));
    }
}
