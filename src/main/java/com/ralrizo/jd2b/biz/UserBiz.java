/*
 * Wraps the app's member, address, order, seller, cart and credit backend calls as static methods.
 * Each method fires a POST and publishes the reply on RxBus instead of returning it. Every method
 * except enterpriseRegister follows the same path: it fills a fastjson JSONObject with the call's
 * fields, hands it to HttpBiz.generateDataParams along with an operation name, and posts the
 * result as JSON to a path under BaseURLConfig.BASE_URL with HttpBiz.getHeader headers. In
 * onResponse it logs the reply and posts it under either a fixed string key or a tag supplied by
 * the caller. enterpriseRegister instead sends a multipart form with a single stored token header.
 * All methods are void, so a caller receives a result only by listening on the matching bus key.
 */
package com.ralrizo.jd2b.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.OkHttpUtils.callback.BeanCallBack;
import com.ralrizo.base.OkHttpUtils.model.RequestHeaders;
import com.ralrizo.base.OkHttpUtils.model.RequestParams;
import com.ralrizo.base.OkHttpUtils.request.PostRequest;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.enterprise.EnterpriseParam;
import com.common.request.config.BaseURLConfig;
import com.ralrizo.jd2b.domin.CoreModel;
import com.common.util.LogUtil;
import com.prinero.lifelib.lib.utils.PreferencesUtil;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds no fields. Calls made through it share nothing here and meet only on the bus keys they
 * publish to, so two calls that post to the same fixed key cannot be told apart by key alone.
 */
public class UserBiz {

