package com.daltedex.literaturemodule.data.net.module.lottery.config;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * One lottery prize. rewardType is a String, while the amount is the int rewardNum.
 */
public class LotteryRewardInfo implements Serializable {

    @c_2("rewardType")
    public String rewardType;

    @c_2("hint")
    public String hint;

    @c_2("rewardImage")
    public String rewardImage;

    @c_2("rewardDesc")
    public String rewardDesc;

    @c_2("rewardNum")
    public int rewardNum;

}
