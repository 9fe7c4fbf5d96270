/*
 * Gson model for one entry of LotteryConfigResult.myReward: an image URL, a description, button
 * text and the two chip counts curAwardChipNum and canExchangeAwardChipNum, both 0 when absent.
 */
package com.daltedex.literaturemodule.data.net.module.lottery.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotteryMyReward implements Serializable {

    @SerializedName("rewardImage")
    public String rewardImage;

    @SerializedName("desc")
    public String desc;

    @SerializedName("button")
    public String button;

    @SerializedName("curAwardChipNum")
    public int curAwardChipNum;

    @SerializedName("canExchangeAwardChipNum")
    public int canExchangeAwardChipNum;

}