    /**
     * 获取公司关联信息
     */
    public static void getCompanyInfo(final Context context) {
        // The data object stays empty because this call sends no fields of its own, so anything
        // identifying the user travels only through what generateDataParams and getHeader add.
        JSONObject data = new JSONObject();
        // The operation name here matches the last segment of the endpoint path and the label in
        // the log line below. Keep all three in step when copying this pattern for a new call.
        JSONObject dataParams = HttpBiz.generateDataParams(context, "getCompanyInfo", data);

        // Both the JSON body and the headers are derived from the same context, so a context that
        // lacks the stored session data affects both.
        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/member/getCompanyInfo")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        // The result is handed to this callback rather than returned. Any code that needs it must
        // listen on the bus key posted below.
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "getCompanyInfo: " + responseObject.toString());
                // The whole response object is published as received; nothing here inspects its
                // fields first. Listeners on UserTagsGetCompanyInfo must check its contents
                // themselves.
                RxBus.getInstance().post(responseObject, "UserTagsGetCompanyInfo");
            }
        });
    }

    /**
     * 判断用户角色
     */
    public static void checkUserRole(final Context context) {
        JSONObject data = new JSONObject();
        JSONObject dataParams = HttpBiz.generateDataParams(context, "checkUserRole", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/member/checkUserRole")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        // This callback, unlike the others in this class, also overrides onError so that listeners
        // hear about failures as well as replies.
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "checkUserRole: " + responseObject.toString());
                RxBus.getInstance().post(responseObject, "UserTagsCheckUserRole");
            }

            @Override
            public void onError(Request request, Response response, Exception e) {
                // Calling super first keeps whatever default error handling BeanCallBack provides
                // before the extra notice is posted.
                super.onError(request, response, e);
                // Failure is signalled by an empty string on a separate key,
                // UserTagsCheckUserRoleError. The payload carries no detail, so a listener learns
                // only that the call failed, not why.
                RxBus.getInstance().post("", "UserTagsCheckUserRoleError");
            }
        });
    }

    /**
     * 采购方返回收货地列表
     */
    public static void buyerDeliveryList(final Context context, final String mdmUserId, final String tag) {
        JSONObject data = new JSONObject();
        // mdmUserId is put without any check, so a null or empty value reaches generateDataParams
        // unchanged.
        data.put("mdmUserId", mdmUserId);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "buyerDeliveryList", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/delivery/buyerDeliveryList")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "buyerDeliveryList: " + responseObject.toString());
                // Posting to the caller's tag rather than a fixed key lets several screens request
                // this list at once. Each receives only its own reply, as long as they pass
                // distinct tags.
                RxBus.getInstance().post(responseObject, tag);
            }
        });
    }

    /**
     * 根据父区域id查询子区域
     */
    public static void getAreaByParentId(final Context context, final String districtId) {
        JSONObject data = new JSONObject();
        // Only the parent districtId is sent. getAddress below calls the same endpoint but adds a
        // code field and posts under a caller tag.
        data.put("districtId", districtId);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "getAreaByParentId", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/district/getAreaByParentId")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "getAreaByParentId: " + responseObject.toString());
                // Because this key is fixed, overlapping lookups all arrive on
                // UserTagsGetAreaByParentId, such as a province lookup followed quickly by a city
                // lookup. A listener cannot tell them apart by key; getAddress avoids this by
                // taking a tag.
                RxBus.getInstance().post(responseObject, "UserTagsGetAreaByParentId");
            }
        });
    }

    /**
     * 根据父区域id查询子区域,结果按传入的tag发送
     */
    public static void getAddress(final Context context, final String districtId, final String code, final String tag) {
        JSONObject data = new JSONObject();
        data.put("districtId", districtId);
        // code is the only field this variant adds compared with getAreaByParentId.
        data.put("code", code);
        // The operation name stays getAreaByParentId, matching the shared endpoint rather than
        // this method's own name.
        JSONObject dataParams = HttpBiz.generateDataParams(context, "getAreaByParentId", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/district/getAreaByParentId")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                // The log label also reads getAreaByParentId, so log lines from both area methods
                // look identical.
                LogUtil.i("MyOkHttp", "getAreaByParentId: " + responseObject.toString());
                // The caller's tag decides who gets this reply. Two pickers, for example one per
                // address level, can each pass their own tag.
                RxBus.getInstance().post(responseObject, tag);
            }
        });
    }

    /**
     * 默认收货地址
     */
    public static void defaultAddress(final Context context, final String userId, final String tag) {
        JSONObject data = new JSONObject();
        // The key here is spelled mdmUserid with a lowercase id, while buyerDeliveryList sends
        // mdmUserId. These are distinct JSON keys, so keep each spelling exactly when editing.
        data.put("mdmUserid", userId);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "defaultAddress", data);

        // This address call sits under the district path, whereas the list, add, get, update and
        // delete address calls use the delivery path.
        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/district/defaultAddress")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "defaultAddress: " + responseObject.toString());
                RxBus.getInstance().post(responseObject, tag);
            }
        });
    }

    /**
     * 新增采购方收货地址
     */
    public static void addBuyerDelivery(final Context context, final JSONObject data) {
        // The caller builds the whole data object. This method adds no fields and checks none, so
        // field names and required values are entirely the caller's job.
        JSONObject dataParams = HttpBiz.generateDataParams(context, "addBuyerDelivery", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/delivery/addBuyerDelivery")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "addBuyerDelivery: " + responseObject.toString());
                // Add, update and delete each post to their own fixed key, so a screen that
                // performs several of them must listen on each key separately.
                RxBus.getInstance().post(responseObject, "UserTagsAddBuyerDelivery");
            }
        });
    }

    /**
     * 根据主键返回采购方收货地址详情
     */
    public static void getDeliveryById(final Context context, final String deliveryId) {
        JSONObject data = new JSONObject();
        // The delivery's primary key is sent under the generic name id, the same key
        // deleteBuyerDelivery uses for the same value.
        data.put("id", deliveryId);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "getDeliveryById", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/delivery/getDeliveryById")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "getDeliveryById: " + responseObject.toString());
                // A fixed key means two detail requests in flight deliver both replies to the same
                // listener, in whatever order they arrive.
                RxBus.getInstance().post(responseObject, "UserTagsGetDeliveryById");
            }
        });
    }

    /**
     * 根据主键更新采购方收货地址
     */
    public static void updateBuyerDelivery(final Context context, final JSONObject data) {
        // As with addBuyerDelivery, the caller supplies the full object. Any key identifying the
        // address must already be in data, because nothing is added here.
        JSONObject dataParams = HttpBiz.generateDataParams(context, "updateBuyerDelivery", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/delivery/updateBuyerDelivery")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "updateBuyerDelivery: " + responseObject.toString());
                // Listeners on UserTagsUpdateBuyerDelivery get the raw reply and must judge
                // success from its contents.
                RxBus.getInstance().post(responseObject, "UserTagsUpdateBuyerDelivery");
            }
        });
    }

    /**
     * 根据主键删除采购方收货地址
     */
    public static void deleteBuyerDelivery(final Context context, final String deliveryId) {
        JSONObject data = new JSONObject();
        // Only the id goes to the server; the address fields themselves are not needed to delete
        // it.
        data.put("id", deliveryId);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "deleteBuyerDelivery", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/delivery/deleteBuyerDelivery")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "deleteBuyerDelivery: " + responseObject.toString());
                // Deletion results are published on their own fixed key, separate from the update
                // and add keys.
                RxBus.getInstance().post(responseObject, "UserTagsDeleteBuyerDelivery");
            }
        });
    }

    /**
     * 查询收货区域的商品库存
     */
    public static void buyerDeliveryStock(final Context context, final String districtId,
                                          final String skuId, final String sourceSkuId,final String sourceSystem) {
        JSONObject data = new JSONObject();
        // Four strings go out together: the delivery area plus skuId, sourceSkuId and
        // sourceSystem. None is checked for null or empty here.
        data.put("districtId", districtId);
        data.put("skuId", skuId);
        data.put("sourceSkuId", sourceSkuId);
        data.put("sourceSystem", sourceSystem);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "buyerDeliveryStock", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/district/buyerDeliveryStock")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "buyerDeliveryStock: " + responseObject.toString());
                // The reply is posted under one fixed key for every item checked, so checking
                // stock for several items at once mixes their replies on
                // UserTagsBuyerDeliveryStock.
                RxBus.getInstance().post(responseObject, "UserTagsBuyerDeliveryStock");
            }
        });
    }

    /**
     * 获取订单列表
     */
    public static void getOrderList(final Context context, final String fetchState,
                                    final String page, final String pageSize) {
        JSONObject data = new JSONObject();
        // fetchState, page and pageSize are all strings. A caller wanting the second page of 20
        // orders passes "2" and "20", and they are sent as JSON strings rather than numbers.
        data.put("fetchState", fetchState);
        data.put("page", page);
        data.put("pageSize", pageSize);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "getOrderList", data);

        // Order calls use the cscmo service prefix, while member, address and credit calls use
        // cscmu.
        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmo/order/orders/getOrderList")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "getOrderList: " + responseObject.toString());
                // Every page lands on the same key, so a listener paging through results must
                // track which page and state it last requested.
                RxBus.getInstance().post(responseObject, "UserTagsGetOrderList");
            }
        });
    }

    /**
     * 获取订单详情
     */
    public static void getOrderDetail(final Context context, final String orderId) {
        JSONObject data = new JSONObject();
        // Only orderId is sent; the detail view depends entirely on what the server returns for
        // it.
        data.put("orderId", orderId);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "getOrderDetail", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmo/order/orders/getOrderDetail")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "getOrderDetail: " + responseObject.toString());
                // The detail reply goes to a fixed key rather than a tag, unlike the
                // whetherExtend, confirmReceived and getExpressInfo order calls below.
                RxBus.getInstance().post(responseObject, "UserTagsGetOrderDetail");
            }
        });
    }

    /**
     * 用户取消订单
     */
    public static void cancelOrder(final Context context, final String orderId,
                                   final String reasonDesc, final String reasonType, final String fetchState) {
        JSONObject data = new JSONObject();
        // Only orderId, reasonDesc and reasonType go to the server; fetchState is not included in
        // the request.
        data.put("orderId", orderId);
        data.put("reasonDesc", reasonDesc);
        data.put("reasonType", reasonType);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "cancelOrder", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmo/order/orders/cancelOrder")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "cancelOrder: " + responseObject.toString());
                // fetchState is used as the bus key here, so the reply reaches whoever listens on
                // that same string. A caller passing "1", for example, must have a listener
                // registered on "1".
                RxBus.getInstance().post(responseObject, fetchState);
            }
        });
    }

    /**
     * 查询订单货物是否延迟
     */
    public static void whetherExtend(final Context context, final String orderId, final String tag) {
        JSONObject data = new JSONObject();
        // The order's id is the only input; the caller's tag is kept aside for routing the reply.
        data.put("orderId", orderId);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "whetherExtend", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmo/order/orders/whetherExtend")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "whetherExtend: " + responseObject.toString());
                // Posting to the caller's tag lets the same check be run from different screens
                // without their replies crossing.
                RxBus.getInstance().post(responseObject, tag);
            }
        });
    }

    /**
     * 确认收货
     */
    public static void confirmReceived(final Context context, final String orderId, final String tag) {
        JSONObject data = new JSONObject();
        // Only orderId is sent, so nothing here confirms particular items; the request covers
        // whatever the server ties to that order.
        data.put("orderId", orderId);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "confirmReceived", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmo/order/orders/confirmReceived")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "confirmReceived: " + responseObject.toString());
                // The reply is routed by the caller's tag, so a listener should refresh its own
                // view only after this arrives.
                RxBus.getInstance().post(responseObject, tag);
            }
        });
    }

    /**
     * 获取物流信息
     */
    public static void getExpressInfo(final Context context, final String orderId, final String tag) {
        JSONObject data = new JSONObject();
        // The request carries just the order id.
        data.put("orderId", orderId);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "getExpressInfo", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmo/order/orders/getExpressInfo")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "getExpressInfo: " + responseObject.toString());
                // Delivery info is routed by tag, so a list and a detail screen can each fetch it
                // independently.
                RxBus.getInstance().post(responseObject, tag);
            }
        });
    }

    /**
     * 根据商户id查询商户信息
     */
    public static void getMerchantInfo(final Context context, final String sellerId) {
        JSONObject data = new JSONObject();
        // sellerId identifies the merchant; the same key is used by followMerchant below.
        data.put("sellerId", sellerId);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "getMerchantInfo", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/seller/getMerchantInfo")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "getMerchantInfo: " + responseObject.toString());
                // A fixed key means merchant info for different sellers all arrives on
                // UserTagsGetMerchantInfo.
                RxBus.getInstance().post(responseObject, "UserTagsGetMerchantInfo");
            }
        });
    }

    /**
     * 关注商户
     */
    public static void followMerchant(final Context context, final String sellerId) {
        JSONObject data = new JSONObject();
        data.put("sellerId", sellerId);
        // The operation name is followMerchant, but the endpoint path ends in follow/merchant, so
        // here the name does not repeat the path segment.
        JSONObject dataParams = HttpBiz.generateDataParams(context, "followMerchant", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/follow/merchant")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "followMerchant: " + responseObject.toString());
                // The follow result is published as received, so a listener must read the response
                // to know whether the follow took effect.
                RxBus.getInstance().post(responseObject, "UserTagsFollowMerchant");
            }
        });
    }

    /**
     * 批量加入购物车
     */
    public static void addBatchIntoShoppingCart(final Context context, final String orderId) {
        JSONObject data = new JSONObject();
        // Only the order id is sent; no list of items is built here.
        data.put("orderId", orderId);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "addBatchIntoShoppingCart", data);

        // This path sits under shoppingCart within the cscmo prefix, outside the orders path used
        // by the other order calls.
        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmo/shoppingCart/addBatchIntoShoppingCart")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "addBatchIntoShoppingCart: " + responseObject.toString());
                // Listeners on UserTagsAddBatchIntoShoppingCart get the raw reply and decide from
                // it whether the cart changed.
                RxBus.getInstance().post(responseObject, "UserTagsAddBatchIntoShoppingCart");
            }
        });
    }

    /**
     * 后配送费用明细
     */
    public static void getPayAfterDistributionFeeDetail(final Context context, final ArrayList<String> orderId) {
        JSONObject data = new JSONObject();
        // The singular key orderId carries the whole ArrayList, which fastjson writes as a JSON
        // array. Two ids become a two-element array and an empty list becomes [].
        data.put("orderId", orderId);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "getPayAfterDistributionFeeDetail", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmo/order/orders/getPayAfterDistributionFeeDetail")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "getPayAfterDistributionFeeDetail: " + responseObject.toString());
                // One reply covers the whole list of orders sent, and it arrives on a single fixed
                // key.
                RxBus.getInstance().post(responseObject, "UserTagsGetPayAfterDistributionFeeDetail");
            }
        });
    }

    /**
     * 获取采购申请单列表
     */
    public static void getPuchaseRequisitionList(final Context context) {
        JSONObject data = new JSONObject();
        // The operation name, path segment and bus key all use the spelling
        // getPuchaseRequisitionList, so listeners must use UserTagsGetPuchaseRequisitionList
        // exactly.
        JSONObject dataParams = HttpBiz.generateDataParams(context, "getPuchaseRequisitionList", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmo/order/orders/getPuchaseRequisitionList")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "getPuchaseRequisitionList: " + responseObject.toString());
                // No filter or paging fields are sent, so the reply holds whatever the server
                // returns for this user.
                RxBus.getInstance().post(responseObject, "UserTagsGetPuchaseRequisitionList");
            }
        });
    }

    /**
     * 个人注册
     */
    public static void personalRegistration(final Context context) {
        JSONObject data = new JSONObject();
        // Registration sends no fields; the user details come only from what generateDataParams
        // and getHeader add.
        JSONObject dataParams = HttpBiz.generateDataParams(context, "personalRegistration", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/member/personalRegistration")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "personalRegistration: " + responseObject.toString());
                // The bus post comes first, then the flag is raised on the next line.
                RxBus.getInstance().post(responseObject, "UserTagsPersonalRegistration");
                // The shared CoreModel singleton gets its state-change flag set to true on every
                // response, whatever the server returned. Code reading that flag sees true from
                // here on unless something else clears it.
                CoreModel.getInstance().setStateChange(true);
            }
        });
    }

    /**
     * 查询授信情况
     */
    public static void creditSearch(final Context context) {
        JSONObject data = new JSONObject();
        // Credit lookup takes no fields of its own.
        JSONObject dataParams = HttpBiz.generateDataParams(context, "creditSearch", data);

        // This lookup lives under buyerOrganizationInfo/credit, while applyCredit and
        // cancelApplyCredit use the apply path.
        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/buyerOrganizationInfo/credit/creditSearch")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "creditSearch: " + responseObject.toString());
                // A fixed key means a fresh credit search replaces nothing on its own; listeners
                // must handle each reply as it comes.
                RxBus.getInstance().post(responseObject, "UserTagsCreditSearch");
            }
        });
    }

    /**
     * 取消授信申请
     */
    public static void cancelApplyCredit(final Context context) {
        JSONObject data = new JSONObject();
        // Cancelling sends no fields, so it acts on whatever application the server ties to the
        // current session.
        JSONObject dataParams = HttpBiz.generateDataParams(context, "cancelApplyCredit", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/apply/cancelApplyCredit")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "cancelApplyCredit: " + responseObject.toString());
                // The result comes back on its own key, separate from UserTagsApplyCredit.
                RxBus.getInstance().post(responseObject, "UserTagsCancelApplyCredit");
            }
        });
    }

    /**
     * 申请提交授信
     */
    public static void applyCredit(final Context context, final String applyName,
                                   final String applyQuota, final String contactNumber) {
        JSONObject data = new JSONObject();
        // applyQuota is a string, so an amount such as 50000 must be formatted by the caller as
        // "50000" and is sent that way.
        data.put("applyName", applyName);
        data.put("applyQuota", applyQuota);
        data.put("contactNumber", contactNumber);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "applyCredit", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/apply/applyCredit")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "applyCredit: " + responseObject.toString());
                // The apply reply is published as received and is not checked here.
                RxBus.getInstance().post(responseObject, "UserTagsApplyCredit");
            }
        });
    }

    /**
     * 申请加入集团
     */
    public static void affiliatedParentCompany(final Context context, final String companyName,
                                               final String key, final String phone) {
        JSONObject data = new JSONObject();
        // companyName, key and phone are sent exactly as given; key is passed through without any
        // handling here.
        data.put("companyName", companyName);
        data.put("key", key);
        data.put("phone", phone);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "affiliatedParentCompany", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/organizationCorrelationtRecord/affiliatedParentCompany")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "affiliatedParentCompany: " + responseObject.toString());
                // Listeners on UserTagsAffiliatedParentCompany must inspect the reply to learn
                // whether the request was accepted.
                RxBus.getInstance().post(responseObject, "UserTagsAffiliatedParentCompany");
            }
        });
    }

    /**
     * 查询申请状态
     */
    public static void searchApplyState(final Context context, final String tag) {
        JSONObject data = new JSONObject();
        // The register id is read from preferences stored under registration_id, not taken from
        // the caller. If that entry was never saved, whatever PreferencesUtil returns for a
        // missing field is sent.
        String registration_id = PreferencesUtil.getFieldStringValue(context, "registration_id");
        // The value is sent under registerId, a different name from the preferences key it was
        // read from.
        data.put("registerId", registration_id);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "searchApplyState", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/buyerorganizationaudit/searchApplyState")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "searchApplyState: " + responseObject.toString());
                // The caller's tag routes the reply, so different screens can poll the application
                // state independently.
                RxBus.getInstance().post(responseObject, tag);
            }
        });
    }

    /**
     * 取消申请加入集团
     */
    public static void cancelAffiliatedParentCompany(final Context context) {
        JSONObject data = new JSONObject();
        // Like cancelApplyCredit, this sends no fields and acts on the session's pending request.
        JSONObject dataParams = HttpBiz.generateDataParams(context, "cancelAffiliatedParentCompany", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/organizationCorrelationtRecord/cancelAffiliatedParentCompany")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "cancelAffiliatedParentCompany: " + responseObject.toString());
                // The cancel result has its own fixed key, separate from the apply key.
                RxBus.getInstance().post(responseObject, "UserTagsCancelAffiliatedParentCompany");
            }
        });
    }

    /**
     * 查询企业信息
     */
    public static void searchEnterpriseInfo(final Context context) {
        JSONObject data = new JSONObject();
        // No fields are sent; the enterprise is identified only by what generateDataParams and
        // getHeader add.
        JSONObject dataParams = HttpBiz.generateDataParams(context, "searchEnterpriseInfo", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/buyeradminorganization/searchEnterpriseInfo")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "searchEnterpriseInfo: " + responseObject.toString());
                // Enterprise info arrives on one fixed key for all callers.
                RxBus.getInstance().post(responseObject, "UserTagsSearchEnterpriseInfo");
            }
        });
    }

    /**
     * 企业注册,以multipart表单提交资料
     */
    public static void enterpriseRegister(final Context context, final EnterpriseParam param) {
        // The fields go into RequestParams for a form body instead of a JSON object, and
        // generateDataParams is not called. This request therefore carries none of the wrapping
        // that the JSON calls get.
        RequestParams params = new RequestParams();
        params.put("applyName", param.getApplyName());//申办人姓名
        params.put("applyPhone", param.getApplyPhone());//申办人手机号
        params.put("bankAccount", param.getBankAccount());//银行账号
        params.put("bankName", param.getBankName());//开户行
        params.put("districtId", param.getDistrictId());//区域ID
        params.put("enterpriseAddress", param.getEnterpriseAddress());//办公地址
        params.put("enterpriseContactNumber", param.getEnterpriseContactNumber());//公司电话
        params.put("enterpriseName", param.getEnterpriseName());//企业名称
        params.put("registPhone", param.getRegistPhone());//注册人手机号
        params.put("registerAddress", param.getRegisterAddress());//注册地址
        params.put("taxpayerIdentificationNumber", param.getTaxpayerIdentificationNumber());//纳税人识别号
        // The file sits in the same params as the text fields, which is why the body is sent as
        // multipart below rather than as JSON.
        params.put("file", param.getFile());//上传文件

        // Only a token header read from preferences is sent, in place of the HttpBiz.getHeader set
        // used by every other method. If no token was stored, whatever PreferencesUtil returns for
        // a missing key is sent.
        RequestHeaders header = new RequestHeaders();
        header.put("token", PreferencesUtil.getFieldStringValue(context, "token"));
        // Setting mediaType to multipart/form-data makes the params, file included, go out as form
        // parts instead of a JSON string.
        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/buyerorganizationaudit/enterpriseRegister")
                .headers(header)
                .tag(context)
                .params(params)
                .mediaType(MediaType.parse("multipart/form-data"));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "enterpriseRegister: " + responseObject.toString());
                // The registration reply is posted first, before the flag on the next line
                // changes.
                RxBus.getInstance().post(responseObject, "UserTagsEnterpriseRegister");
                // Like personalRegistration, this raises a CoreModel flag after posting, here the
                // apply-change flag. It is set on every response regardless of its content.
                CoreModel.getInstance().setApplyChange(true);
            }
        });
    }

    /**
     * 检查用户会员情况
     */
    public static void checkUserMember(final Context context, final String tag) {
        JSONObject data = new JSONObject();
        // Membership is checked without any fields from the caller.
        JSONObject dataParams = HttpBiz.generateDataParams(context, "checkUserMember", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/member/checkUserMember")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "checkUserMember: " + responseObject.toString());
                // The caller's tag routes the reply, so the same check can run from more than one
                // place at once.
                RxBus.getInstance().post(responseObject, tag);
            }
        });
    }

    /**
     * 检查账户能否使用授信支付
     */
    public static void checkAccountCanBeCreditPay(final Context context, final String orderNumber) {
        JSONObject data = new JSONObject();
        // The order is identified here by orderNumber, not by the orderId key that the order calls
        // above send.
        data.put("orderNumber", orderNumber);
        JSONObject dataParams = HttpBiz.generateDataParams(context, "checkAccountCanBeCreditPay", data);

        PostRequest postRequest = OkHttpUtils.post(
                BaseURLConfig.BASE_URL + "/api/cscmu/user/apply/checkAccountCanBeCreditPay")
                .tag(context)
                .postJson(dataParams.toString())
                .headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject responseObject) {
                LogUtil.i("MyOkHttp", "checkAccountCanBeCreditPay: " + responseObject.toString());
                // The reply is published as received; a listener must read it to decide whether
                // credit payment is offered.
                RxBus.getInstance().post(responseObject, "UserTagsCheckAccountCanBeCreditPay");
            }
        });
    }
}
