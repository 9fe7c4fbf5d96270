package com.daltedex.dialer.commercial.vip.model;

import java.io.Serializable;

/**
 * Travels serialized in the launch intent's bundle, so every field must stay Serializable. The
 * setters return this for chaining.
 */
public class RewardADExtra implements Serializable{

    public int mTu;
    public int mRequestCode;
    public boolean mIsPrefetchLoadAd;
    // 是否在启动APP的时候领取奖励
    public boolean mRestartFinishReward = false;

    // 头条奖励次数
    public int mTTRewardCount;

    public RewardADExtra(int tu, int requestCode) {
        mTu = tu;
        mRequestCode = requestCode;
    }

    // 设置是否提前预加载广告
    public RewardADExtra setIsPrefetchLoad(boolean flag) {
        mIsPrefetchLoadAd = flag;
        return this;
    }

    // 是否打开APP就发放奖励
    public RewardADExtra setRestartFinish(boolean flag) {
        mRestartFinishReward = flag;
        return this;
    }

    public RewardADExtra setTTRewardCount(int count) {
        mTTRewardCount = count;
        return this;
    }
}
