package com.daltedex.smartdialer.commercial.ots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;

/**
 * Screen events: when the screen goes on, the lock screen feed is offered (TService decides).
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            StatRecorder.record(StatConst.MATRIX_PATH, "screen_event", "screen_on");
            Intent open = new Intent(context, TService.class);
            open.setAction(TService.ACTION_OPEN_SCREENLOCK_ACTIVITY);
            try {
                context.startService(open);
            } catch (Exception e) {
                // background start refused by the system
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            StatRecorder.record(StatConst.MATRIX_PATH, "screen_event", "screen_off");
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            StatRecorder.record(StatConst.MATRIX_PATH, "screen_event", "user_present");
        }
    }
}
