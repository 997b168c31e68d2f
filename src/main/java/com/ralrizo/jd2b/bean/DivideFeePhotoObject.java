package com.ralrizo.jd2b.bean;

import java.util.List;

/**
 * Photos of the products a delivery fee covers.
 */
public class DivideFeePhotoObject {
    private List<String> imageUrl;//图片地址

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }
}
