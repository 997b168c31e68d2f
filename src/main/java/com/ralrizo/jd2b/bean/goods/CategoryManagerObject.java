/*
 * Bundles two lists: CategoryObject entries and a recommended list of Category3Object items. Both
 * are stored by reference and stay null until set. Nothing here links or filters one list against
 * the other.
 */
package com.ralrizo.jd2b.bean.goods;

import java.util.List;

public class CategoryManagerObject {

    private List<CategoryObject> categorysListResponseList;
    private List<Category3Object> recommendedcategoryList;

    public List<CategoryObject> getCategorysListResponseList() {
        return categorysListResponseList;
    }

    public void setCategorysListResponseList(List<CategoryObject> categorysListResponseList) {
        this.categorysListResponseList = categorysListResponseList;
    }

    public List<Category3Object> getRecommendedcategoryList() {
        return recommendedcategoryList;
    }

    public void setRecommendedcategoryList(List<Category3Object> recommendedcategoryList) {
        this.recommendedcategoryList = recommendedcategoryList;
    }
}
