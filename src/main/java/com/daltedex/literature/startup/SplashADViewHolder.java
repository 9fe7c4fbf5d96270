/*
 * Shows a startup ad in a container, either as an HTML template or through a third-party platform
 * SDK, and signals the host through two Closeable callbacks. One callback is closed to finish the
 * splash and one to report a click. Each is closed at most once and then dropped. A Handler
 * serialises the timeout, dismiss, click and error signals. Its callback holds the holder only
 * through a SoftReference and finishes for every message except an error. Both show methods first
 * cancel any pending timeout and then arm a new one. On the platform path, the timeout is
 * cancelled as soon as the ad is actually presented.
 */
package com.daltedex.literature.startup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.ads.AdsUtils;
import com.daltedex.smartdialer.commercial.WebCommercialView;
import com.daltedex.smartdialer.commercial.ots.AdStatRecordManager;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.tools.SSPStat;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.DimentionUtil;

import java.io.Closeable;
import java.lang.ref.SoftReference;

public class SplashADViewHolder {

    public static final String TAG = "SplashADViewHolder";

    /**
     * Handler message codes. HandlerCallback calls finish for every one except MSG_ERROR;
     * MSG_CLICK, and MSG_DISMISS when its arg1 is 100, also call click first.
     */
    private static final int MSG_TIMEOUT = 100;
    private static final int MSG_DISMISS = 101;
    private static final int MSG_ERROR = 102;
    private static final int MSG_CLICK = 103;

    private Handler handler;
    /**
     * Ad slot id passed to stats, exposure tracking and the limit checks.
     */
    private final int tu;
    private Context context;
    private ViewGroup container;
    /**
     * Closed by finish to end the splash; set to null afterwards so it runs at most once.
     */
    private Closeable callback;
    /**
     * Stays null when the four-argument constructor is used, and click() then does nothing.
     */
    private Closeable clickCallback;

    public SplashADViewHolder(Context context, int tu, ViewGroup container, Closeable callback) {
        this.context = context;
        this.tu = tu;
        this.handler = new Handler(new HandlerCallback(this));
        this.container = container;
        this.callback = callback;
    }

    public SplashADViewHolder(Context context, int tu, ViewGroup container, Closeable callback, Closeable clickCallback) {
        this.context = context;
        this.tu = tu;
        this.handler = new Handler(new HandlerCallback(this));
        this.container = container;
        this.callback = callback;
        this.clickCallback = clickCallback;
    }

    /**
     * Holds the holder through a SoftReference, so a pending delayed message does not by itself
     * keep the holder reachable. If it is gone, the message goes unhandled and false is returned.
     */
    private static class HandlerCallback implements Handler.Callback {
        private SoftReference<SplashADViewHolder> reference;

        HandlerCallback(SplashADViewHolder holder) {
            reference = new SoftReference<>(holder);
        }

