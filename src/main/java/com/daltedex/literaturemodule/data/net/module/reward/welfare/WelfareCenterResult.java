/*
 * Collects what the welfare center returns: sign-in and task details, login and sign-in flags,
 * point balance, noAdsTime, a guidance image, exchange rules and points store entries. Gson fills
 * each field from its JSON key and leaves a missing one at null, false or 0.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WelfareCenterResult implements Serializable {

    @SerializedName("signInDetails")
    public SignInDetailsBean signInDetails;

    @SerializedName("taskDetails")
    public TaskDetailsBean taskDetails;

    @SerializedName("encryptUserId")
    public String encryptUserId;

    @SerializedName("isSignInToday")
    public boolean isSignInToday;

    @SerializedName("isLogin")
    public boolean isLogin;

    /**
     * This is a long here, while ChangeTaskStatusResult and SignInResult read the same key into an
     * int.
     */
    @SerializedName("currentPoints")
    public long currentPoints;

    @SerializedName("noAdsTime")
    public long noAdsTime;

    @SerializedName("guidanceImg")
    public String guidanceImg;

    @SerializedName("exchangeRules")
    public List<ExchangeRulesBean> exchangeRules;

    @SerializedName("pointsStoreInfo")
    public List<PointsStoreInfo> pointsStoreInfo;

    /**
     * toString leaves out isSignInToday, guidanceImg, exchangeRules and pointsStoreInfo.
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
