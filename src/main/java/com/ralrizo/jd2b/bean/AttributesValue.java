package com.ralrizo.jd2b.bean;

/**
 * One candidate value of an attribute, with its code.
 */
public class AttributesValue {
    private String attributeCode;//属性值code
    private String attributeValue;//属性值

    public String getAttributeCode() {
        return attributeCode;
    }

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }
}
