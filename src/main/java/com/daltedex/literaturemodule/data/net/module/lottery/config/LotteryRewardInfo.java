/*
 * Gson model for one entry of LotteryConfigResult.rewardInfo, giving a reward type string, a hint,
 * an image URL, a description and a rewardNum count.
 */
package com.daltedex.literaturemodule.data.net.module.lottery.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotteryRewardInfo implements Serializable {

    @SerializedName("rewardType")
    public String rewardType;

    @SerializedName("hint")
    public String hint;

    @SerializedName("rewardImage")
    public String rewardImage;

    @SerializedName("rewardDesc")
    public String rewardDesc;

    @SerializedName("rewardNum")
    public int rewardNum;

}
