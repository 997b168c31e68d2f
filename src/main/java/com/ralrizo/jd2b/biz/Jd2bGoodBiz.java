/*
 * Issues the product-catalogue requests: category list and tree, filtered product lists, product
 * detail, specifications, stock, freight, and one seller's product list. Every method takes the
 * same path. It puts the arguments into a data object, wraps it with HttpBiz.generateDataParams
 * and attaches the HttpBiz.getHeader headers. It then posts the JSON asynchronously, logs the
 * parsed Jd2bResponseObject and publishes it on RxBus under a GoodsTags tag. The methods share no
 * state, so several can be in flight at once, and their results are told apart only by tag.
 */
package com.ralrizo.jd2b.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.OkHttpUtils.callback.BeanCallBack;
import com.ralrizo.base.OkHttpUtils.request.PostRequest;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.common.request.config.BaseURLConfig;
import com.common.util.LogUtil;

public class Jd2bGoodBiz {
    //获取所有商品的类目信息
    public static void getCategoryList(Context context) {
        // Sends an empty data object. This call and getCategoryListData differ only in endpoint
        // and bus tag, so a subscriber must listen on the tag for the result it wants.
        JSONObject params = new JSONObject();
        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "getCategoryList", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmp/product/sku/getCategoryList")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(generateDataForJsonParams.toString());

        // Only onResponse is implemented, and the parsed object is posted regardless of its
        // status, so the subscriber has to check whether the call succeeded.
        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "getCategoryList: " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "GoodsTagsGetCategoryList");
            }
        });
    }

    //获取类目信息
    public static void getCategoryListData(Context context) {
        JSONObject params = new JSONObject();
        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "getCategoryListData", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmp/product/category/getCategorysTree")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(generateDataForJsonParams.toString());

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "getCategoryListData: " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "GoodsTagsGetCategoryListData");
            }
        });
    }

    //分类商品列表
    public static void getProductList(Context context, String isHot, String categoryCode, String skuName, String page, String pageSize, String sortByPrice, String sortBySale, String districtId, boolean productOption, String maxPrice, String minPrice) {
        // Paging, sort and price arguments are all strings, so they serialize as JSON strings, for
        // example page "1" rather than 1. Null arguments are put into the map, but fastjson omits
        // null values when writing, so an unset filter is simply absent from the body.
        JSONObject params = new JSONObject();
        params.put("isHot", isHot);
        params.put("categoryCode", categoryCode);
        params.put("districtId", districtId);
        params.put("skuName", skuName);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("sortByPrice", sortByPrice);
        params.put("sortBySale", sortBySale);
        // The boolean becomes isStock "1" when true and "0" otherwise, so this field is always
        // present, unlike the nullable string filters.
        if (productOption) {
            params.put("isStock", "1");
        } else {
            params.put("isStock", "0");
        }
        // The price bounds here are named minPrice and maxPrice, while getSellerProductList sends
        // its range as minMainPrice and maxMainPrice.
        params.put("minPrice", minPrice);
        params.put("maxPrice", maxPrice);

        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "getProductList", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmp/product/sku/getProductList")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(generateDataForJsonParams.toString());

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "getProductList: " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "GoodsTagsGetProductList");
            }
        });
    }

    //商品详情
    public static void getProductDetailById(Context context, String skuId) {
        JSONObject params = new JSONObject();
        // getProductDetailById and getSpecificationById send the same single skuId field, and only
        // the endpoint and bus tag tell their results apart.
        params.put("skuId", skuId);

        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "getProductDetailById", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmp/product/sku/getProductDetailById")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(generateDataForJsonParams.toString());

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "getProductDetailById: " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "GoodsTagsGetProductDetailById");
            }
        });
    }

    //获取商品规格参数
    public static void getSpecificationById(Context context, String skuId) {
        JSONObject params = new JSONObject();
        params.put("skuId", skuId);

        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "getSpecificationById", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmp/product/specification/searchSpecificationList")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(generateDataForJsonParams.toString());

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "getSpecificationById: " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "GoodsTagsGetSpecificationById");
            }
        });
    }

    //获取商品库存
    public static void getProductStock(Context context, String districtId, String skuId) {
        JSONObject params = new JSONObject();
        params.put("skuId", skuId);
        // Both skuId and districtId go into the body. Because nothing is cached here, stock for
        // another district needs a new call.
        params.put("districtId", districtId);

        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "getProductStock", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmp/product/sku/getProductStock")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(generateDataForJsonParams.toString());

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "getProductStock: " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "GoodsTagsGetProductStock");
            }
        });
    }

    //运费
    public static void freight(Context context) {
        JSONObject params = new JSONObject();
        // Sends an empty data object, so the request depends only on the envelope fields and the
        // token header.
        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "freight", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmp/product/sku/freight")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(generateDataForJsonParams.toString());

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "freight: " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "GoodsTagsFreight");
            }
        });
    }

    //商家发布的商品列表
    public static void getSellerProductList(Context context, String districtId, String maxMainPrice, String minMainPrice, String page, String pageSize, String sellerId, String skuName, String sortByPrice) {
        // All eight fields are strings put exactly as passed. Sorting here takes only sortByPrice,
        // whereas getProductList also accepts sortBySale.
        JSONObject params = new JSONObject();
        params.put("districtId", districtId);
        params.put("maxMainPrice", maxMainPrice);
        params.put("minMainPrice", minMainPrice);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("sellerId", sellerId);
        params.put("skuName", skuName);
        params.put("sortByPrice", sortByPrice);

        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "getSellerProductList", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmp/product/sku/getSellerProductList")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(generateDataForJsonParams.toString());

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "getSellerProductList: " + retJsonObj.toString());
                // GoodsTagsGetSellerProductList is distinct from GoodsTagsGetProductList, so a
                // listener on the general product list does not receive seller results.
                RxBus.getInstance().post(retJsonObj, "GoodsTagsGetSellerProductList");
            }
        });
    }
}