        @Override
        public boolean handleMessage(Message msg) {
            SplashADViewHolder holder = reference.get();
            TLog.e(TAG, "handleMessage [%s]", msg);
            if (holder != null) {
                if(msg.what == MSG_DISMISS) {
                    int platform = msg.arg1;
                    int tu = msg.arg2;
                    if (platform == 100) {
                        holder.click();
                    }
                } else if (msg.what == MSG_CLICK) {
                    holder.click();
                }

                // An error leaves the callback open; timeout, dismiss and click all end the splash
                // here.
                if (msg.what != MSG_ERROR) {
                    holder.finish();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Closes the click callback once. A failure is only logged, and the field is cleared even
     * then, so repeated clicks report nothing more.
     */
    public void click() {
        if (clickCallback != null) {
            try {
                clickCallback.close();
            } catch (Exception e) {
                TLog.e(TAG, "click error [%s]", e);
            }
            clickCallback = null;
        }
    }

    /**
     * Same close-once pattern as click: any exception is logged and the callback is dropped either
     * way.
     */
    public void finish() {
        if (callback != null) {
            try {
                callback.close();
            } catch (Exception e) {
                TLog.e(TAG, "finish error [%s]", e);
            }
            callback = null;
        }
    }

    public void showTemplateAd(final String data, int timeout) {
        // Cancels a timeout left from an earlier show, so an old timer cannot end this ad early.
        handler.removeMessages(MSG_TIMEOUT);
        // Null or empty data ends the splash at once rather than showing a blank view.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        getTemplateView(container).show(data, null);
        PerformanceMonitor.recordTimestamp("adShown", System.currentTimeMillis());
        StartupCommercialManager.getInstance().onExposed(tu);
        // A timeout of zero or less arms no timer, so only the host can end the splash. For
        // example, 20000 finishes the splash 20 seconds after the template is shown.
        if (timeout > 0) {
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
        }
    }

    /**
     * The timeout starts before the SDK has loaded anything, so a slow or silent SDK still ends
     * the splash. Once the ad is presented, the timer is cancelled and the SDK's own callbacks
     * decide when it closes.
     */
    public void showPlatformAd(final int platform, String data, int timeout, boolean fullScreen, final IADListener listener) {
        handler.removeMessages(MSG_TIMEOUT);
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }

        if (timeout > 0) {
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
        }
        SSPStat.getInst().request(platform, tu, 1, data);
        AdsUtils.splash(context, getPlatformView(container, fullScreen, platform), platform, data, new ADListener() {
            @Override
            public void onADPresent() {
                if (AdLimitUtil.isOtsTu(tu)) {
                    AdLimitUtil.onAdShow(tu, platform);
                }
                handler.removeMessages(MSG_TIMEOUT);
                StartupCommercialManager.getInstance().onExposed(tu);
                if (listener != null) {
                    listener.onSplashADshow();
                }
                SSPStat.getInst().ed(platform, tu, 0, 0, "splash", "splash", "splash", "", "", "");
                AdStatRecordManager.getInstance().onAdItemDisplay(platform, tu, 0, 0);
            }

            @Override
            public void onADClicked() {
                TLog.i(TAG, "onADClicked [%s] [%s]", platform, tu);
                if (AdLimitUtil.isOtsTu(tu)) {
                    AdLimitUtil.onAdClick(tu, platform);
                }
                SSPStat.getInst().click(platform, tu, 0);
                // The click is routed through the handler rather than handled inline, so click()
                // and then finish() run on the handler's thread after this SDK callback returns.
                Message msg = Message.obtain();
                msg.what = MSG_CLICK;
                msg.arg1 = platform;
                msg.arg2 = tu;
                handler.sendMessageDelayed(msg, 0);
                AdStatRecordManager.getInstance().onAdItemClick(platform, tu, 0, 0);
            }

            @Override
            public void onADDismissed() {
                // Waits one second after the SDK dismisses before finishing. This message is sent
                // empty, so its arg1 is 0 and no click is reported.
                handler.sendEmptyMessageDelayed(MSG_DISMISS, 1000);
            }

            @Override
            public void onADError(String message) {
                TLog.e(TAG, "onADError: " + platform + ", " + message);
                handler.removeMessages(MSG_TIMEOUT);
                // MSG_ERROR does not finish, so after an error the listener or the host decides
                // whether to close the splash.
                handler.sendEmptyMessageDelayed(MSG_ERROR, 0);
                if (listener != null) {
                    listener.onADError(message);
                }
            }

            @Override
            public void onADTimeOver() {
                if (listener != null) {
                    listener.onADTimeOver();
                }
            }

            @Override
            public void onADReady() {
                SSPStat.getInst().filled(platform, tu, 1);
            }
        });
    }

    /**
     * Adds an invisible 10 dp child tagged "skip" to the given group.
     */
    private void addSkipView(ViewGroup container) {
        View view = new View(context);
        view.setTag("skip");
        container.addView(view, new ViewGroup.LayoutParams(DimentionUtil.dp2px(10), DimentionUtil.dp2px(10)));
    }

    /**
     * Reuses the view tagged "platform" when it exists and empties it for the new ad. A new view
     * gets a skip child unless the platform is 101, while a reused one gets it only for platform
     * 107.
     */
    private ViewGroup getPlatformView(ViewGroup container, boolean fullScreen, int platform) {
        ViewGroup view = (ViewGroup) container.findViewWithTag("platform");
        if (view == null) {
            Context context = container.getContext();
            // Width-to-height ratio of 2:3, so a view 1080 px wide is given 1620 px of height when
            // not full screen.
            final float ratio = 0.6666667f;
            view = new PlatformView(context, fullScreen, ratio);
            view.setTag("platform");
            if (platform != 101) {
                addSkipView(view);
            }
            // Added with MATCH_PARENT width (-1) and WRAP_CONTENT height (-2), which gives
            // onMeasure an exact width and a loose height to work with.
            container.addView(view, -1, -2);
        } else {
            view.removeAllViews();
            if (platform == 107) {
                addSkipView(view);
            }
        }
        return view;
    }

    /**
     * Creates the "template" view once with MATCH_PARENT in both directions and reuses it on later
     * calls.
     */
    private WebCommercialView getTemplateView(ViewGroup container) {
        WebCommercialView view = (WebCommercialView) container.findViewWithTag("template");
        if (view == null) {
            view = new WebCommercialView(container.getContext());
            view.setTag("template");
            container.addView(view, -1, -1);
        }
        return view;
    }

    public interface IADListener {
        void onADError(String message);
        void onADTimeOver();
        void onSplashADshow();
    }

    private static class PlatformView extends FrameLayout {

        private final float ratio;
        private boolean isFullScreen;

        public PlatformView(Context context, boolean isFullScreen, float ratio) {
            super(context);
            this.isFullScreen = isFullScreen;
            this.ratio = ratio;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // The height is fixed only when the width is exact and the height is not. Full screen
            // takes the given height size as it is. Otherwise the height is width divided by the
            // ratio, held between 80% and 88% of an AT_MOST limit. For example, a width of 1080
            // with an AT_MOST of 1600 gives 1620, then max(1620, 1280) = 1620 and min(1620, 1408)
            // = 1408.
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                int height;
                int width = MeasureSpec.getSize(widthMeasureSpec);
                if (isFullScreen) {
                    height = MeasureSpec.getSize(heightMeasureSpec);
                } else {
                    height = Math.round(width / ratio);
                    if (heightMode == MeasureSpec.AT_MOST) {
                        height = Math.max(height, Math.round(MeasureSpec.getSize(heightMeasureSpec) * 0.8f));
                        height = Math.min(height, Math.round(MeasureSpec.getSize(heightMeasureSpec) * 0.88f));
                    }
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
