/*
 * Describes one reward item, with its text, amount, type, image and index taken from snake_case
 * JSON keys. It appears alone inside GetRewardResult and as list entries in ResultBean's
 * reward_info.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardInfoBean implements Serializable {

    /**
     * The fields are public and also have getters and setters; both paths touch the same values,
     * and Gson ignores the accessors.
     */
    @SerializedName("reward_desc")
    public String rewardDesc;
    @SerializedName("reward_amount")
    public int rewardAmount;
    @SerializedName("reward_type")
    public int rewardType;
    @SerializedName("reward_image")
    public String rewardImage;
    /**
     * An int read from reward_index; a missing key gives 0, the same as a sent value of 0.
     */
    @SerializedName("reward_index")
    public int rewardIndex;

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public String getRewardImage() {
        return rewardImage;
    }

    public int getRewardIndex() {
        return rewardIndex;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public void setRewardImage(String rewardImage) {
        this.rewardImage = rewardImage;
    }

    public void setRewardIndex(int rewardIndex) {
        this.rewardIndex = rewardIndex;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    /**
     * Prints all five fields and puts the two strings in quotes, so a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "RewardInfoBean{" +
                "rewardDesc='" + rewardDesc + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", rewardType=" + rewardType +
                ", rewardImage='" + rewardImage + '\'' +
                ", rewardIndex=" + rewardIndex +
                '}';
    }
}
