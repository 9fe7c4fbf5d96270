/*
 * Shows one interstitial ad in the reader, picking the ad source per tu from the control-server
 * info held by InterAdControlServerManager. Callers set the tu and optionally a background layout,
 * then call initView. initView either reports a closed switch, fetches the control data once and
 * retries, loads a bytedance express ad, or asks a CommercialInterstitialAd presenter for a
 * self-served ad. Express ads get listeners, are rendered and are shown on render success;
 * self-served ads are shown by render. Both paths count shows and clicks in SSPStat and notify the
 * InteractionRendCall stored by initView.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.smartdialer.tools.SSPStat;
import com.daltedex.library.stat.Stat;
import com.daltedex.library.utils.DeviceUtils;
import com.daltedex.library.utils.ResUtil;
import com.daltedex.literaturemodule.book.detail.holder.InterstitialAdCallback;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.commercial.helper.CommercialInterstitialAd;

import java.util.List;

/**
 * Acts as the InterstitialAdCallback handed to CommercialInterstitialAd, so presenter results come
 * back to this same instance through onAdRefresh.
 */
public class InteractionWrapper implements InterstitialAdCallback {
    public static final String TAG = "InteractionWrapper";
    private static final int MSG_TIMEOUT = 100;
    /**
     * Latest loaded express ad; it is stored before render so onRenderSuccess can show it.
     */
    private TTNativeExpressAd mTTAd;
    private Activity mActivity;
    private Handler mHandler;
    private InteractionRendCall mInteractionRendCall;
    private RelativeLayout mBgView;
    private CommercialInterstitialAd commercialAdPresenter;


    private ReadTheme mTheme;

    /**
     * -1 means no tu was set; initView treats it like a closed switch, so setTu must be called
     * before initView.
     */
    private int mTu = -1;

    /**
     * Set once control-server data has been fetched, so a second null lookup stops instead of
     * fetching again.
     */
    private boolean mHasFetched = false;

    /**
     * Taken just before render; onRenderSuccess logs the elapsed milliseconds.
     */
    private long startTime;


    /***拉取接口的这个ID**/
    private InterAdControlServerManager.InterInfo mInterCsInfo;

