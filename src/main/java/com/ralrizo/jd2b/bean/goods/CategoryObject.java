package com.ralrizo.jd2b.bean.goods;

import java.util.List;

/**
 * A top-level category with its second-level ones. The select flag marks the one shown.
 */
public class CategoryObject {
    private String categoryName;//分类名称
    private List<Category2Object> subCategorys;//子分类
    private boolean isSelect;//是否选中

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<Category2Object> getSubCategorys() {
        return subCategorys;
    }

    public void setSubCategorys(List<Category2Object> subCategorys) {
        this.subCategorys = subCategorys;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
