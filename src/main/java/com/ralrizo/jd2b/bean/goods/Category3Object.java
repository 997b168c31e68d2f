/*
 * Holds one category's code, name and picture URL as plain text, with no parsing or checks. Each
 * value stays null until its setter is called.
 */
package com.ralrizo.jd2b.bean.goods;

/**
 * A third-level category, the one products are listed by.
 */
public class Category3Object {
    /**
     * categoryCode identifies the category, while categoryName is only its display label.
     */
    private String categoryCode;//分类code
    private String categoryName;//分类名称
    private String photoUrl;//分类图片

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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
