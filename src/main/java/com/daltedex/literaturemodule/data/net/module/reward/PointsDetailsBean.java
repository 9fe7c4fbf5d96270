/*
 * One line of the points history: title, change and date all arrive as strings, so change is not
 * parsed into a number here.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointsDetailsBean implements Serializable {

    @SerializedName("title")
    public String title;
    @SerializedName("change")
    public String change;
    @SerializedName("date")
    public String date;

    @Override
    public String toString() {
        return "PointsDetailsBean{" +
                "title=" + title +
                ", points='" + change + '\'' +
                ", date=" + date +
                '}';
    }

}
