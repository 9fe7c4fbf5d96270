/*
 * Daily sign-in block read from ResultBean's daily_sign_in_info key: three texts plus an int
 * status from reward_get_status.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardSignInfo implements Serializable {

    @SerializedName("reward_title")
    public String rewardTitle;

    @SerializedName("reward_subtitle")
    public String rewardSubtitle;

    @SerializedName("reward_desc")
    public String rewardDesc;

    /**
     * Left at 0 when the key is missing.
     */
    @SerializedName("reward_get_status")
    public int rewardGetStatus;
}
