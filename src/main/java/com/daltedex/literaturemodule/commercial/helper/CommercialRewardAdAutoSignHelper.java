package com.daltedex.literaturemodule.commercial.helper;

import android.content.Context;

import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.reward.interfaces.IVideoAdCallback;

/**
 * The welfare center's reward video on the sign-in video task's own ad unit; the callback given at
 * construction hears when the video completes.
 */
public class CommercialRewardAdAutoSignHelper extends CommercialRewardAdWelfareCenter {

    public CommercialRewardAdAutoSignHelper(Context context, IVideoAdCallback videoAdCallback) {
        super(context, AdsConst.TYPE_AUTOSIGN_REWARD_VIDEO_ADS);
        registerCallback(videoAdCallback);
    }
}
