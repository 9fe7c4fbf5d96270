/*
 * Holds the ad slot type ids. Each one is a shared prefix, read from manifest metadata, plus a
 * fixed offset. All offsets differ (9 through 28 and 808 through 921), so the ids stay distinct
 * for any one prefix.
 */
package com.daltedex.literaturemodule.commercial;

import com.daltedex.library.app.AppMaster;
import com.daltedex.literaturemodule.commercial.util.ManifestMetaInfoUtil;

public class AdsConst {

    /**
     * Set once, when the class is first loaded, so the application context must already be
     * available then. Every id below is fixed from that value. Since it is computed at run time,
     * these fields are not compile-time constants and cannot serve as switch case labels.
     */
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(AppMaster.applicationContext);

    public static final int TYPE_FULL_SCREEN_VIDEO_EXIT_ADS = MATRIX_TU_PREFIX + 808;
    /**
     * For example, a prefix of 1000 gives this slot id 1009, and the exit video above gets 1808.
     */
    public static final int TYPE_CHAPTER_NATIVE_ADS = MATRIX_TU_PREFIX + 9;
    @Deprecated
    public static final int TYPE_CHAPTER_REWARD_VIDEO_ADS = MATRIX_TU_PREFIX + 10;
    public static final int TYPE_READ_NATIVE_ADS = MATRIX_TU_PREFIX + 11;
    @Deprecated
    public static final int TYPE_READ_REWARD_VIDEO_ADS = MATRIX_TU_PREFIX + 12;
    @Deprecated
    public static final int TYPE_SPLASH_ADS = MATRIX_TU_PREFIX + 13;
    public static final int TYPE_CHAPTER_DETAIL_ADS = MATRIX_TU_PREFIX + 14;
    public static final int TYPE_UNLOCK_REWARD_VIDEO_ADS = MATRIX_TU_PREFIX + 15;
    public static final int TYPE_UNLOCK_FULL_SCREEN_VIDEO_ADS = MATRIX_TU_PREFIX + 16;
    public static final int TYPE_SHELF_NATIVE_ADS = MATRIX_TU_PREFIX + 17;
    public static final int TYPE_SEARCH_NATIVE_VIDEO_ADS = MATRIX_TU_PREFIX + 20;
    //章末的信息流广告
    public static final int TYPE_CHAPTER_NATIVE_VIDEO_ADS = MATRIX_TU_PREFIX + 27;
    @Deprecated
    public static final int TYPE_LOTTERY_REWARD_VIDEO_ADS = MATRIX_TU_PREFIX + 28;
    public static final int TYPE_WELFARE_REWARD_VIDEO_ADS = MATRIX_TU_PREFIX + 809;
    public static final int TYPE_AUTOSIGN_REWARD_VIDEO_ADS = MATRIX_TU_PREFIX + 900;
    public static final int TYPE_READ_INTERACTION_ADS_NEW = MATRIX_TU_PREFIX + 919;
    public static final int TYPE_BACK_PRESSED_REWARD_ADS = MATRIX_TU_PREFIX + 921;
}
