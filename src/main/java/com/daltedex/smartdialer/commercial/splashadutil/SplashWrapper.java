/*
 * Shows a full-screen splash ad on top of an activity's content view, trying an ordered list of ad
 * sources until one succeeds. Callers set it up with the chained setters, where setTu loads the
 * list and selects its first entry, and then call initView. initView checks its preconditions,
 * inflates and binds the overlay views, and calls rendSplashAd. On each source error, rendSplashAd
 * moves mSplashInfo to the next entry and calls itself again; once the list runs out it hides the
 * overlay and reports the error. The fields mIsBack and mAdClicked decide whether close and
 * time-over callbacks fire, and mCompositeSubscriptions holds the countdown so that any close path
 * can cancel it.
 */
package com.daltedex.smartdialer.commercial.splashadutil;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.fortune.view.MyAdIntercepRelayout;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.literature.startup.SplashADViewHolder;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.back.AdCallback;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.usage.StatConst;
import com.fairy.novel.R;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashWrapper {

    public final static String TAG = "SplashWrapper";

    private String mControllKey;

    /**
     * Set by setBackOts. When true, closing reports to mAdCallback instead of finishing the
     * activity after a click, and the countdown end reports onAdClosed.
     */
    private boolean mIsBack;

    /**
     * Stays -1 until setTu is called; initView takes the fallback path while it is -1.
     */
    private int mTu = -1;

    private int mTimeCount;//倒计时，单位:秒

    private Activity mActivity;

    private String mNoahKey;

    private boolean mNeedfinishActivityAfterOpt;

    private View splashView;

    private TextView mCloseButton;

    private FrameLayout mSplashStub;

    private CompositeSubscription mCompositeSubscriptions;

    private View mBlankView;

    private View mCloseAct;

    /**
     * Guards startCountDown so that a repeated show callback, such as one from a later source
     * after a fallback, does not start a second countdown.
     */
    private boolean mIsExecuteTimer = false;

    /**
     * Set as soon as the ad reports a click, before the delayed close runs. In back mode, it
     * suppresses the close and time-over callbacks.
     */
    private boolean mAdClicked;

    private AdCallback mAdCallback;

    private MyAdIntercepRelayout mMyAdIntercepRelayout;

    private SplashRendCall mSplashRendCall;

    /**
     * The source currently being tried; it is always an entry taken from mSplashInfoList.
     */
    private AdControlServerManager.SplashInfo mSplashInfo;

    private List<AdControlServerManager.SplashInfo> mSplashInfoList = new ArrayList<>();

    /**
     * Receives the rendering outcome: onShowNativeAD when initView cannot show a splash,
     * onSplashADError only after every source has failed, and onSplashADshow and onSplashTimeOver
     * from the active source.
     */
    public interface SplashRendCall {
        void onShowNativeAD();

        void onSplashADError(String error);

        void onSplashADshow();

        void onSplashTimeOver();
    }

    public SplashWrapper(Activity activity) {
        mActivity = activity;
        mCompositeSubscriptions = new CompositeSubscription();
    }

    /**
     * Returns the entry after the current one, or null at the end of the list. For example, with
     * three entries and the current one at index 1, 1 <= 1 gives index 2; at index 2, 2 <= 1 fails
     * and null stops the fallback chain. indexOf finds the first matching entry.
     */
    private AdControlServerManager.SplashInfo getNextSplashInfo() {
        AdControlServerManager.SplashInfo nextInfo = null;
        if (mSplashInfo != null && !CommercialUtil.isEmpty(mSplashInfoList)) {
            int index = mSplashInfoList.indexOf(mSplashInfo);
            if (index <= mSplashInfoList.size() - 2) {
                nextInfo = mSplashInfoList.get(index + 1);
            }
        }

        return nextInfo;

    }


    /**
     * An unset or empty key means no gating. Otherwise the controller result for the key must
     * equal the literal "kaiping".
     */
    private boolean isControllerOpen() {
        if (TextUtils.isEmpty(mControllKey)) return true;
        return Controller.getInst().getResult(mControllKey).equals("kaiping");
    }

    /**
     * Rebinds the close button so that a tap notifies the callback and finishes the activity. It
     * runs once the countdown ends, or when a source shows with no countdown.
     */
    private void refresh() {
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdCallback != null) {
                    mAdCallback.onAdClosed();
                }
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * Builds a holder whose two Closeable hooks handle closing and clicking. It then dispatches on
     * mSplashInfo.mPlartformID: platform 1 uses SplashDavinciHelper on splashView, and the rest go
     * through holder.showPlatformAd. Both listeners share the same fallback-on-error logic.
     */
    private void rendSplashAd() {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_splash_ad_event", "ready_to_fetch_splash_ad");
        final SplashADViewHolder holder = new SplashADViewHolder(mActivity, mTu, mSplashStub, new Closeable() {
            @Override
            public void close() throws IOException {

                TLog.i("chao", "splash ad close");

                // The close hook only acts in back mode when the ad was not clicked; it stops the
                // countdown and reports the close.
                if (mIsBack && !mAdClicked) {
                    mCompositeSubscriptions.clear();
                    if (mAdCallback != null) {
                        mAdCallback.onAdClosed();
                    }
                }

            }
        }, new Closeable() {
            @Override
            public void close() throws IOException {

                // The click hook swaps the blank view's listener for one that only logs, so later
                // taps do nothing further.
                if (mBlankView != null) {
                    mBlankView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TLog.i("chao", "splash ad click more than once");
                        }
                    });
                }

                //点击开屏1秒后关闭开屏页；处于广告落地页时不关闭
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        TLog.i("chao", "top activity : " + MemoryMonitor.getInst().getTopLiveActivity() + " is in sdkad : " + MemoryMonitor.getInst().isInSdkAdWeb());

                        // Runs 1000 ms after the click. If an SDK ad web page is showing by then,
                        // nothing is closed. Otherwise back mode reports onAdClosed and normal
                        // mode finishes the activity.
                        if (!MemoryMonitor.getInst().isInSdkAdWeb() && mActivity != null) {

                            if (mIsBack) {
                                if (mAdCallback != null) {
                                    mAdCallback.onAdClosed();
                                }
                            } else {
                                mActivity.finish();
                            }

                        }

                    }
                }, 1000);

                mAdClicked = true;
            }
        });


        // The background drawable is chosen by API level, and only for the switch-splash type.
        if (mTu == AdsConstant.TYPE_SWITCH_SPLASH) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                splashView.setBackgroundResource(R.drawable.ih);
            } else {
                splashView.setBackgroundResource(R.drawable.a3p);
            }

        }

        TLog.i("SplashWrapper", "showPlatformAd mPlartformID :%s, mPlacementID :%s ", mSplashInfo.mPlartformID, mSplashInfo.mPlacementID);
        TLog.i("SplashWrapper", "showPlatformAd mPlartformID :%s, mPlacementID :%s ", mSplashInfo.mPlartformID, mSplashInfo.mPlacementID);

        if (mSplashInfo.mPlartformID == 1) {
            new SplashDavinciHelper(mActivity, mTu, splashView, new SplashADViewHolder.IADListener() {
                @Override
                public void onADError(String errorInfo) {
                    TLog.i(TAG, "show Davinci onADError: " + errorInfo);

                    // Tries the next source by recursion. Only when the list is exhausted is the
                    // overlay hidden and the error passed on, and then only if a render callback
                    // is set.
                    AdControlServerManager.SplashInfo nextSplashInfo = getNextSplashInfo();

                    if (nextSplashInfo != null) {
                        TLog.i(TAG, "show Davinci next splash ad fetch~");
                        mSplashInfo = nextSplashInfo;
                        rendSplashAd();
                    } else {
                        if (mSplashRendCall != null) {
                            splashView.setVisibility(View.GONE);
                            mSplashRendCall.onSplashADError(errorInfo);
                        }
                    }

                }

                @Override
                public void onADTimeOver() {
                    // Equivalent to not (mIsBack and mAdClicked): time-over is suppressed only
                    // after a click in back mode.
                    if (mSplashRendCall != null && ((mIsBack && !mAdClicked) || !mIsBack)) {
                        mSplashRendCall.onSplashTimeOver();
                    }
                }

                @Override
                public void onSplashADshow() {
                    if (mSplashRendCall != null) {
                        mSplashRendCall.onSplashADshow();
                    }

                    // Platform 1 never starts the countdown; the close button appears with its
                    // final label at once.
                    mCloseButton.setVisibility(View.VISIBLE);
                    mCloseButton.setText("关闭");
                    refresh();


                }
            }).fetchAd();
        } else {
            holder.showPlatformAd(mSplashInfo.mPlartformID, mSplashInfo.mPlacementID, 3000, true, new SplashADViewHolder.IADListener() {

                @Override
                public void onADError(String errorInfo) {
                    TLog.i(TAG, "showPlatformAd onADError: " + errorInfo);

                    AdControlServerManager.SplashInfo nextSplashInfo = getNextSplashInfo();

                    if (nextSplashInfo != null) {
                        TLog.i(TAG, "showPlatformAd next splash ad fetch~");
                        mSplashInfo = nextSplashInfo;
                        rendSplashAd();
                    } else {
                        if (mSplashRendCall != null) {
                            splashView.setVisibility(View.GONE);
                            mSplashRendCall.onSplashADError(errorInfo);
                        }
                    }

                }

                @Override
                public void onADTimeOver() {
                    if (mSplashRendCall != null && ((mIsBack && !mAdClicked) || !mIsBack)) {
                        mSplashRendCall.onSplashTimeOver();
                    }
                }

                @Override
                public void onSplashADshow() {
                    if (mSplashRendCall != null) {
                        mSplashRendCall.onSplashADshow();
                    }


                    // Platforms 100 and 101 use mCloseAct and make the close button INVISIBLE,
                    // which keeps its layout space. Every other platform uses the close button.
                    if (mSplashInfo.mPlartformID != 101
                            && mSplashInfo.mPlartformID != 100) {
                        mCloseButton.setVisibility(View.VISIBLE);
                        // Starts the countdown at most once and only for a positive mTimeCount.
                        // Otherwise time-over fires right away and the close button is armed
                        // immediately.
                        if (!mIsExecuteTimer && mTimeCount > 0) {
                            startCountDown(mTimeCount);
                            mIsExecuteTimer = true;
                        } else {
                            if (mSplashRendCall != null && ((mIsBack && !mAdClicked) || !mIsBack)) {
                                mSplashRendCall.onSplashTimeOver();
                            }

                            mCloseButton.setVisibility(View.VISIBLE);
                            mCloseButton.setText("关闭");
                            refresh();
                        }

                    } else {
                        mCloseAct.setVisibility(View.VISIBLE);
                        mCloseButton.setVisibility(View.INVISIBLE);
                    }


                }
            });
        }
    }

    //倒计时
    private void startCountDown(final int count_time) {
        // interval emits 0, 1, 2, and so on, the first at once and then every second.
        // take(count_time + 1) and the subtraction give count_time down to 0. For example, 3
        // yields 3, 2, 1, 0 and completes about three seconds after it starts. Values arrive on
        // the main thread, so the button updates are done there.
        Subscription code = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(count_time + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long increaseTime) {
                        return count_time - increaseTime;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        mCloseButton.setText("关闭");
                        // clear unsubscribes and drops the countdown, but the composite stays
                        // usable for later additions.
                        mCompositeSubscriptions.clear();
                        refresh();

                        //如果开屏被点击，不要走系统开屏Callback
                        if (mIsBack && !mAdClicked) {
                            if (mAdCallback != null) {
                                mAdCallback.onAdClosed();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    //收到数据
                    @Override
                    public void onNext(Long aLong) {
                        // Cancels its own subscription if the activity is gone or finishing, so
                        // later emissions never touch its views.
                        if (mActivity == null || mActivity.isFinishing()) {
                            mCompositeSubscriptions.clear();
                            return;
                        }
                        mCloseButton.setVisibility(View.VISIBLE);
                        mCloseButton.setText(String.valueOf(aLong));
                    }
                });
        mCompositeSubscriptions.add(code);
    }


    /**
     * Calls onShowNativeAD and returns without storing the callback when the activity, the type, a
     * splash source or the controller gate is missing. A stat is recorded for each cause except
     * the unset type.
     */
    public void initView(SplashRendCall splashRendCall) {
        boolean controllerOpen = isControllerOpen();
        TLog.i(TAG, "mActivity :%s, mTu :%s, mSplashInfo :%s, Controller :%s", mActivity, mTu, mSplashInfo, controllerOpen);
        if (mActivity == null || mTu == -1 || mSplashInfo == null || !isControllerOpen()) {

            if (mActivity == null) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_splash_ad_event", "activity_is_null");
            }

            if (mSplashInfo == null) {
                // With no source available, it asks the manager to start caching splash data and
                // then falls back.
                AdControlServerManager.getInstance().startCacheSplashCSData();
                StatRecorder.record(StatConst.MATRIX_PATH, "key_splash_ad_event", "splash_cs_is_null");
            }

            if (!controllerOpen) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_splash_ad_event", "splash_controllerkey_is_false");
            }

            if (splashRendCall != null) {
                splashRendCall.onShowNativeAD();
            }

            return;
        }

        mSplashRendCall = splashRendCall;

        // The overlay is added as a full-size child of the activity's content frame, so it covers
        // the existing layout.
        FrameLayout contentView = (FrameLayout) mActivity.findViewById(android.R.id.content);


        // The layout depends on the type first and, for other types, on back mode.
        if (mTu == AdsConstant.TYPE_SWITCH_SPLASH) {
            splashView = mActivity.getLayoutInflater().inflate(R.layout.kv, null);
        } else {
            if (mIsBack) {
                splashView = mActivity.getLayoutInflater().inflate(R.layout.ku, null);
            } else {
                splashView = mActivity.getLayoutInflater().inflate(R.layout.kw, null);
            }
        }

        try {
            contentView.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Throwable e) {
            Log.e(TAG, "SplashWrapper error:" + e.getMessage());
            // If the view cannot be attached, it returns after logging, without rendering and
            // without notifying splashRendCall.
            return;
        }


        mMyAdIntercepRelayout = (MyAdIntercepRelayout) splashView.findViewById(R.id.bw);

        mBlankView = splashView.findViewById(R.id.a3f);

        mCloseAct = splashView.findViewById(R.id.h_);

        // Closes unconditionally: it stops the countdown, notifies the callback and finishes the
        // activity, whatever the back mode or click state.
        mCloseAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TLog.i(TAG, "mCloseAct onClick");
                mCompositeSubscriptions.clear();
                if (mAdCallback != null) {
                    mAdCallback.onAdClosed();
                }
                if (mActivity != null) {
                    TLog.i(TAG, "mActivity finish");
                    mActivity.finish();
                }
            }
        });

        mCloseButton = (TextView) splashView.findViewById(R.id.h9);

        mSplashStub = (FrameLayout) splashView.findViewById(R.id.a3g);

        // Hidden until a source reports that it is showing.
        mCloseButton.setVisibility(View.GONE);

        rendSplashAd();
    }

    /**
     * Switches the close and time-over behaviour to the back mode described at mIsBack.
     */
    public SplashWrapper setBackOts(boolean isBack) {
        mIsBack = isBack;
        return this;
    }

    public SplashWrapper setFinishActivityAfterOptEnable() {
        mNeedfinishActivityAfterOpt = true;
        return this;
    }

    public SplashWrapper setCallback(AdCallback callback) {
        mAdCallback = callback;
        return this;
    }


    /**
     * Must be called before initView. It loads the source list for the type and starts from its
     * first entry. An empty list leaves mSplashInfo unchanged, which is null on a new wrapper.
     */
    public SplashWrapper setTu(int tu) {
        mTu = tu;
        mSplashInfoList = AdControlServerManager.getInstance().getSplashInfo(mTu);
        if (!CommercialUtil.isEmpty(mSplashInfoList)) {
            mSplashInfo = mSplashInfoList.get(0);
        }

        return this;
    }


    public SplashWrapper setNoahKey(String noahKey) {
        mNoahKey = noahKey;
        return this;
    }

    public SplashWrapper setController(String controllerKey) {
        mControllKey = controllerKey;
        return this;
    }


    /**
     * Values of 0 or below skip the countdown, so the close button is armed as soon as a source
     * shows.
     */
    public SplashWrapper setCountDown(int time) {
        mTimeCount = time;
        return this;

    }
}
