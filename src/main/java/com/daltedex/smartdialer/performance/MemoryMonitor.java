package com.daltedex.smartdialer.performance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities (registered on the Application) to tell which one is on top and
 * whether it is an ad SDK's web page.
 */
public class MemoryMonitor implements Application.ActivityLifecycleCallbacks {

    private static MemoryMonitor sInst;

    private WeakReference<Activity> mTop = new WeakReference<>(null);

    public static synchronized MemoryMonitor getInst() {
        if (sInst == null) {
            sInst = new MemoryMonitor();
        }
        return sInst;
    }

    /**
     * The class name of the activity last resumed, or "" when none.
     */
    public String getTopLiveActivity() {
        Activity activity = mTop.get();
        return activity == null ? "" : activity.getClass().getName();
    }

    /**
     * True when the top activity belongs to an ad SDK (its landing web page).
     */
    public boolean isInSdkAdWeb() {
        String name = getTopLiveActivity();
        return name.startsWith("com.qq.e.") || name.startsWith("com.bytedance.sdk.openadsdk.")
                || name.startsWith("com.daltedex.ads.");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTop = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mTop.get() == activity) {
            mTop = new WeakReference<>(null);
        }
    }
}
