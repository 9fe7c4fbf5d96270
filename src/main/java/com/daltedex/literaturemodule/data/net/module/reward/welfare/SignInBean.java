package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * 签到bean类
 */
public class SignInBean implements Serializable {

    /**
     * One element of SignInDetailsBean.dayToPointsConfig, pairing a day with its points.
     */
    @c_2("day")
    public int day;

    @c_2("points")
    public int points;

    @Override
    public String toString() {
        return "ReadingTaskBean{" +
                "day='" + day + '\'' +
                "points='" + points + '\'' +
                '}';
    }
}
