/*
 * Describes sign-in progress as an int comboSignInDays count plus a list of per-day SignInBean
 * entries. WelfareCenterResult and SignInResult both embed it under "signInDetails".
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 签到页面bean类
 */
public class SignInDetailsBean implements Serializable{

    @SerializedName("comboSignInDays")
    public int comboSignInDays;

    @SerializedName("dayToPointsConfig")
    public List<SignInBean> dayToPointsConfig;

    @Override
    public String toString() {
        return "SignInDetailsBean{" +
                "comboSignInDays='" + comboSignInDays + '\'' +
                "dayToPointsConfig='" + dayToPointsConfig + '\'' +
                '}';
    }
}
