/*
 * String keys for the after-sale flows: pay history, cancel, saving an address, the three kinds of
 * apply, service lists and details, expectations and return types. The first four values carry an
 * afterTags_ prefix, and the rest are bare method-style names.
 */
package com.ralrizo.jd2b.eventTag;

public class AfterTags {
    /**
     * Its value differs from OrderTags_GetPayHistory ("GetPayHistory"), so the two pay-history
     * keys stay separate.
     */
    public static final String AfterTags_GetAccordAftersale = "afterTags_getAccordAftersale";

    /**
     * 获取APP内订单详情支付流水
     */
    public static final String AfterTags_GetPayHistory = "afterTags_getPayHistory";

    /**
     * 取消订单
     */
    public static final String AfterTags_Cancel  = "afterTags_cancel";

    /**
     * 保存地址、联系人、电话
     */
    public static final String AfterTags_SaveAddress = "afterTags_saveAddress";

    /**
     * 申请售后
     * */
    public static final String AfterTags_CreateReturnApply = "createReturnApply";//退货
    /**
     * Return, repair and exchange each get their own value, so the three apply kinds can be told
     * apart.
     */
    public static final String AfterTags_CreateRepairApply = "createRepairApply";//维修
    public static final String AfterTags_CreateExchangeApply = "createExchangeApply";//换货

    /**
     * 售后列表
     * */
    public static final String AfterTags_GetServiceListPage = "getServiceListPage";

    /**
     * 售后详情
     * */
    public static final String AfterTags_GetServiceDetailProcess = "getServiceDetailProcess";

    /**
     * 获取客户期望值
     * */
    public static final String AfterTags_GetCustomerExpectComp = "getCustomerExpectComp";

    /**
     *可申请售后服务
     * */
    public static final String AfterTags_ApplyAfterSaleList = "applyAfterSaleList";

    /**
     * 查询支持的退货方式
     * */
    public static final String AfterTags_GetSupportedReturnType = "getSupportedReturnType";

    /**
     * The value is getAfterSaleAddress, which has a get prefix that the field name lacks.
     */
    public static final String AfterTags_AfterSaleAddress = "getAfterSaleAddress";
}
