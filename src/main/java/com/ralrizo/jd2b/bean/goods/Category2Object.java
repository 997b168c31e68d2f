/*
 * Holds one category name and its list of Category3Object children, stored by reference. With no
 * toString override, printing it gives the default class-and-hash text.
 */
package com.ralrizo.jd2b.bean.goods;

import java.util.List;

public class Category2Object {

    private String categoryName;
    private List<Category3Object> subCategorys;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<Category3Object> getSubCategorys() {
        return subCategorys;
    }

    public void setSubCategorys(List<Category3Object> subCategorys) {
        this.subCategorys = subCategorys;
    }
}
