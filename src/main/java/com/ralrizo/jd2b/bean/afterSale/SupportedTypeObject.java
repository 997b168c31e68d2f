/*
 * Describes one after-sale option: a text description, a name for the kind of proof required, and
 * a numeric type. The accessors only read or write fields. toString prints all three for logging.
 */
package com.ralrizo.jd2b.bean.afterSale;

public class SupportedTypeObject {
    private String returnTypeDesc;//退货方式
    private String returnTypeName;//提交何种凭证
    /**
     * As a primitive int it reads 0 until set, so a value of 0 cannot be told apart from one that
     * was never assigned.
     */
    private int returnType;//售后类型

    public String getReturnTypeDesc() {
        return returnTypeDesc;
    }

    public void setReturnTypeDesc(String returnTypeDesc) {
        this.returnTypeDesc = returnTypeDesc;
    }

    public String getReturnTypeName() {
        return returnTypeName;
    }

    public void setReturnTypeName(String returnTypeName) {
        this.returnTypeName = returnTypeName;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    /**
     * returnType prints without quotes because it is a number, while the two Strings are quoted.
     */
    @Override
    public String toString() {
        return "SupportedTypeObject{" +
                "returnTypeDesc='" + returnTypeDesc + '\'' +
                ", returnTypeName='" + returnTypeName + '\'' +
                ", returnType=" + returnType +
                '}';
    }
}
