/*
 * Sends after-sale requests and reports each result over RxBus instead of returning it. The
 * requests cover listing services, creating exchange, repair and return applications with photos,
 * cancelling, and fetching addresses, process steps, payment history, expected compensation and
 * supported return types. Most calls build a fastjson payload and wrap it through
 * HttpBiz.generateDataParams with a method name. They then post it as JSON to
 * BaseURLConfig.BASE_URL plus an endpoint path, using HttpBiz.getHeader headers. The three create
 * calls instead send a RequestParams set from parseParams, which may carry photo files, with
 * HttpBiz.getFileHead headers. Every method returns at once, so a caller sees the
 * Jd2bResponseObject only by subscribing to the matching RxBus tag.
 */
package com.ralrizo.jd2b.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.OkHttpUtils.callback.BeanCallBack;
import com.ralrizo.base.OkHttpUtils.model.RequestParams;
import com.ralrizo.base.OkHttpUtils.request.PostRequest;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.afterSale.ApplyParam;
import com.common.request.config.BaseURLConfig;
import com.common.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 售后
 */

public class AfterSaleBiz {

    /**
     * 售后列表
     *
     * @param page
     * @param page_size
     * @param mdmUserId
     */

    public static void getServiceListPage(final Context context, int page, int page_size, String mdmUserId, int fetchState) {
        // The payload keys are page, pageSize, mdmId and fetchState. Here the user id goes out
        // under mdmId, where other calls use mdmUserId.
        JSONObject data = new JSONObject();
        data.put("page", page);
        data.put("pageSize", page_size);
        data.put("mdmId", mdmUserId);
        data.put("fetchState", fetchState);
        // Only the object returned by HttpBiz.generateDataParams is serialized into the request
        // body. Every field must therefore be in data before this call.
        JSONObject params = HttpBiz.generateDataParams(context, "getServiceListPage", data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/afterSale/getServiceListPage").tag(context).
                postJson(params.toString()).headers(HttpBiz.getHeader(context));
        // The callback runs only when the response arrives, long after this method has returned.
        // The caller has nothing to check on return.
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " getServiceListPage : " + response.toString());
                // Results go to the fixed tag getServiceListPage. The overload below takes the tag
                // from the caller instead, so subscribers on different tags each get only their
                // own responses.
                RxBus.getInstance().post(response, "getServiceListPage");
            }
        });


    }


    /**
     * 售后列表
     *
     * @param page
     * @param page_size
     * @param mdmUserId
     */

    public static void getServiceListPage(final Context context, int page, int page_size, String mdmUserId, int fetchState, final String afterTags) {
        // Sends exactly the same request as the overload above; the only difference is which RxBus
        // tag the result is published under.
        JSONObject data = new JSONObject();
        data.put("page", page);
        data.put("pageSize", page_size);
        data.put("mdmId", mdmUserId);
        data.put("fetchState", fetchState);
        JSONObject params = HttpBiz.generateDataParams(context, "getServiceListPage", data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/afterSale/getServiceListPage").tag(context).
                postJson(params.toString()).headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " getServiceListPage : " + response.toString());
                // afterTags is final so the anonymous callback can read it. A subscriber must
                // listen on exactly this string to receive the page.
                RxBus.getInstance().post(response, afterTags);
            }
        });


    }

    /**
     * Turns an ApplyParam and optional photo paths into RequestParams for the three create calls.
     * Files that exist are grouped under the single key file. Then eleven ApplyParam values are
     * copied under keys that match their getter names.
     */
    private static RequestParams parseParams(ApplyParam applyParam, List<String> files) {
        RequestParams params = new RequestParams();
        // A null or empty list adds no file entry at all. A non-empty list whose paths all point
        // at missing files still adds an empty list under file.
        if (files != null && files.size() > 0) {
            ArrayList<File> photoFile = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                String photo_item_path = files.get(i);
                File file = new File(photo_item_path);
                // Paths that do not exist on disk are dropped without any notice. For example,
                // with paths [a.jpg, gone.jpg] where only a.jpg exists, one file is uploaded.
                if (file.exists()) {
                    photoFile.add(file);
                }
            }
            params.put("file", photoFile);
        }
        // applyParam must not be null, because each getter is called on it without a check.
        params.put("customerContactName", applyParam.getCustomerContactName());
        params.put("customerTel", applyParam.getCustomerTel());
        params.put("deliveryAddress", applyParam.getDeliveryAddress());
        params.put("deliveryDistrictId", applyParam.getDeliveryDistrictId());
        params.put("orderId", applyParam.getOrderId());
        params.put("orderItemId", applyParam.getOrderItemId());
        params.put("pickUpAddress", applyParam.getPickUpAddress());
        params.put("pickUpDistrictId", applyParam.getPickUpDistrictId());
        params.put("questionDesc", applyParam.getQuestionDesc());
        params.put("returnType", applyParam.getReturnType());
        params.put("skuNum", applyParam.getSkuNum());
        return params;
    }

    public static void createExchange(final Context context, ApplyParam applyParam, List<String> files) {


        LogUtil.i("MyOkHttp", "createExchange_request: " + applyParam.toString());
        // Builds the request through HttpBiz.getFilePostRequest with HttpBiz.getFileHead headers
        // and attaches the parseParams result as request parameters. Unlike the JSON calls,
        // nothing passes through generateDataParams.
        PostRequest postRequest = HttpBiz.getFilePostRequest(BaseURLConfig.BASE_URL + "/api/cscmo/order/afterSale/createExchangeApply").headers(HttpBiz.getFileHead(context)).
                tag(context).params(parseParams(applyParam, files));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {

            @Override
            public void onResponse(Jd2bResponseObject response) {
                // The null check guards only the logging. A null response is still posted, so
                // subscribers to createExchangeApply must cope with null.
                if (response != null) {
                    LogUtil.i("MyOkHttp", "createExchange: " + response.toString());
                }
                RxBus.getInstance().post(response, "createExchangeApply");
            }
        });
    }

    /**
     * Follows the same flow as createExchange, but posts to the createRepairApply endpoint. The
     * response, even a null one, is published under the createRepairApply tag.
     */
    public static void createRepair(final Context context, ApplyParam applyParam, List<String> files) {
        LogUtil.i("MyOkHttp", "createRepair_request: " + applyParam.toString());
        PostRequest postRequest = HttpBiz.getFilePostRequest(BaseURLConfig.BASE_URL + "/api/cscmo/order/afterSale/createRepairApply").headers(HttpBiz.getFileHead(context)).
                tag(context).params(parseParams(applyParam, files));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {

            @Override
            public void onResponse(Jd2bResponseObject response) {
                if (response != null) {
                    LogUtil.i("MyOkHttp", "createRepair: " + response.toString());
                }
                RxBus.getInstance().post(response, "createRepairApply");
            }
        });

    }

    /**
     * Follows the same flow as createExchange, but targets createReturnApply. The response, null
     * included, is published under the createReturnApply tag.
     */
    public static void createReturn(final Context context, ApplyParam applyParam, List<String> files) {
        LogUtil.i("MyOkHttp", "createReturn_request: " + applyParam.toString());
        PostRequest postRequest = HttpBiz.getFilePostRequest(BaseURLConfig.BASE_URL + "/api/cscmo/order/afterSale/createReturnApply").headers(HttpBiz.getFileHead(context)).
                tag(context).params(parseParams(applyParam, files));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {

            @Override
            public void onResponse(Jd2bResponseObject response) {
                if (response != null) {
                    LogUtil.i("MyOkHttp", "createExchange: " + response.toString());
                }
                RxBus.getInstance().post(response, "createReturnApply");
            }
        });
    }

    /**
     * 取消申请
     *
     * @param context
     * @param afterSaleId
     * @param mdmUserId
     */
    public static void cancelSale(final Context context, long afterSaleId, String mdmUserId) {
        // afterSaleId is a long here but a String in getServiceProcess. Each is placed in the
        // payload with the type it was given.
        JSONObject data = new JSONObject();
        data.put("afterSaleId", afterSaleId);
        data.put("mdmUserId", mdmUserId);
        JSONObject params = HttpBiz.generateDataParams(context, "cancelSale", data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/afterSale/cancel").tag(context).
                postJson(params.toString()).headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " cancelSale : " + response.toString());
                // Published under afterTags_cancel rather than the method name, so subscribers
                // must use that exact string.
                RxBus.getInstance().post(response, "afterTags_cancel");
            }
        });
    }

    /**
     * Lists after-sale applications one page at a time. page and pageSize are forwarded unchanged
     * with no range check.
     */
    public static void applyAfterSaleList(final Context context, int page, int pageSize, String mdmUserId) {
        JSONObject data = new JSONObject();
        data.put("page", page);
        data.put("pageSize", pageSize);
        data.put("mdmUserId", mdmUserId);
        JSONObject params = HttpBiz.generateDataParams(context, "applyAfterSaleList", data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/afterSale/applyAfterSaleList").tag(context).
                postJson(params.toString()).headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " applyAfterSaleList : " + response.toString());
                RxBus.getInstance().post(response, "applyAfterSaleList");
            }
        });
    }

    /**
     * cscmo/order/afterSale/getAfterSaleAddress
     *
     * @param context
     * @param orderId
     */
    public static void getAfterSaleAddress(final Context context, String orderId) {
        // Sends a single orderId field. orderId is a String here but a long in getCustomerComp and
        // getReturnType, and each goes into the payload with its own type.
        JSONObject data = new JSONObject();
        data.put("orderId", orderId);
        JSONObject params = HttpBiz.generateDataParams(context, "getAfterSaleAddress", data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/afterSale/getAfterSaleAddress").tag(context).
                postJson(params.toString()).headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " getAfterSaleAddress : " + response.toString());
                RxBus.getInstance().post(response, "getAfterSaleAddress");
            }
        });
    }

    /**
     * 售后流程列表
     *
     * @param context
     * @param afterSaleId
     */
    public static void getServiceProcess(final Context context, String afterSaleId) {
        JSONObject data = new JSONObject();
        data.put("afterSaleId", afterSaleId);
        JSONObject params = HttpBiz.generateDataParams(context, "getServiceProcess", data);
        // The endpoint is getServiceDetailProcess. The RxBus tag follows that endpoint name, not
        // this method's name, getServiceProcess.
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/afterSale/getServiceDetailProcess").tag(context).
                postJson(params.toString()).headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " getServiceProcess : " + response.toString());
                RxBus.getInstance().post(response, "getServiceDetailProcess");
            }
        });
    }

    /**
     * 获取上传的交易截图
     *
     * @param context
     * @param orderNumber
     */
    public static void getPayHistory(final Context context, String orderNumber) {
        // Calls the pay path rather than afterSale, keyed by order number. The reply is published
        // as afterTags_getPayHistory.
        JSONObject data = new JSONObject();
        data.put("orderNumber", orderNumber);
        JSONObject params = HttpBiz.generateDataParams(context, "getPayHistory", data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/pay/getPayHistory").tag(context).
                postJson(params.toString()).headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " getPayHistory : " + response.toString());
                RxBus.getInstance().post(response, "afterTags_getPayHistory");
            }
        });
    }

    /**
     * 用户期望赔偿金额
     *
     * @param context
     * @param orderId
     * @param skuId
     */
    public static void getCustomerComp(final Context context, long orderId, long skuId) {
        // orderId and skuId are sent as numbers. The reply comes back under getCustomerExpectComp,
        // which is named after the endpoint.
        JSONObject data = new JSONObject();
        data.put("orderId", orderId);
        data.put("skuId", skuId);
        JSONObject params = HttpBiz.generateDataParams(context, "getCustomerComp", data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/afterSale/getCustomerExpectComp").tag(context).
                postJson(params.toString()).headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " getCustomerComp : " + response.toString());
                RxBus.getInstance().post(response, "getCustomerExpectComp");
            }
        });
    }

    /**
     * 请求支持的退换类型列表
     *
     * @param context
     * @param orderId
     * @param skuId
     */
    public static void getReturnType(final Context context, long orderId, long skuId) {
        // The result tag getSupportedReturnType follows the endpoint name, not the method name.
        JSONObject data = new JSONObject();
        data.put("orderId", orderId);
        data.put("skuId", skuId);
        JSONObject params = HttpBiz.generateDataParams(context, "getReturnType", data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/afterSale/getSupportedReturnType").tag(context).
                postJson(params.toString()).headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " getReturnType : " + response.toString());
                RxBus.getInstance().post(response, "getSupportedReturnType");
            }
        });
    }

    /**
     * 获取商品适合的售后
     *
     * @param context
     * @param orderId
     * @param productSkuId
     */
    public static void getAccordAftersale(final Context context, long orderId, long productSkuId) {
        // The SKU key here is productSkuId, not skuId as in getCustomerComp and getReturnType. The
        // answer arrives under afterTags_getAccordAftersale.
        JSONObject data = new JSONObject();
        data.put("orderId", orderId);
        data.put("productSkuId", productSkuId);
        JSONObject params = HttpBiz.generateDataParams(context, "getReturnType", data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/order/afterSale/getProductWhetherAccordAftersale").tag(context).
                postJson(params.toString()).headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " getReturnType : " + response.toString());
                RxBus.getInstance().post(response, "afterTags_getAccordAftersale");
            }
        });
    }
}
