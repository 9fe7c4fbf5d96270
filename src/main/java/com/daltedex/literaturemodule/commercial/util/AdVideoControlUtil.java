package com.daltedex.literaturemodule.commercial.util;

import com.daltedex.library.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Remembers the day of the last unlock-video click, so the daily fetch count can restart.
 */
public class AdVideoControlUtil {

    private static final String KEY_VIDEO_DATE = "unlock_video_date";

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static boolean isAnotherDay() {
        return !today().equals(SPUtil.Companion.getInst().getString(KEY_VIDEO_DATE, ""));
    }

    public static void setTime() {
        SPUtil.Companion.getInst().putString(KEY_VIDEO_DATE, today());
    }
}
