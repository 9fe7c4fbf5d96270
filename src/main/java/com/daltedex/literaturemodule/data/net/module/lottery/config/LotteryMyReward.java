package com.daltedex.literaturemodule.data.net.module.lottery.config;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * One of the user's rewards. Nothing here ties curAwardChipNum to canExchangeAwardChipNum.
 */
public class LotteryMyReward implements Serializable {

    @c_2("rewardImage")
    public String rewardImage;

    @c_2("desc")
    public String desc;

    @c_2("button")
    public String button;

    @c_2("curAwardChipNum")
    public int curAwardChipNum;

    @c_2("canExchangeAwardChipNum")
    public int canExchangeAwardChipNum;

}
