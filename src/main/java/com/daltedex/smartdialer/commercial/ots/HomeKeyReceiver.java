package com.daltedex.smartdialer.commercial.ots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;

/**
 * Home presses (close-system-dialogs with reason "homekey"): the Home ad unit's data is
 * refreshed.
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                || !"homekey".equals(intent.getStringExtra("reason"))) {
            return;
        }
        StatRecorder.record(StatConst.MATRIX_PATH, "home_key_event", "home_key");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(
                        AdsConstant.TYPE_OTS_HOME_KEY, new int[]{AdsConstant.PLATFORM_ID_DAVINCI});
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
