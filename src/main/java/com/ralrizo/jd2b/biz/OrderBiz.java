/*
 * Sends order and payment requests to the backend and hands each decoded answer to screens through
 * RxBus under a fixed tag per call, so callers get no return value and must subscribe to the
 * matching tag. Every method except payStateQuery wraps its entity with
 * HttpBiz.generateDataParams, posts it with HttpBiz.getHeader and tags the request with the given
 * Context, which lets the activity base classes cancel it in onPause. payStateQuery instead posts
 * a flat map signed with an MD5 of HttpBiz.formatUrlMap's output, under HttpBiz.getPayHeader. Only
 * submitOrder drives a loading indicator, and only it overrides onError.
 */
package com.ralrizo.jd2b.biz;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.OkHttpUtils.callback.BeanCallBack;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.order.OrderObj;
import com.ralrizo.jd2b.bean.order.Pub2pubParam;
import com.ralrizo.jd2b.bean.order.SubmitOrderParam;
import com.common.request.config.BaseURLConfig;
import com.ralrizo.jd2b.util.JD2BLoadingUtils;
import com.prinero.lifelib.lib.utils.CommonUtils;
import com.common.util.LogUtil;
import com.prinero.lifelib.lib.utils.MD5;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class OrderBiz {
    /**
     * Channel codes 0, 1 and 2; payRequest forwards its payChannel int as given and does not check
     * it against these.
     */
    public static final int PayType_WeiXing = 0;
    public static final int PayType_ZhiFuBao = 1;
    public static final int PayType_YingLian = 2;

    /**
     * 提交订单
     */
    public static void submitOrder(final Context context, SubmitOrderParam param) {
        // Only this call shows a loading indicator. It is hidden when the answer has been posted or
        // the request has failed; an empty answer is not posted.
        JD2BLoadingUtils.showLoading(context);
        // fastjson converts the bean to a JSONObject built from its getters, which
        // generateDataParams then wraps together with the method name.
        JSONObject paramJO = HttpBiz.generateDataParams(context, "submitOrder",
                (JSONObject) JSON.toJSON(param));
        // Tagging with the Context lets BaseExActivity and the swipe-back base activities cancel
        // this request from onPause via cancelTag.
        OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/orders/submitOrder")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(paramJO.toString())
                .execute(new BeanCallBack<Jd2bResponseObject>() {
                    @Override
                    public void onResponse(Jd2bResponseObject responseObj) {
                        LogUtil.i("MyOkHttp", " submitOrder : " + responseObj);
                        if (responseObj != null) {
                            // Subscribers must listen for this exact, case-sensitive tag string to
                            // receive the answer.
                            RxBus.getInstance().post(responseObj, "submitOrder");
                        }
                        // Runs whether or not the answer was null, so the indicator does not stay
                        // up after any response.
                        JD2BLoadingUtils.hidengLoading();
                    }

                    @Override
                    public void onError(Request request, Response response, Exception e) {
                        // The base callback's error handling runs first, and the indicator is then
                        // hidden so a failed submit does not leave it showing.
                        super.onError(request, response, e);
                        JD2BLoadingUtils.hidengLoading();
                    }
                });
    }

    /**
     * 查询运费
     */
    public static void getFreight(final Context context, List<OrderObj> list) {
        // Serializing the list to a string and parsing it back yields a JSONArray, so the data
        // payload is an array of order objects rather than a single object.
        JSONObject paramJO = HttpBiz.generateDataParams(context, "getFreight", JSON.parseArray(JSON.toJSONString(list)));
        OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/orders/getFreight")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(paramJO.toString())
                .execute(new BeanCallBack<Jd2bResponseObject>() {
                    @Override
                    public void onResponse(Jd2bResponseObject responseObj) {
                        LogUtil.i("MyOkHttp", " getFreight : " + responseObj.toString());
                        // Only onResponse posts, so a failed request delivers nothing on
                        // GetFreight and subscribers get no event for the failure.
                        RxBus.getInstance().post(responseObj, "GetFreight");
                    }
                });
    }

    /**
     * 服务费比例
     */
    public static void getServiceFeeRatio(final Context context) {
        // The entity is an empty JSONObject; only the method name and whatever generateDataParams
        // and the headers add describe the query.
        JSONObject paramJO = HttpBiz.generateDataParams(context, "getServiceFeeRatio", new JSONObject());
        OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/ratio/getServiceFeeRatio")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(paramJO.toString())
                .execute(new BeanCallBack<Jd2bResponseObject>() {
                    @Override
                    public void onResponse(Jd2bResponseObject responseObj) {
                        LogUtil.i("MyOkHttp", " getServiceFeeRatio : " + responseObj.toString());
                        RxBus.getInstance().post(responseObj, "GetServiceFeeRatio");
                    }
                });
    }

    /**
     * 提单前配送费明细
     *
     * @param context 上下文
     * @param skuIds  skuIds
     *                List<String>
     */
    public static void getPayBeforeDistributionFeeDetail(final Context context, List<String> skuIds) {
        JSONObject entity = new JSONObject();
        // The whole list goes under the singular key skuId, so the server receives an array as
        // that value, e.g. skuId: [A1, B2].
        entity.put("skuId", skuIds);
        JSONObject paramJO = HttpBiz.generateDataParams(context, "getPayBeforeDistributionFeeDetail", entity);
        OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/orders/getPayBeforeDistributionFeeDetail")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(paramJO.toString())
                .execute(new BeanCallBack<Jd2bResponseObject>() {
                    @Override
                    public void onResponse(Jd2bResponseObject responseObj) {
                        LogUtil.i("MyOkHttp", " getPayBeforeDistributionFeeDetail : " + responseObj.toString());
                        RxBus.getInstance().post(responseObj, "GetPayBeforeDistributionFeeDetail");
                    }
                });
    }

    /**
     * 对公转账提交
     */
    public static void public2publicTransfers(final Context context, Pub2pubParam param) {
        // Round-tripping through a JSON string gives a JSONObject of the bean's serialized fields,
        // the same shape submitOrder gets from JSON.toJSON.
        JSONObject paramJO = HttpBiz.generateDataParams(context, "public2publicTransfers", JSONObject.parseObject(JSON.toJSONString(param)));
        OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/pay/public2publicTransfers")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(paramJO.toString())
                .execute(new BeanCallBack<Jd2bResponseObject>() {
                    @Override
                    public void onResponse(Jd2bResponseObject responseObj) {
                        LogUtil.i("MyOkHttp", " public2publicTransfers : " + responseObj.toString());
                        RxBus.getInstance().post(responseObj, "Public2publicTransfers");
                    }
                });
    }

    /**
     * 用户查询开票信息
     */
    public static void getReceiptInfo(final Context context) {
        JSONObject paramJO = HttpBiz.generateDataParams(context, "getReceiptInfo", new JSONObject());
        OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/pay/getReceiptInfo")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(paramJO.toString())
                .execute(new BeanCallBack<Jd2bResponseObject>() {
                    @Override
                    public void onResponse(Jd2bResponseObject responseObj) {
                        LogUtil.i("MyOkHttp", " getReceiptInfo : " + responseObj.toString());
                        RxBus.getInstance().post(responseObj, "GetReceiptInfo");
                    }
                });
    }

    /**
     * 查询订单支付记录
     */
    public static void getPayHistory(final Context context, String orderNumber) {
        JSONObject entity = new JSONObject();
        entity.put("orderNumber", orderNumber);

        JSONObject paramJO = HttpBiz.generateDataParams(context, "getPayHistory", entity);
        OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/pay/getPayHistory")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(paramJO.toString())
                .execute(new BeanCallBack<Jd2bResponseObject>() {
                    @Override
                    public void onResponse(Jd2bResponseObject responseObj) {
                        LogUtil.i("MyOkHttp", " getPayHistory : " + responseObj.toString());
                        RxBus.getInstance().post(responseObj, "GetPayHistory");
                    }
                });
    }

    /**
     * 根据用户Id获取历史记录
     */
    public static void getHistoryInfo(final Context context, String mdmUserId) {
        JSONObject entity = new JSONObject();
        entity.put("mdmUserId", mdmUserId);

        JSONObject paramJO = HttpBiz.generateDataParams(context, "getHistoryInfo", entity);
        OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/payrecord/getHistoryInfo")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(paramJO.toString())
                .execute(new BeanCallBack<Jd2bResponseObject>() {
                    @Override
                    public void onResponse(Jd2bResponseObject responseObj) {
                        LogUtil.i("MyOkHttp", " getHistoryInfo : " + responseObj.toString());
                        RxBus.getInstance().post(responseObj, "GetHistoryInfo");
                    }
                });
    }

    /**
     * 查询支持的支付渠道
     */
    public static void getPayType(final Context context) {

        JSONObject entity = new JSONObject();
        // systemType is sent as the fixed Integer 2 on every call.
        entity.put("systemType", Integer.valueOf(2));

        JSONObject paramJO = HttpBiz.generateDataParams(context, "getPayType", entity);
        OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/pay/getPayType")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(paramJO.toString())
                .execute(new BeanCallBack<Jd2bResponseObject>() {
                    @Override
                    public void onResponse(Jd2bResponseObject responseObj) {
                        LogUtil.i("MyOkHttp", " getPayType : " + responseObj.toString());
                        RxBus.getInstance().post(responseObj, "OrderTagGetPayType");
                    }
                });
    }

    /**
     * 发起支付请求
     */
    public static void payRequest(final Context context, String orderNo, int payChannel) {
        JSONObject entity = new JSONObject();
        entity.put("orderNo", orderNo);
        // payChannel is boxed from the caller's int without a range check; see the PayType_
        // constants for the codes 0 to 2.
        entity.put("payChannel", Integer.valueOf(payChannel));
        // subAppId is a fixed string, while appId is read from CommonUtils each time a payment is
        // requested.
        entity.put("subAppId", "YOUR_WX_SUB_APP_ID");
        entity.put("appId", CommonUtils.getAppId());
        JSONObject paramJO = HttpBiz.generateDataParams(context, "payRequest", entity);
        OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/pay/payRequest")
                .tag(context)
                .headers(HttpBiz.getHeader(context))
                .postJson(paramJO.toString())
                .execute(new BeanCallBack<Jd2bResponseObject>() {
                    @Override
                    public void onResponse(Jd2bResponseObject responseObj) {
                        LogUtil.i("MyOkHttp", " payRequest : " + responseObj.toString());
                        RxBus.getInstance().post(responseObj, "OrderTagPayRequest");
                    }
                });
    }

    /**
     * 查询支付状态
     */
    public static void payStateQuery(final Context context, String waOrderNo) {
        // A single raw HashMap serves first as the signing input and then, once sign is added, as
        // the request body.
        HashMap paramMap = new HashMap<>();
        paramMap.put("waOrderNo", waOrderNo);
        String key = "YOUR_SIGN_KEY";
        // The sign input is built before sign is put into the map, so the signature never covers
        // itself; the key and both false flags go to formatUrlMap as they stand.
        String sortString = HttpBiz.formatUrlMap(paramMap, key, false, false);
        String sign = MD5.md5(sortString);// 签名字段
        paramMap.put("sign", sign);
        LogUtil.i("MyOkHttp", "payStateQuery: " + JSON.toJSONString(paramMap));
        OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/fdpay/pay/pay/appPayStateQuery")
                .tag(context)
                .headers(HttpBiz.getPayHeader(context))
                .postJson(JSON.toJSONString(paramMap))
                .execute(new BeanCallBack<Jd2bResponseObject>() {
                    @Override
                    public void onResponse(Jd2bResponseObject responseObj) {
                        // The null branch only changes how the log line is built; the answer is
                        // posted below even when null, so subscribers of this tag must accept
                        // null.
                        if (responseObj != null) {
                            LogUtil.i("MyOkHttp", "payStateQuery: " + responseObj.toString());
                        } else {
                            LogUtil.i("MyOkHttp", "payStateQuery: " + responseObj);
                        }
                        RxBus.getInstance().post(responseObj, "eventTagsPayStateQuery");
                    }
                });
    }


}
