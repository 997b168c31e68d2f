/*
 * String keys for the personal-page features: credit applications, merchant info and following,
 * addresses and delivery lists, orders and receipt confirmation, logistics, user and company
 * checks and registration, and batch add-to-cart. Most values are UserTags followed by the field's
 * suffix with its first letter capitalized. The exceptions are noted on their lines, because the
 * exact value string, not the field name, is what each key holds. No two values in the class are
 * equal.
 */
package com.ralrizo.jd2b.eventTag;

/**
 * 个人页面Api
 */
public class UserTags {

    /**
     * 商家管理
     * 申请信用
     */
    public static final String UserTags_searchApplyStateUser = "UserTagsSearchApplyStateUser";
    /**
     * CreditSearch and SearchApplyState sit next to SearchApplyStateUser; that key differs from
     * SearchApplyState only by its User suffix, and is still a separate string.
     */
    public static final String UserTags_creditSearch = "UserTagsCreditSearch";
    public static final String UserTags_searchApplyState = "UserTagsSearchApplyState";

    /**
     * The apply and cancel credit keys are two separate values.
     */
    public static final String UserTags_applyCredit = "UserTagsApplyCredit";
    public static final String UserTags_cancelApplyCredit = "UserTagsCancelApplyCredit";

    /**
     * 获取商铺信息
     */
    public static final String UserTags_getMerchantInfo = "UserTagsGetMerchantInfo";
    /**
     * 关注商铺
     */
    public static final String UserTags_followMerchant = "UserTagsFollowMerchant";
    /**
     * The value adds Confirm after the prefix (UserTagsConfirmRemoveWebView), so it does not match
     * the field name.
     */
    public static final String UserTags_RemoveWebView = "UserTagsConfirmRemoveWebView";
    /**
     * 关闭我的采购页面
     */
    public static final String UserTags_finishMyPurchase = "UserTagsfinishMyPurchase";
    /**
     * GetEasObject and BuyerDeliveryStock follow the usual prefix-plus-suffix rule.
     */
    public static final String UserTags_getEasObject = "UserTagsGetEasObject";
    public static final String UserTags_buyerDeliveryStock = "UserTagsBuyerDeliveryStock";
    /**
     * 根据User-Id获取address
     */
    public static final String UserTags_address = "UserTagsGetAddress";
    /**
     * UserTags_address uses a different value pattern: its value is UserTagsGetAddress.
     */
    public static final String UserTags_refreshAddress = "UserTagsRefreshAddress";
    /**
     * Order list, order detail and refresh-order-list each have their own value.
     */
    public static final String UserTags_getOrderList = "UserTagsGetOrderList";
    public static final String UserTags_getOrderDetail = "UserTagsGetOrderDetail";
    public static final String UserTags_refreshOrderList = "UserTagsRefreshOrderList";

    /**
     * DetailCancelOrder and CancelOrder are distinct values.
     */
    public static final String UserTags_detailCancelOrder = "UserTagsDetailCancelOrder";

    // 调用取消订单接口
    public static final String UserTags_cancelOrder = "UserTagsCancelOrder";

    /**
     * 订单确认收货
     */
    public static final String UserTags_confirmReceived = "UserTagsConfirmReceived";
    /**
     * 获取支付后配送费用详情
     */
    public static final String UserTags_getPayAfterDistributionFeeDetail = "UserTagsGetPayAfterDistributionFeeDetail";

    /**
     * 获取待采购订单列表
     */
    public static final String UserTags_getPuchaseRequisitionList = "UserTagsGetPuchaseRequisitionList";
    /**
     * 根据Id获取地址
     */
    public static final String UserTags_getAddressChooseOne = "UserTagsGetAddressChooseOne";
    /**
     * 获取地址list
     */
    public static final String UserTags_getAddressChooseAll = "UserTagsGetAddressChooseAll";
    /**
     * 获取地区
     */
    public static final String UserTags_getAreaByParentId = "UserTagsGetAreaByParentId";
    /**
     * 添加地址
     */
    public static final String UserTags_addBuyerDelivery = "UserTagsAddBuyerDelivery";
    /**
     * 修改地址
     */
    public static final String UserTags_updateBuyerDelivery = "UserTagsUpdateBuyerDelivery";
    /**
     * The value is UserTagsClickMine.
     */
    public static final String UserTags_clickMine = "UserTagsClickMine";
    /**
     * 删除收货地址
     */
    public static final String UserTags_deleteBuyerDelivery = "UserTagsDeleteBuyerDelivery";
    /**
     * 查看账期
     * 注册页面请求user-id的状态判断
     */
    public static final String UserTags_checkUserMember = "UserTagsCheckUserMember";
    /**
     * Differs from CheckUserMember only by a trailing User, so the two are separate keys.
     */
    public static final String UserTags_checkUserMemberUser = "UserTagsCheckUserMemberUser";
    public static final String UserTags_checkAccountCanBeCreditPay = "UserTagsCheckAccountCanBeCreditPay";
    /**
     * 企业角色,个人角色的申请
     */
    public static final String UserTags_personalRegistration = "UserTagsPersonalRegistration";
    /**
     * 查询是否有父公司信息
     */
    public static final String UserTags_getCompanyInfo = "UserTagsGetCompanyInfo";