    @SuppressLint("HandlerLeak")
    public InteractionWrapper(Activity activity) {
        this.mActivity = activity;
        // On a MSG_TIMEOUT message the listener gets a timeout error; other message codes are
        // ignored.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TIMEOUT) {
                    TLog.i(TAG, "插屏广告请求超时~~");
                    if (mInteractionRendCall != null) {
                        mInteractionRendCall.onInteractionADError("fetch ad timeout");
                    }
                }
            }
        };
    }

    /**
     * The callback is stored before any check, so every outcome, including a closed switch, can
     * reach it.
     */
    public void initView(final InteractionRendCall interAdCall) {
        mInteractionRendCall = interAdCall;
        // The listener gets onInteractionNativeAD when there is no activity or no tu, or when
        // either the global ad gate or the literature interaction switch is off.
        if (mActivity == null ||
                mTu == -1 || !AdsGateUtil.isAdOpen() || !isInteractionAdOpen()) {
            if (mInteractionRendCall != null) {
                TLog.i(TAG, "插屏开关关闭");
                mInteractionRendCall.onInteractionNativeAD();
            }
            return;
        }

        //请求到一个可用的广告位, 目前是根据tu现在渠道默认是自身广告
        mInterCsInfo = InterAdControlServerManager.getInstance().getInterAdCSInfo(mTu);
        // No info starts a one-time fetch; platform 107 goes to the bytedance express SDK, 118
        // goes to the self-served presenter, and any other ID does nothing.
        if (mInterCsInfo == null) {
            TLog.i(TAG, "初始化  mInterCsInfo == null mHasFetched: " + mHasFetched);
            // Example: the first call finds no info and starts the fetch; its callback sets the
            // flag and calls initView again; if info is still missing, this return ends the loop.
            if (mHasFetched) {
                return;
            }
            InterAdControlServerManager.getInstance().startCacheData(new InterAdControlServerManager.CacheCsDataFinish() {
                @Override
                public void CacheCsFinish() {
                    mHasFetched = true;
                    initView(interAdCall);
                }
            });
        } else if (mInterCsInfo.mPlartformID == 107) {  //使用穿山甲的广告
            // The placement ID from the control data becomes the SDK code ID.
            TLog.i(TAG, "初始化  showTTInteractionAD mPlacementID: " + mInterCsInfo.mPlacementID);
            showTTInteractionAD(mInterCsInfo.mPlacementID);
        } else if (mInterCsInfo.mPlartformID == 118) {//使用自身的广告
            // The presenter is created once and reused on later calls, with this wrapper as its
            // callback.
            if (commercialAdPresenter == null) {
                commercialAdPresenter = new CommercialInterstitialAd(mActivity, this);
            }
            commercialAdPresenter.fetchAD();
        }
    }

    /**
     * Counts as open only when the control result for "literature_interaction_show" equals "show";
     * null or any other value counts as closed.
     */
    private boolean isInteractionAdOpen() {
        String controlResult = CommercialManager.CommercialWrapper.getControlResult("literature_interaction_show");
        TLog.i(TAG, "初始化  isInteractionAd controlResult: " + controlResult);
        return "show".equals(controlResult);
    }

    private void showTTInteractionAD(String mPlacementID) {
        // The same full-width pixel value is used for both sides, so the slot is square after
        // conversion to dip.
        int fullWidth = DimentionUtil.getFullWidth();

        Log.i(TAG, "插屏尺寸 : " + fullWidth + ", " + fullWidth);

        // The request is counted before loading, using the platform ID in mInterCsInfo, which
        // initView has already set.
        SSPStat.getInst().request(mInterCsInfo.mPlartformID
                , mTu, 1, mInterCsInfo.mPlacementID);

        //设置拉取信息
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlacementID) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DeviceUtils.px2dip((float) fullWidth), DeviceUtils.px2dip((float) fullWidth))
                .setImageAcceptedSize(640, 320)
                .build();

        ((TtPlatform) Platforms.obtain(107)).getTtAdManager(mActivity).createAdNative(mActivity)
                .loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            // Load errors only log the SDK message; the listener gets a fixed error text without
            // the code.
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "异常_插屏 : " + message);
                if (mInteractionRendCall != null) {
                    mInteractionRendCall.onInteractionADError("fetch ttInteractionAd error");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty list returns without notifying the listener.
                if (ads.size() == 0) {
                    return;
                }
                Log.i(TAG, "插屏广告返回 type: " + ads.get(0).getInteractionType());
                // Listeners are bound before render so they are in place when render reports back.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Express ad callbacks: show paints the background layout with the theme color and notifies
     * the listener, click and dismiss hide the layout, and render success shows the ad over
     * mActivity.
     */
    private void bindAdListener(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "插屏广告点击了  " + type);

                // Clicks and shows are counted under platform 107 with the current tu.
                SSPStat.getInst().click(107, mTu, 0);

                if (mBgView != null) {
                    mBgView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "插屏广告展示了  " + type);
                // The background appears only when both a layout and a theme were given through
                // setBgViewGroup.
                if (mBgView != null && mTheme != null) {
                    mBgView.setVisibility(View.VISIBLE);
                    mBgView.setBackground(ResUtil.INSTANCE.getDrawable(mTheme.getMBackgroundColor()));
                }

                if (mInteractionRendCall != null) {
                    mInteractionRendCall.onInteractionADshow();
                }
                SSPStat.getInst().ed(107, mTu, 0, 0, "", "", "", "", "", "");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failures are only logged; the listener is not told.
                Log.i(TAG, "onRenderFail : " + code + "__" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                Log.i(TAG, "onRenderSuccess:" + (System.currentTimeMillis() - startTime));
                Log.i(TAG, "onRenderSuccess: width = " + width + " height = " + height);
                // Shows the stored ad rather than the rendered view, over the activity given to
                // the constructor.
                if (mTTAd != null) {
                    mTTAd.showInteractionExpressAd(mActivity);
                }
            }

            @Override
            public void onAdDismiss() {
                Log.i(TAG, "插屏广告消失了");
                //该打的点出现了
                Stat.INSTANCE.record("path_ad", "key_ad", "chapter_interaction_ad_close");

                if (mBgView != null) {
                    mBgView.setVisibility(View.GONE);
                }
            }
        });

        // Only ads with interaction type 4 get a download listener, and all of its callbacks are
        // empty.
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * Null ads are ignored; any other ad is shown at once.
     */
    @Override
    public void onAdRefresh(AD ad) {
        if (ad != null) {
            render(ad);
        }
    }

    void render(AD ad) {
        // Only raw InterstitialAd instances are handled; anything else returns silently.
        InterstitialAd interstitialAd = ad.getRaw() instanceof InterstitialAd ? (InterstitialAd) ad.getRaw() : null;
        if (interstitialAd == null) {
            return;
        }
        interstitialAd.setAdListener(new InterstitialAd.AdListener() {

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked");
                // Relies on commercialAdPresenter, which initView creates before fetching, to pass
                // clicks and exposures to its chapter presenter.
                commercialAdPresenter.getmChapterAdPresenter().onNativeClicked(null, ad);
                SSPStat.getInst().click(118, mTu, 0);
            }

            @Override
            public void onAdDismiss() {
                Log.i(TAG, "插屏广告消失了");
            }

            @Override
            public void onAdExposed() {
                Log.d(TAG, "onAdExposed");
                if (mInteractionRendCall != null) {
                    mInteractionRendCall.onInteractionADshow();
                }
                commercialAdPresenter.getmChapterAdPresenter().onNativeExposed(null, ad);
                SSPStat.getInst().ed(118, mTu, 0, 0, "", "", "", "", "", "");
            }
        });
        // The listener is attached before show so exposure and click events pass through it.
        interstitialAd.show(mActivity);
    }

    /**
     * Receives the outcome of initView: an error text, a shown ad, or onInteractionNativeAD when
     * interstitial ads are switched off.
     */
    public interface InteractionRendCall {
        void onInteractionADError(String type);

        void onInteractionADshow();

        void onInteractionNativeAD();
    }

    /**
     * Hides the layout at once, and the express ad's show callback reveals it later. Returns this
     * so calls can chain with setTu.
     */
    public InteractionWrapper setBgViewGroup(RelativeLayout relativeLayout, ReadTheme theme) {
        mBgView = relativeLayout;
        if (mBgView != null)
            mBgView.setVisibility(View.GONE);
        mTheme = theme;
        return this;
    }

    public InteractionWrapper setTu(int tu) {
        mTu = tu;
        return this;
    }
}
