package com.ralrizo.jd2b.bean.afterSale;

/**
 * One after-sale remedy: code "1" return, "2" exchange, "3" repair.
 */
public class RepairObject {
    private String code;//售后类型
    private String name;//名称

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
