package com.daltedex.literaturemodule.commercial.util;

import com.daltedex.library.utils.SPUtil;

/**
 * The time of the last chapter reward video; RewardIntervalUtil counts the ad-free time from it.
 */
public class ChapterRewardIntervalUtil {

    static final String KEY_CHAPTER_REWARD_TIME = "chapter_reward_video_time";

    public static void setTime() {
        SPUtil.Companion.getInst().putLong(KEY_CHAPTER_REWARD_TIME, System.currentTimeMillis());
    }
}
