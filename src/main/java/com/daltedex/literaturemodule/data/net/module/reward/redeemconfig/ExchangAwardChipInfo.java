/*
 * Describes an exchangeable chip offer: an id, a cost in points, display texts, an image and an
 * int status. Only needPoints carries @SerializedName and is public; the rest are private and,
 * under Gson's default naming, matched by their own field names, which Gson reaches by reflection.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExchangAwardChipInfo implements Serializable {

    private int id;
    @SerializedName("needPoints")
    public int needPoints;
    private String title;
    private String subtitle;
    private String showImage;
    /**
     * exchangeHint and exchangeArriveLimitHint are plain strings, null when the JSON omits them.
     */
    private String exchangeHint;
    private String exchangeArriveLimitHint;
    /**
     * An int code read as is; an absent key leaves 0, as it does for id and needPoints.
     */
    private int exchangeRewardStatus;



    public String getExchangeArriveLimitHint() {
        return exchangeArriveLimitHint;
    }

    public String getExchangeHint() {
        return exchangeHint;
    }
    public int getExchangeRewardStatus() {
        return exchangeRewardStatus;
    }

    public int getId() {
        return id;
    }

    /**
     * needPoints is public, so callers can also read or write it without this getter.
     */
    public int getNeedPoints() {
        return needPoints;
    }

    public String getShowImage() {
        return showImage;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setExchangeArriveLimitHint(String exchangeArriveLimitHint) {
        this.exchangeArriveLimitHint = exchangeArriveLimitHint;
    }

    public void setExchangeHint(String exchangeHint) {
        this.exchangeHint = exchangeHint;
    }

    public void setExchangeRewardStatus(int exchangeRewardStatus) {
        this.exchangeRewardStatus = exchangeRewardStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNeedPoints(int needPoints) {
        this.needPoints = needPoints;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
