/*
 * Pairs a sign-in day number with an int points value. SignInDetailsBean holds a list of these in
 * its dayToPointsConfig field.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 签到bean类
 */
public class SignInBean implements Serializable {

    @SerializedName("day")
    public int day;

    @SerializedName("points")
    public int points;

    @Override
    public String toString() {
        return "ReadingTaskBean{" +
                "day='" + day + '\'' +
                "points='" + points + '\'' +
                '}';
    }
}
