/*
 * Carries the prize_history list, each entry a nested PrizeHistoryBean with two texts and two int
 * amounts mapped from snake_case keys.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyRewardResultBean implements Serializable {

    /**
     * Null, not empty, when the JSON has no prize_history key.
     */
    @SerializedName("prize_history")
    public List<PrizeHistoryBean> prizeHistory;

    public static class PrizeHistoryBean implements Serializable {

        @SerializedName("reward_title")
        public String rewardTitle;
        @SerializedName("reward_subtitle")
        public String rewardSubtitle;
        @SerializedName("reward_exchange_amount")
        public int reward_exchange_amount;
        @SerializedName("reward_amount")
        public int rewardAmount;
    }
}
