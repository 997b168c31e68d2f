/*
 * String keys for shopping-cart operations: list, count, delete, update, add, refresh, and listing
 * by seller. Each value is CarTags followed by the field's suffix; for example,
 * CarTags_RefreshCart becomes CarTagsRefreshCart. The one exception is ListBySeller, whose value
 * ends in Sellert.
 */
package com.ralrizo.jd2b.eventTag;

public class CarTags {
    /**
     * 查询购物车列表
     */
    public static final String CarTags_GetShoppingCartList = "CarTagsGetShoppingCartList";

    /**
     * 获取购物车的中商品数量
     */
    public static final String CarTags_GetShopCarNum = "CarTagsGetShopCarNum";
    /**
     * 删除购物车
     */
    public static final String CarTags_DeleteShoppingCartItems = "CarTagsDeleteShoppingCartItems";
    /**
     * 更新购物车商品数量
     */
    public static final String CarTags_UpdateShoppingCart = "CarTagsUpdateShoppingCart";
    /**
     * 加入购物车
     */
    public static final String CarTags_AddIntoShoppingCart = "CarTagsAddIntoShoppingCart";
    /**
     * 刷新购物车
     * */
    public static final String CarTags_RefreshCart = "CarTagsRefreshCart";

    /**
     * 按商家查询购物车商品
     * */
    public static final String CarTags_ListBySeller = "CarTagsListBySellert";
}
