package com.daltedex.library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.daltedex.library.app.AppMaster;

import java.io.Serializable;

/**
 * In-process broadcasts through LocalBroadcastManager. A broadcast is built with put(...) and
 * action(...), then sent with broadcast().
 */
public class BroadcastCenter {

    private static volatile BroadcastCenter sInstance;

    private final ThreadLocal<Intent> mThreadIntent = new ThreadLocal<Intent>();

    private BroadcastCenter() {
    }

    public static BroadcastCenter getInstance() {
        if (sInstance == null) {
            synchronized (BroadcastCenter.class) {
                if (sInstance == null) {
                    sInstance = new BroadcastCenter();
                }
            }
        }
        return sInstance;
    }

    private LocalBroadcastManager getManager() {
        Context context = AppMaster.applicationContext;
        return LocalBroadcastManager.getInstance(context);
    }

    private Intent getIntent() {
        Intent intent = mThreadIntent.get();
        if (intent == null) {
            intent = new Intent();
            mThreadIntent.set(intent);
        }
        return intent;
    }

    public void registerReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        getManager().registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver, String... actions) {
        getManager().unregisterReceiver(receiver);
    }

    public synchronized BroadcastCenter put(String key, Object value) {
        Intent intent = getIntent();
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
        return this;
    }

    public synchronized BroadcastCenter action(String action) {
        getIntent().setAction(action);
        return this;
    }

    /**
     * Sends the intent built so far and starts a fresh one for the next broadcast.
     */
    public synchronized void broadcast() {
        Intent intent = getIntent();
        mThreadIntent.remove();
        getManager().sendBroadcast(intent);
    }
}
