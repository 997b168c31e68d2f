/*
 * Holds one attribute group: its name, the values that can be chosen in it, and the code of the
 * value now selected. Each accessor only reads or writes a field, with no checks, so any field
 * stays null until it is set.
 */
package com.ralrizo.jd2b.bean;

import java.util.ArrayList;

public class AttributeList
{
    String attributeName; //属性名称
    /**
     * Stored by reference, so changes made through the list returned by the getter also change
     * this object.
     */
    ArrayList<AttributesValue> attributeValues; //属性值
    String selectCode; //当前选择code

    public String getAttributeName()
    {
        return attributeName;
    }

    public void setAttributeName(String attributeName)
    {
        this.attributeName = attributeName;
    }

    public ArrayList<AttributesValue> getAttributeValues()
    {
        return attributeValues;
    }

    public void setAttributeValues(ArrayList<AttributesValue> attributeValues)
    {
        this.attributeValues = attributeValues;
    }

    public String getSelectCode()
    {
        return selectCode;
    }

    public void setSelectCode(String selectCode)
    {
        this.selectCode = selectCode;
    }
}
