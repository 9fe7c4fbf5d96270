/*
 * Describes one entry of the points store list in WelfareCenterResult: an int type, a title and an
 * image string, all filled by Gson.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointsStoreInfo implements Serializable {

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("showImage")
    public String showImage;

    /**
     * toString leaves out showImage.
     */
    @Override
    public String toString() {
        return "PointsStoreInfo{" +
                ", type=" + type +
                ", title='" + title + '\'' +
                '}';
    }
}
