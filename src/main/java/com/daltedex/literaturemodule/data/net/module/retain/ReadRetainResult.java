/*
 * Payload of two recommendation lists, held privately and reached through getters and setters.
 */
package com.daltedex.literaturemodule.data.net.module.retain;

import java.io.Serializable;
import java.util.List;

public class ReadRetainResult implements Serializable {


    private List<RecommendedBooksInfoBean> recommendedBooksInfo;
    private List<RecommendedExtraInfoBean> recommendedExtraInfo;

    public List<RecommendedBooksInfoBean> getRecommendedBooksInfo() {
        return recommendedBooksInfo;
    }

    public List<RecommendedExtraInfoBean> getRecommendedExtraInfo() {
        return recommendedExtraInfo;
    }

    public void setRecommendedBooksInfo(List<RecommendedBooksInfoBean> recommendedBooksInfo) {
        this.recommendedBooksInfo = recommendedBooksInfo;
    }

    public void setRecommendedExtraInfo(List<RecommendedExtraInfoBean> recommendedExtraInfo) {
        this.recommendedExtraInfo = recommendedExtraInfo;
    }

}
