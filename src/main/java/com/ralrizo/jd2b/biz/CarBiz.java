/*
 * Drives shopping-cart traffic: reading the cart and its item count, adding, updating and deleting
 * items, and listing the cart by seller for a district. Each method builds a fastjson payload,
 * wraps it through HttpBiz.generateDataParams, and posts it as JSON with HttpBiz.getHeader
 * headers. On response it logs the result and republishes it on RxBus under a CarTags-prefixed
 * tag. Nothing is returned, so callers learn of results only by subscribing to those tags. addCart
 * also posts a second, locally built event on CarTagsRefreshCart.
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

import java.util.List;

public class CarBiz{
    /**
     * A cartype value of 0. No method here checks cartype against it; each forwards whatever int
     * it receives.
     */
    public static final int CarType_B=0;
    /**
     * 获取购物车的详情
     * @param context
     * @param cartype
     * @param mdmUserId
     */
    public static void getCartList(final Context context, int cartype, String mdmUserId){
        // Every cart call uses the lower-case key cartype. Calls that identify the user send the
        // id under mdmUserId.
        JSONObject data=new JSONObject();
        data.put("cartype",cartype);
        data.put("mdmUserId",mdmUserId);
        JSONObject params= HttpBiz.generateDataParams(context,"getCartList",data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/shoppingCart/getShoppingCartList").tag(context).
                postJson(params.toString()).headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
                @Override
                public void onResponse(Jd2bResponseObject response) {
                    LogUtil.i("MyOkHttp", " getCartList : " + response.toString());
                    // Subscribers to CarTagsGetShoppingCartList receive the Jd2bResponseObject as
                    // delivered by BeanCallBack, unchanged.
                    RxBus.getInstance().post(response,"CarTagsGetShoppingCartList");
                }
            });


    }


    /**
     * cscmo/shoppingCart/getShopCarNum
     * @param context
     * @param cartype
     * @param mdmUserId
     */
    public static void getCarNum(final Context context,int cartype,String mdmUserId){
        // Uses the same payload shape as getCartList. Only the endpoint and the reply tag,
        // CarTagsGetShopCarNum, differ.
        JSONObject data=new JSONObject();
        data.put("cartype",cartype);
        data.put("mdmUserId",mdmUserId);
        JSONObject params= HttpBiz.generateDataParams(context,"getCarNum",data);

        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/shoppingCart/getShopCarNum").tag(context).
                headers(HttpBiz.getHeader(context)).postJson(params.toString());
                postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {

                    @Override
                    public void onResponse(Jd2bResponseObject response) {
                        LogUtil.i("MyOkHttp", " getCarNum: " + response.toString());
                        RxBus.getInstance().post(response,"CarTagsGetShopCarNum");
                    }
                });

    }


    /**
     *添加购物车
     * @param context
     * @param cartype
     * @param mdmUserId
     * @param skuId
     * @param num
     */
    public static void addCart(final Context context,int cartype,String mdmUserId,String skuId,String num){
        JSONObject data=new JSONObject();
        data.put("cartype",cartype);
        // num and skuId are sent as the strings passed in, with no numeric check. A value such as
        // "0" or "-1" therefore reaches the server unchanged.
        data.put("num",num);
        data.put("mdmUserId",mdmUserId);
        data.put("skuId",skuId);
        JSONObject params= HttpBiz.generateDataParams(context,"addCart",data);

        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/shoppingCart/addIntoShoppingCart").tag(context).
                headers(HttpBiz.getHeader(context)).postJson(params.toString());
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {

            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " addCart: " + response.toString());
                // The add result is posted first and the refresh event second, so the two tags are
                // fed in that order.
                RxBus.getInstance().post(response,"CarTagsAddIntoShoppingCart");
                // The refresh event is built locally with code "0". It is sent whatever the add
                // response contained, including a failed add.
                Jd2bResponseObject refresh_responseObject=new Jd2bResponseObject();
                refresh_responseObject.setCode("0");
                RxBus.getInstance().post(refresh_responseObject,"CarTagsRefreshCart");//刷新购物车
            }
        });


    }


    /**
     * 更新购物车
     * @param context
     * @param cartype
     * @param mdmUserId
     * @param skuId
     * @param num
     */
    public static void updateCart(final Context context,int cartype,String mdmUserId,String skuId,String num){
        // Builds the same four-field payload as addCart. Unlike addCart, it posts no
        // CarTagsRefreshCart event afterwards, so subscribers get only CarTagsUpdateShoppingCart.
        JSONObject data=new JSONObject();
        data.put("cartype",cartype);
        data.put("num",num);
        data.put("mdmUserId",mdmUserId);
        data.put("skuId",skuId);
        JSONObject params= HttpBiz.generateDataParams(context,"updateCart",data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/shoppingCart/updateShoppingCart").tag(context).
                headers(HttpBiz.getHeader(context)).postJson(params.toString());
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " updateCart: " + response.toString());
                RxBus.getInstance().post(response,"CarTagsUpdateShoppingCart");
            }
        });
    }

    /**
     * 删除购物车
     * @param context
     * @param cartype
     * @param mdmUserId
     * @param shoppCartItemIds
     */
    public static void deleteCart(final Context context,int cartype,String mdmUserId,List<String> shoppCartItemIds){
        JSONObject data=new JSONObject();
        data.put("cartype",cartype);
        // The id list is put into the payload as a list and is serialized as a JSON array with the
        // other fields. An empty list still sends the request.
        data.put("shoppCartItemIds",shoppCartItemIds);
        data.put("mdmUserId",mdmUserId);
        JSONObject params= HttpBiz.generateDataParams(context,"deleteCart",data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/shoppingCart/deleteShoppingCartItems").tag(context).
                headers(HttpBiz.getHeader(context)).postJson(params.toString());
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " deleteCart: " + response.toString());
                RxBus.getInstance().post(response,"CarTagsDeleteShoppingCartItems");
            }
        });
    }


    /**
     * Sends cartype and districtId but no mdmUserId, unlike the other cart calls.
     */
    public static void getListBySeller(final Context context,int cartype,String districtId){
        JSONObject data=new JSONObject();
        data.put("cartype",cartype);
        data.put("districtId",districtId);
        JSONObject params= HttpBiz.generateDataParams(context,"getListBySeller",data);
        PostRequest postRequest = OkHttpUtils.post(BaseURLConfig.BASE_URL + "/api/cscmo/shoppingCart/listBySeller").tag(context).
                postJson(params.toString()).headers(HttpBiz.getHeader(context));
        postRequest.execute(new BeanCallBack<Jd2bResponseObject>() {
            @Override
            public void onResponse(Jd2bResponseObject response) {
                LogUtil.i("MyOkHttp", " getListBySeller : " + response.toString());
                // Subscribers must use the tag string CarTagsListBySellert exactly as written
                // here.
                RxBus.getInstance().post(response,"CarTagsListBySellert");
            }
        });
    }

}
