package com.daltedex.smartdialer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.model.ModelManager;

/**
 * The long-running companion of TService: TService stops after each command and relaunches
 * this one, which stays (sticky). It listens for the screen, network and Home broadcasts (which
 * only a running component can receive) and relays each to TService, wrapped in the "intent"
 * extra.
 */
public class RService extends Service {

    private final BroadcastReceiver mRelay = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String relayAction;
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                relayAction = TService.ACTION_NETWORK_CHANGE;
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                relayAction = TService.ACTION_CLOSE_SYSTEM_DIALOGS;
            } else {
                relayAction = TService.ACTION_ADS_SCREEN;
            }
            Intent relay = new Intent(context, TService.class);
            relay.setAction(relayAction);
            relay.putExtra("intent", intent);
            try {
                context.startService(relay);
            } catch (Exception e) {
                TLog.e("RService", "relay failed: " + e.getMessage());
            }
        }
    };

    private boolean mRegistered;

    @Override
    public void onCreate() {
        super.onCreate();
        ModelManager.initialize(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mRelay, filter);
        mRegistered = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.i("RService", "onStartCommand");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mRegistered) {
            unregisterReceiver(mRelay);
            mRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
