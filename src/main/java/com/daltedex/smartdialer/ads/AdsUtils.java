package com.daltedex.smartdialer.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.ads.platform.ADListener;

/**
 * Shows a platform's splash ad in a container. The ad platforms' SDKs are not part of this
 * build, so each platform's splash is a plain placeholder ad that reports the SDK's events to the
 * listener: ready, present, click, time over, dismissed.
 */
public class AdsUtils {

    /** How long a splash stays before it times over, ms. */
    private static final long SPLASH_DURATION = 5000L;

    public static void splash(Context context, final ViewGroup container, int platform, String data,
                              final ADListener listener) {
        if (container == null || TextUtils.isEmpty(data)) {
            if (listener != null) {
                listener.onADError("no container or placement");
            }
            return;
        }
        final TextView ad = new TextView(context);
        ad.setTag("placeholder_ad");
        ad.setText("广告\n" + platform);
        ad.setGravity(Gravity.CENTER);
        ad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        ad.setMinHeight(Math.round(200 * context.getResources().getDisplayMetrics().density));
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADTimeOver();
                    listener.onADDismissed();
                }
            }
        };
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        });
        container.addView(ad, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onADReady();
            listener.onADPresent();
        }
        handler.postDelayed(timeOver, SPLASH_DURATION);
    }
}