    /**
     * 获取地址详情
     */
    public static final String UserTags_getDeliveryById = "UserTagsGetDeliveryById";

    /**
     * 获取物流详情
     */
    public static final String UserTags_getExpressInfo = "UserTagsGetExpressInfo";
    /**
     * 获取物流详情2
     */
    public static final String UserTags_getExpressInfo_detail = "UserTagsGetExpressInfoDetail";
    /**
     * 关联上级公司
     */
    public static final String UserTags_affiliatedParentCompany = "UserTagsAffiliatedParentCompany";
    /**
     * 取消关联
     */
    public static final String UserTags_cancelAffiliatedParentCompany = "UserTagsCancelAffiliatedParentCompany";
    /**
     * 查询企业信息
     */
    public static final String UserTags_searchEnterpriseInfo = "UserTagsSearchEnterpriseInfo";
    /**
     * 企业注册
     */
    public static final String UserTags_enterpriseRegister = "UserTagsEnterpriseRegister";
    /**
     * 获取第一次进入到购物车的存储的地址
     */
    public static final String UserTags_defaultAddress = "UserTagsDefaultAddress";
    /**
     * 获取保存在个人中心地址
     * */
    public static final String UserTags_mainDefaultAddress = "UserTagsMainDefaultAddress";
    /**
     * The value inserts Buyer (UserTagsBuyerHomeAddress), which the field name does not show.
     */
    public static final String UserTags_HomeAddress = "UserTagsBuyerHomeAddress";
    /**
     * These five delivery-list keys share the BuyerDeliveryList stem, and Main, Refresh,
     * CreateOrder or Invoice keeps each one distinct.
     */
    public static final String UserTags_buyerDeliveryList = "UserTagsBuyerDeliveryList";
    public static final String UserTags_mainBuyerDeliveryList = "UserTagsMainBuyerDeliveryList";
    public static final String UserTags_refreshDeliveryList = "UserTagsRefreshDeliveryList";
    public static final String UserTags_buyerDeliveryListCreateOrder = "UserTagsBuyerDeliveryListCreateOrder";
    public static final String UserTags_buyerDeliveryListInvoice = "UserTagsBuyerDeliveryListInvoice";
    /**
     * 查询是否是有效用户
     */
    public static final String UserTags_checkUserRole = "UserTagsCheckUserRole";
    /**
     * The underscore is dropped in the value: UserTagsCheckUserRoleError.
     */
    public static final String UserTags_checkUserRole_Error = "UserTagsCheckUserRoleError";
    /**
     * The value is UserTagsWhetherExtend.
     */
    public static final String UserTags_whetherExtend = "UserTagsWhetherExtend";
    /**
     * 批量加入购物车
     */
    public static final String UserTags_addBatchIntoShoppingCart = "UserTagsAddBatchIntoShoppingCart";

    /**
     * 订单已完成,我的采购关闭
     */
    public static final String UserTags_RemoveOrderDetail = "UserTagsConfirmRemoveOrderDetail";
    /**
     * Like RemoveWebView, the value adds Confirm: UserTagsConfirmRemoveOrderList.
     */
    public static final String UserTags_RemoveOrderList = "UserTagsConfirmRemoveOrderList";
    /**
     * The underscore is dropped in the value (UserTagsConfirmReceivedDetail), which keeps it
     * distinct from UserTagsConfirmReceived.
     */
    public static final String UserTags_confirmReceived_detail = "UserTagsConfirmReceivedDetail";

}
