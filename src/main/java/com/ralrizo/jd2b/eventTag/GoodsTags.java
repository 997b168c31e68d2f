/*
 * String keys for goods browsing: categories, product lists, stock, detail refresh and close,
 * product detail, freight, and specification. Each value is GoodsTags followed by the field's
 * suffix; for example, GoodsTags_ShowCart becomes GoodsTagsShowCart. Values therefore stay
 * distinct as long as the suffixes do.
 */
package com.ralrizo.jd2b.eventTag;

public class GoodsTags {
    /**
     * 上级品类
     */
    public static final String GoodsTags_GetCategoryList = "GoodsTagsGetCategoryList";
    /**
     * 一级品类
     */
    public static final String GoodsTags_GetCategoryListData = "GoodsTagsGetCategoryListData";
    /**
     * 获取商品列表
     */

    public static final String GoodsTags_GetProductList = "GoodsTagsGetProductList";
    /**
     * These six fields have no doc comment; the names are the only guide to what each key is for.
     */
    public static final String GoodsTags_ShowCart = "GoodsTagsShowCart";
    public static final String GoodsTags_GetSellerProductList = "GoodsTagsGetSellerProductList";
    public static final String GoodsTags_GetProductStock = "GoodsTagsGetProductStock";
    public static final String GoodsTags_RefreshDetail = "GoodsTagsRefreshDetail";
    public static final String GoodsTags_FinishDetail = "GoodsTagsFinishDetail";
    public static final String GoodsTags_GetProductDetailById = "GoodsTagsGetProductDetailById";

    /**
     * 获取运费
     */
    public static final String GoodsTags_Freight = "GoodsTagsFreight";

    /**
     * 获取商品图片+介绍H5版本
     */
    public static final String GoodsTags_GetSpecificationById = "GoodsTagsGetSpecificationById";
}
