/*
 * Lists, adds, updates, deletes and fetches single invoice records through the user invoice
 * endpoints. Each method turns its arguments into a data object, wraps it with
 * HttpBiz.generateDataParams and posts it as JSON with HttpBiz.getHeader. It then publishes the
 * parsed Jd2bResponseObject on RxBus under its own InvoiceTags tag. Nothing is returned or cached,
 * so a screen receives the outcome only through a subscription to the matching tag.
 */
package com.ralrizo.jd2b.biz;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.OkHttpUtils.callback.BeanCallBack;
import com.ralrizo.base.OkHttpUtils.request.PostRequest;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.jd2b.bean.InvoiceObject;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.common.request.config.BaseURLConfig;
import com.common.util.LogUtil;

public class InvoiceBiz {
    //发票列表
    public static void invoiceList(Context context, int headerType, int invoiceType, String mdmUserId) {
        JSONObject params = new JSONObject();
        // Both type codes are sent as JSON numbers and mdmUserId as a string, exactly as passed;
        // no values are checked here.
        params.put("headerType", headerType);
        params.put("invoiceType", invoiceType);
        params.put("mdmUserId", mdmUserId);

        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "invoiceList", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmu/user/invoice/invoiceList")
                .tag(context)
                .postJson(generateDataForJsonParams.toString())
                .headers(HttpBiz.getHeader(context));

        // Only onResponse is implemented, and the parsed object is posted whatever status it
        // carries, so judging success or failure is up to the subscriber.
        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "invoiceList: " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "InvoiceTagsInvoiceList");
            }
        });
    }


    //新增发票
    public static void addInvoice(Context context, InvoiceObject invoiceObject) {
        // Round-tripping the bean through fastjson turns its serialized properties into a
        // JSONObject. By default fastjson leaves out null properties, so unset fields are absent
        // from the body rather than sent as null.
        JSONObject params = JSON.parseObject(JSON.toJSONString(invoiceObject));

        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "addInvoice", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmu/user/invoice/addInvoice")
                .tag(context)
                .postJson(generateDataForJsonParams.toString())
                .headers(HttpBiz.getHeader(context));

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "addInvoice: " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "InvoiceTagsAddInvoice");
            }
        });
    }

    //修改发票
    public static void updateInvoice(Context context, InvoiceObject invoiceObject) {
        // Uses the same bean conversion as addInvoice. No separate id parameter is added, so the
        // record is identified only by what the bean itself serializes.
        JSONObject params = JSON.parseObject(JSON.toJSONString(invoiceObject));

        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "updateInvoice", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmu/user/invoice/updateInvoice")
                .tag(context)
                .postJson(generateDataForJsonParams.toString())
                .headers(HttpBiz.getHeader(context));

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "updateInvoice: " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "InvoiceTagsUpdateInvoice");
            }
        });
    }


    //删除发票
    public static void deleteInvoice(Context context, String id) {
        JSONObject params = new JSONObject();
        // A null id is stored as null and dropped by fastjson's default output, so the request
        // still goes out, with an empty data object.
        params.put("id", id);

        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "deleteInvoice", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmu/user/invoice/deleteInvoice")
                .tag(context)
                .postJson(generateDataForJsonParams.toString())
                .headers(HttpBiz.getHeader(context));

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "deleteInvoice: " + retJsonObj.toString());
                // Delete and fetch both send just the "id" field but post to different tags, so a
                // listener for one never sees the other's result.
                RxBus.getInstance().post(retJsonObj, "InvoiceTagsDeleteInvoice");
            }
        });
    }


    //发票详情
    public static void getInvoice(Context context, String id) {
        JSONObject params = new JSONObject();
        params.put("id", id);

        JSONObject generateDataForJsonParams = HttpBiz.generateDataParams(context, "getInvoice", params);

        PostRequest req = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmu/user/invoice/getInvoice")
                .tag(context)
                .postJson(generateDataForJsonParams.toString())
                .headers(HttpBiz.getHeader(context));

        req.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject retJsonObj) {
                LogUtil.i("MyOkHttp", "getInvoice: " + retJsonObj.toString());
                RxBus.getInstance().post(retJsonObj, "InvoiceTagsGetInvoice");
            }
        });
    }
}
