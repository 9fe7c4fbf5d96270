package com.daltedex.literaturemodule.data.net.module.lottery.config;

import com.google.gson.t.c_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lottery screen configuration. Primitive fields cannot hold null, so an unset value can only show
 * as 0 or false.
 */
public class LotteryConfigResult implements Serializable {

    @c_2("lotteryHeaderImg")
    public String lotteryHeaderImg;

    @c_2("lotteryRedeemImg")
    public String lotteryRedeemImg;

    @c_2("lotteryEarnPointsImg")
    public String lotteryEarnPointsImg;

    @c_2("awardHeaderImg")
    public String awardHeaderImg;

    @c_2("isFirstGetReward")
    public boolean isFirstGetReward;

    @c_2("currentPoints")
    public int currentPoints;

    @c_2("usePointsNum")
    public int usePointsNum;

    @c_2("rewardInfo")
    public List<LotteryRewardInfo> rewardInfo;

    @c_2("userGetRewardInfo")
    public List<String> userGetRewardInfo;

    @c_2("myReward")
    public List<LotteryMyReward> myReward;


    /**
     * Declared as ArrayList, not List, so narrowing the type changes the field type callers see.
     */
    @c_2("activityRules")
    public ArrayList<String> activityRules;

}
