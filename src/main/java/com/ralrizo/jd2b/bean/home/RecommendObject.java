/*
 * Pairs two lists for the recommendation area, one of ReclassifyObject and one of Recommendation.
 * Each has a getter and a setter that store and return the given list reference as is, and both
 * lists start null.
 */
package com.ralrizo.jd2b.bean.home;

import java.util.List;

public class RecommendObject {
    private  List<ReclassifyObject> reclassifyList;
    private  List<Recommendation> recommendationList;

    public List<ReclassifyObject> getReclassifyList() {
        return reclassifyList;
    }

    public void setReclassifyList(List<ReclassifyObject> reclassifyList) {
        this.reclassifyList = reclassifyList;
    }

    public List<Recommendation> getRecommendationList() {
        return recommendationList;
    }

    public void setRecommendationList(List<Recommendation> recommendationList) {
        this.recommendationList = recommendationList;
    }

    @Override
    public String toString() {
        return "RecommendObject{" +
                "reclassifyList=" + reclassifyList +
                ", recommendationList=" + recommendationList +
                '}';
    }
}
