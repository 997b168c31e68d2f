/*
 * Holds one return method offered for an after-sale application as three text values: its type
 * value, display name and a longer description. All are stored as given, so returnType must be
 * parsed before any numeric comparison.
 */
package com.ralrizo.jd2b.bean.afterSale;

/**
 * One way of returning the goods. returnType is numeric text.
 */
public class ReturnObject {
    private String returnType;//返回方式
    private String returnTypeName;//名称
    private String returnTypeDesc;//说明

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getReturnTypeName() {
        return returnTypeName;
    }

    public void setReturnTypeName(String returnTypeName) {
        this.returnTypeName = returnTypeName;
    }

    public String getReturnTypeDesc() {
        return returnTypeDesc;
    }

    public void setReturnTypeDesc(String returnTypeDesc) {
        this.returnTypeDesc = returnTypeDesc;
    }
}
