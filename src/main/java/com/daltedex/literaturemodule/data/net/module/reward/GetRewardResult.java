/*
 * Wraps the single reward_info object of a reward reply; RewardResponse carries it as its result,
 * and toString nests RewardInfoBean's own text.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetRewardResult implements Serializable {

    @SerializedName("reward_info")
    public RewardInfoBean rewardInfoBean;

    @Override
    public String toString() {
        return "GetRewardResult{" +
                "rewardInfoBean=" + rewardInfoBean +
                '}';
    }
}
