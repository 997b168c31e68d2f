/*
 * Bundles attribute data: the current SKU's attribute codes and values, an attribute type, the
 * attribute groups (each an AttributeList with its own selected code) and the SKU entries. Every
 * accessor only reads or writes a field. The lists are shared by reference and are never checked
 * for null.
 */
package com.ralrizo.jd2b.bean;

import java.util.ArrayList;

public class AttributeResponseObject
{
    /**
     * Codes and values are kept in two separate lists, and nothing here checks that their sizes
     * match, so callers that pair them by index must keep them aligned.
     */
    ArrayList<String> currentSkuAttrCode;
    ArrayList<String> currentSkuAttrValue;
    String attributeType;	//属性值类型
    ArrayList<AttributeList> attrListResponseList;
    ArrayList<AttributeSku> skuList;

    public ArrayList<String> getCurrentSkuAttrCode()
    {
        return currentSkuAttrCode;
    }

    public void setCurrentSkuAttrCode(ArrayList<String> currentSkuAttrCode)
    {
        this.currentSkuAttrCode = currentSkuAttrCode;
    }

    public ArrayList<String> getCurrentSkuAttrValue()
    {
        return currentSkuAttrValue;
    }

    public void setCurrentSkuAttrValue(ArrayList<String> currentSkuAttrValue)
    {
        this.currentSkuAttrValue = currentSkuAttrValue;
    }

    public String getAttributeType()
    {
        return attributeType;
    }

    public void setAttributeType(String attributeType)
    {
        this.attributeType = attributeType;
    }

    public ArrayList<AttributeList> getAttrListResponseList()
    {
        return attrListResponseList;
    }

    public void setAttrListResponseList(ArrayList<AttributeList> attrListResponseList)
    {
        this.attrListResponseList = attrListResponseList;
    }

    public ArrayList<AttributeSku> getSkuList()
    {
        return skuList;
    }

    public void setSkuList(ArrayList<AttributeSku> skuList)
    {
        this.skuList = skuList;
    }
}
