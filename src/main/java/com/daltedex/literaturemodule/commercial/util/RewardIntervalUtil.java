package com.daltedex.literaturemodule.commercial.util;

import com.daltedex.library.utils.SPUtil;

/**
 * After a reward video the reading ads stay away for AdIntervalUtil.getRewardVideoInterval()
 * minutes, counted from the last reward (this one or the chapter reward).
 */
public class RewardIntervalUtil {

    static final String KEY_REWARD_TIME = "reward_video_time";

    public static void setTime() {
        SPUtil.Companion.getInst().putLong(KEY_REWARD_TIME, System.currentTimeMillis());
    }

    /**
     * True when ads may show: the ad-free time of the last reward has run out.
     */
    public static boolean checkInterval() {
        long last = Math.max(SPUtil.Companion.getInst().getLong(KEY_REWARD_TIME, 0),
                SPUtil.Companion.getInst().getLong(ChapterRewardIntervalUtil.KEY_CHAPTER_REWARD_TIME, 0));
        long now = System.currentTimeMillis();
        return now < last || now - last >= AdIntervalUtil.getRewardVideoInterval() * 60 * 1000L;
    }
}
