package com.daltedex.literaturemodule.commercial.interfaces;

import com.daltedex.ads.platform.AD;

public interface AdFetchCallback {
    /**
     * The fetched ad, or null when none came back.
     */
    void onAdGot(AD ad);
}
