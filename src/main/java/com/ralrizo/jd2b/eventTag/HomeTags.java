/*
 * String keys for the home page.
 */
package com.ralrizo.jd2b.eventTag;

/**
 * 首页Api
 * */
public class HomeTags {

    /**
     * The values start with CarTags, but none repeats a value declared in CarTags.
     */
    public static final String HomeTags_Recommend = "CarTagsRecommend";
    public static final String HomeTags_showCategory = "CarTagsShowCategory";
    public static final String HomeTags_showHome = "CarTagsShowHome";
    public static final String HomeTags_FirstCategory = "CarTagsFirstCategory";
    public static final String HomeTags_GetAdvertises = "CarTagsGetAdvertises";
}
