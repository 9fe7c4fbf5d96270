package com.daltedex.literaturemodule.commercial.util;

import com.daltedex.smartdialer.utils.AdGateUtil;

/**
 * The global ad switch as the literature module reads it: the app's ad gate.
 */
public class AdsGateUtil {

    public static boolean isAdOpen() {
        return AdGateUtil.isAdOpen();
    }
}
