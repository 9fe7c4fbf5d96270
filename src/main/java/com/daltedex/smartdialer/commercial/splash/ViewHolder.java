package com.daltedex.smartdialer.commercial.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.daltedex.literature.startup.SplashADViewHolder;

import java.io.Closeable;

/**
 * The startup ad screen's holder: a full-screen splash with no extra listener.
 */
public class ViewHolder extends SplashADViewHolder {

    public ViewHolder(Context context, int tu, ViewGroup container, Closeable callback) {
        super(context, tu, container, callback);
    }

    public void showPlatformAd(int platform, String data, int timeout) {
        showPlatformAd(platform, data, timeout, true, null);
    }
}
