/*
 * Carries the data for one product's detail view: description text, rating, price, sold count, SKU
 * id and name, and the image URLs for the carousel. Each accessor only reads or writes a field, so
 * nothing is checked or converted. Numbers arrive as text and are shown as given.
 */
package com.ralrizo.jd2b.bean;

import java.util.ArrayList;

public class ProductDetailObject
{

    String detail;     				//详情
    /**
     * The rate, price and sold count are all Strings, so they must be parsed before any numeric
     * use, and parsing fails on null or non-numeric text.
     */
    String favorableRate;       	//好评率
    String mainPrice;           	//主价格
    String productSalecount;      	//商品已售
    String skuId;               	//skuId
    String skuName;             	//商品名称
    /**
     * Returned by reference by getProductPhoto, so changing that list changes this object; it is
     * null until set.
     */
    ArrayList<String> productPhoto; //商品轮播图

    public String getDetail()
    {
        return detail;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public String getFavorableRate()
    {
        return favorableRate;
    }

    public void setFavorableRate(String favorableRate)
    {
        this.favorableRate = favorableRate;
    }

    public String getMainPrice()
    {
        return mainPrice;
    }

    public void setMainPrice(String mainPrice)
    {
        this.mainPrice = mainPrice;
    }

    public String getProductSalecount()
    {
        return productSalecount;
    }

    public void setProductSalecount(String productSalecount)
    {
        this.productSalecount = productSalecount;
    }

    public String getSkuId()
    {
        return skuId;
    }

    public void setSkuId(String skuId)
    {
        this.skuId = skuId;
    }

    public String getSkuName()
    {
        return skuName;
    }

    public void setSkuName(String skuName)
    {
        this.skuName = skuName;
    }

    public ArrayList<String> getProductPhoto()
    {
        return productPhoto;
    }

    public void setProductPhoto(ArrayList<String> productPhoto)
    {
        this.productPhoto = productPhoto;
    }
}
