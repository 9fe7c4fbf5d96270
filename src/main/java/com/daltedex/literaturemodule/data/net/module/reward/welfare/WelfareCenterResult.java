package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean;
import com.google.gson.t.c_2;

import java.io.Serializable;
import java.util.List;

public class WelfareCenterResult implements Serializable {

    @c_2("signInDetails")
    public SignInDetailsBean signInDetails;

    @c_2("taskDetails")
    public TaskDetailsBean taskDetails;

    @c_2("encryptUserId")
    public String encryptUserId;

    @c_2("isSignInToday")
    public boolean isSignInToday;

    @c_2("isLogin")
    public boolean isLogin;

    /**
     * A long here; ChangeTaskStatusResult and SignInResult hold currentPoints as an int, so
     * copying it into them needs a narrowing cast.
     */
    @c_2("currentPoints")
    public long currentPoints;

    @c_2("noAdsTime")
    public long noAdsTime;

    @c_2("guidanceImg")
    public String guidanceImg;

    @c_2("exchangeRules")
    public List<ExchangeRulesBean> exchangeRules;

    @c_2("pointsStoreInfo")
    public List<PointsStoreInfo> pointsStoreInfo;

    /**
     * Prints the nested sign-in and task trees in full, but not isSignInToday, guidanceImg,
     * exchangeRules or pointsStoreInfo.
     */
    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "encryptUserId='" + encryptUserId + '\'' +
                "isLogin='" + isLogin + '\'' +
                "currentPoints='" + currentPoints + '\'' +
                "noAdsTime='" + noAdsTime + '\'' +
                "signInDetails='" + signInDetails + '\'' +
                "taskDetails='" + taskDetails + '\'' +
                '}';
    }
}
