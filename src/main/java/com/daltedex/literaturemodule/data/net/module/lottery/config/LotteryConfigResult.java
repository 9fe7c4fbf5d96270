/*
 * Gson model holding the lottery page's image URLs, the isFirstGetReward flag, the currentPoints
 * and usePointsNum counts, and four lists. The lists hold LotteryRewardInfo entries,
 * userGetRewardInfo strings, LotteryMyReward entries and activity rule strings.
 */
package com.daltedex.literaturemodule.data.net.module.lottery.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LotteryConfigResult implements Serializable {

    @SerializedName("lotteryHeaderImg")
    public String lotteryHeaderImg;

    @SerializedName("lotteryRedeemImg")
    public String lotteryRedeemImg;

    @SerializedName("lotteryEarnPointsImg")
    public String lotteryEarnPointsImg;

    @SerializedName("awardHeaderImg")
    public String awardHeaderImg;

    @SerializedName("isFirstGetReward")
    public boolean isFirstGetReward;

    @SerializedName("currentPoints")
    public int currentPoints;

    @SerializedName("usePointsNum")
    public int usePointsNum;

    @SerializedName("rewardInfo")
    public List<LotteryRewardInfo> rewardInfo;

    @SerializedName("userGetRewardInfo")
    public List<String> userGetRewardInfo;

    @SerializedName("myReward")
    public List<LotteryMyReward> myReward;


    /**
     * activityRules is declared as ArrayList, not List. Gson builds an ArrayList for list fields
     * either way, so callers can rely on the concrete type.
     */
    @SerializedName("activityRules")
    public ArrayList<String> activityRules;

}
