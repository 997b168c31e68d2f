/*
 * Groups one home-page section: an identifier, a display name and a list of ClassifyObject
 * products. getClassifyNameList returns the stored list itself, which may be null or empty, so
 * check before iterating.
 */
package com.ralrizo.jd2b.bean.home;

import java.util.List;

/**
 * A home-page category section with its products. classifyId is a category code.
 */
public class ReclassifyObject {
    private String classifyId;//分类code
    private String classifyName;//分类名称
    private List<ClassifyObject> classifyNameList;//商品

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public List<ClassifyObject> getClassifyNameList() {
        return classifyNameList;
    }

    public void setClassifyNameList(List<ClassifyObject> classifyNameList) {
        this.classifyNameList = classifyNameList;
    }
}
