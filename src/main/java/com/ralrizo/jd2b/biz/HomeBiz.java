/*
 * Fetches the three home-page data sets from the product endpoints: recommended products,
 * advertisements and hot-selling first-level categories. Each method builds a small business
 * object and has HttpBiz.generateDataParams wrap it in the shared envelope with the stored tokens.
 * It then posts that envelope as JSON with the HttpBiz.getHeader headers and publishes the parsed
 * Jd2bResponseObject on RxBus under a method-specific tag. The calls are asynchronous and
 * independent, so a caller gets results only by subscribing to those tags.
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

/**
 * 首页
 */

public class HomeBiz {
    //推荐
    public static void getRecommend(Context context, int page, int pageSize, String districtId) {
        JSONObject params = new JSONObject();
        // page and pageSize are put as ints, so they go out as JSON numbers, unlike the string
        // paging fields that Jd2bGoodBiz.getProductList sends.
        params.put("page", page);
        params.put("districtId", districtId);
        params.put("pageSize", pageSize);

        // generateDataParams uses the tag argument only for its log line, and the returned
        // envelope nests params under "data".
        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "getRecommend", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmp/product/category/getRecommendForReclassifyList")
                .tag(context)
                .postJson(generateDataForJsonParams.toString())
                .headers(HttpBiz.getHeader(context));

        // Only onResponse is implemented in this callback, and the parsed object is posted
        // whatever status it carries, so checking success is left to the subscriber.
        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", " getRecommend : " + retJsonObj.toString());
                // The tag string is the only link to the listener. If it is renamed here without
                // changing the subscriber side, the result is still posted but nobody receives it.
                RxBus.getInstance().post(retJsonObj, "CarTagsRecommend");
            }
        });
    }

    //广告
    public static void getAdvertises(Context context, String districtId) {
        JSONObject params = new JSONObject();
        params.put("districtId", districtId);

        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "getAdvertises", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmp/product/homepageAdvertisement/getAdvertises")
                .tag(context)
                .postJson(generateDataForJsonParams.toString())
                .headers(HttpBiz.getHeader(context));

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", " getAdvertises : " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "CarTagsGetAdvertises");
            }
        });
    }

    //热销类目
    public static void getFirstCategory(Context context, String districtId) {
        JSONObject params = new JSONObject();

        // Sends an empty data object, so the request carries only the envelope fields and the
        // token header.
        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "getFirstCategory", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmp/product/category/HotSellingFirstCategory")
                .tag(context)
                .postJson(generateDataForJsonParams.toString())
                .headers(HttpBiz.getHeader(context));

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", " getFirstCategory : " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "CarTagsFirstCategory");
            }
        });
    }

}
