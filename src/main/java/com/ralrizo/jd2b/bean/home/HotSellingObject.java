/*
 * Holds one home-page category entry as a code, a name and an image URL, all text stored as given.
 * It has the same shape as Category3Object, except that the image field is named categoryImgUrl
 * rather than photoUrl.
 */
package com.ralrizo.jd2b.bean.home;

/**
 * A hot-selling category on the home page.
 */
public class HotSellingObject {
    private String categoryCode;//分类code
    private String categoryName;//分类名称
    private String categoryImgUrl;//分类图片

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

    public String getCategoryImgUrl() {
        return categoryImgUrl;
    }

    public void setCategoryImgUrl(String categoryImgUrl) {
        this.categoryImgUrl = categoryImgUrl;
    }
}
