/*
 * A Gson-mapped daily reward block made of a hint string and a list of reward entries, where each
 * entry is a description with an integer reward type.
 */
package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 每日奖励
 */

public class SignConfigTodaySignInRewardInfoBean implements Serializable {
    @SerializedName("reward_info")
    public List<RewardInfoBean> rewardInfo;
    @SerializedName("hint")
    public String hint;

    /**
     * The nested class is static so Gson can build it without an enclosing instance.
     */
    public static class RewardInfoBean implements Serializable {
        @SerializedName("reward_desc")
        public String rewardDesc;
        @SerializedName("reward_type")
        public int rewardType;
    }
}
