package com.ralrizo.jd2b.bean.afterSale;

/**
 * A photo attached to an after-sale application.
 */
public class TrackDetailImageObject {
    private String url;//图片地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
