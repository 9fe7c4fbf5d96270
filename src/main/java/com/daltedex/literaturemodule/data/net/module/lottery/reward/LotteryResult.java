/*
 * Gson payload of a draw: the rewardIndex and noAdsTime ints, which default to 0 if absent, plus a
 * hint string.
 */
package com.daltedex.literaturemodule.data.net.module.lottery.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotteryResult implements Serializable {

    @SerializedName("rewardIndex")
    public int rewardIndex;

    @SerializedName("noAdsTime")
    public int noAdsTime;

    @SerializedName("hint")
    public String hint;
}
