/*
 * String keys for the ordering and payment flow: order pay, pay-state query, freight, service-fee
 * ratio, submit, pay type, receipts, and transfer between public accounts. The prefixes are mixed:
 * eventTags, OrderTag, or none.
 */
package com.ralrizo.jd2b.eventTag;

/**
 * 下单Api
 *
 * */

public class OrderTags {
    /**
     * Only these two values use the eventTags prefix.
     */
    public static final String EVENTTAGS_QingfengOrderPay = "eventTagsPayQingfengOrderPay";//订单支付的异步请求
    public static final String EVENTTAGS_PayStateQuery = "eventTagsPayStateQuery";
    /**
     * This bare value differs from AfterTags_GetPayHistory's afterTags_getPayHistory, so the two
     * keys do not collide.
     */
    public static final String OrderTags_GetPayHistory = "GetPayHistory";
    /**
     * 获取运费
     */
    public static final String OrderTags_GetFreight = "GetFreight";
    /**
     * 获取服务费用的比例
     */
    public static final String OrderTags_GetServiceFeeRatio = "GetServiceFeeRatio";
    /**
     * 提交订单
     */
    public static final String OrderTags_SubmitOrder = "submitOrder";
    /**
     * 支付请求
     */
    public static final String OrderTags_PayRequest = "OrderTagPayRequest";

    /**
     * The value prefix is the singular OrderTag, also used for PayRequest and finishAct.
     */
    public static final String OrderTags_getPayType = "OrderTagGetPayType";
    public static final String OrderTags_GetHistoryInfo = "GetHistoryInfo";
    /**
     * 获取付款前配送费用详情
     */
    public static final String OrderTags_GetPayBeforeDistributionFeeDetail = "GetPayBeforeDistributionFeeDetail";
    /**
     * A bare value with no prefix, like GetFreight, submitOrder and Public2publicTransfers.
     */
    public static final String OrderTags_GetReceiptInfo = "GetReceiptInfo";
    /**
     * The f after the prefix is lowercase, so the value is OrderTagfinishAct, not
     * OrderTagFinishAct.
     */
    public static final String OrderTags_finishAct = "OrderTagfinishAct";
    public static final String OrderTags_Public2publicTransfers = "Public2publicTransfers";
}
