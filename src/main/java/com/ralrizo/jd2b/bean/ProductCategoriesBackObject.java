/*
 * Models one node of a category tree: a code, a name and a list of child nodes of the same type,
 * so depth is bounded only by the data. A leaf's subCategorys may be null (the default until set)
 * or empty, so code walking the tree must check for both.
 */
package com.ralrizo.jd2b.bean;

import java.util.ArrayList;

/**
 * A product category with its sub-categories.
 */
public class ProductCategoriesBackObject {
    private String categoryCode;//分类code
    private String categoryName;//分类名称
    private ArrayList<ProductCategoriesBackObject> subCategorys;//子分类

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this node's
     * children.
     */
    public ArrayList<ProductCategoriesBackObject> getSubCategorys() {
        return subCategorys;
    }

    public void setSubCategorys(ArrayList<ProductCategoriesBackObject> subCategorys) {
        this.subCategorys = subCategorys;
    }
}
