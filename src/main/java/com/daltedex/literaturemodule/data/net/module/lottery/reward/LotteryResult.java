package com.daltedex.literaturemodule.data.net.module.lottery.reward;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Draw outcome. Ints read 0 when unset, so a rewardIndex of 0 is ambiguous on its own.
 */
public class LotteryResult implements Serializable {

    @c_2("rewardIndex")
    public int rewardIndex;

    @c_2("noAdsTime")
    public int noAdsTime;

    @c_2("hint")
    public String hint;
}
