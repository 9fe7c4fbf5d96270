/*
 * Plain holder for a chip award card: private fields with getters and setters and no
 * @SerializedName, so under Gson's default naming the JSON keys are the Java field names.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import java.io.Serializable;

public class AwardChipsInfo implements Serializable {

    private int type;
    /**
     * The getter is isFirstGetReward and the setter is setFirstGetReward, but a reader that maps
     * by field still looks for the key isFirstGetReward.
     */
    private  boolean isFirstGetReward;
    private String title;
    private String subtitle;
    private String showImage;
    private String tips;


    public String getShowImage() {
        return showImage;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isFirstGetReward() {
        return isFirstGetReward;
    }

    public void setFirstGetReward(boolean firstGetReward) {
        isFirstGetReward = firstGetReward;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
