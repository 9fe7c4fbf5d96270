package com.daltedex.smartdialer.commercial.ots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.NetworkUtil;

/**
 * Network changes: on a Wi-Fi connection the Wi-Fi ad unit's data is refreshed.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.getNetworkType() != NetworkUtil.NetworkType.TYPE_WIFI) {
            return;
        }
        StatRecorder.record(StatConst.MATRIX_PATH, "network_event", "wifi_connected");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(
                        AdsConstant.TYPE_OTS_WIFI_CONNECTED, new int[]{AdsConstant.PLATFORM_ID_DAVINCI});
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
