package com.ralrizo.jd2b.bean.afterSale;

/**
 * One step of an after-sale record's log. createDate is epoch milliseconds as text.
 */
public class TrackDetailProcessObject {
    private String context;//内容
    private String createDate;//时间
    private String createName;//操作人

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }
}
