package com.daltedex.literaturemodule.commercial.util;

import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.commercial.dialogfragment.AfterWatchRewardDialog;

public class DialogFragmentUtil {

    /**
     * Tells the reader how long it now reads without ads.
     */
    public static void showRewardAfterDialog(ReadActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AfterWatchRewardDialog.newInstance(AdIntervalUtil.getRewardVideoInterval())
                .show(activity.getSupportFragmentManager(), AfterWatchRewardDialog.TAG);
    }
}
