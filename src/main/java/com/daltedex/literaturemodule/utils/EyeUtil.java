/*
 * Tints the screen with a warm translucent overlay through one shared instance that adds a
 * RelativeLayout to the activity's window manager as a system overlay. openEye attaches the view
 * once, tracked by isOpen, and sets its filter colour on every call. closeEye only makes it
 * transparent and leaves it attached. destroy detaches it and clears the state, so a later openEye
 * adds a fresh view.
 */
package com.daltedex.literaturemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class EyeUtil {

    private static volatile EyeUtil instance;
    private RelativeLayout wmRootView;
    private WindowManager mWindowManager;
    private boolean isOpen = false;


    private EyeUtil() {

    }

    private static WindowManager.LayoutParams getDefaultWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        params.format = PixelFormat.TRANSLUCENT;
        return params;
    }

    /**
     * Clamps level to 10..80 and scales by level/80, so higher levels give a more opaque, darker
     * and less blue tint; at the fixed level 45, per is 0.5625, giving argb(101, 93, 84, 26).
     */
    private int getFilterColor(int level) {

        if (level < 10) {
            level = 10;
        } else if (level > 80) {
            level = 80;
        }

        final float MAX = 80;

        float per = level / MAX;

        int alpha = (int) (per * 180);

        int red = (int) (200 - (per * 190));

        int green = (int) (180 - (per * 170));

        int blue = (int) (60 - (per * 60));

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static EyeUtil getInstance() {
        if (instance == null) {
            synchronized (EyeUtil.class) {
                if (instance == null) {
                    instance = new EyeUtil();
                }
            }
        }

        return instance;
    }

    public void closeEye() {
        wmRootView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void destroy() {
        isOpen = false;
        if (mWindowManager != null) {
            mWindowManager.removeView(wmRootView);
        }
        wmRootView = null;
        mWindowManager = null;
    }

    public void openEye(WeakReference<Activity> mContext) {
        if (!isOpen && mContext.get() != null) {
            mWindowManager = (WindowManager) mContext.get().getSystemService(Context.WINDOW_SERVICE);
            wmRootView = new RelativeLayout(mContext.get());
            mWindowManager.addView(wmRootView, getDefaultWindowParams());
            isOpen = true;
        }
        wmRootView.setBackgroundColor(getFilterColor(45));
    }
}
