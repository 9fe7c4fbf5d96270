package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * One element of WelfareCenterResult.pointsStoreInfo.
 */
public class PointsStoreInfo implements Serializable {

    @c_2("type")
    public int type;

    @c_2("title")
    public String title;

    /**
     * showImage is not part of the toString output.
     */
    @c_2("showImage")
    public String showImage;

    @Override
    public String toString() {
        return "PointsStoreInfo{" +
                ", type=" + type +
                ", title='" + title + '\'' +
                '}';
    }
}
