/*
 * Shows one native ad in the reader between chapters. The constructor inflates the layout and
 * caches its child views. renderAdView fills those views from an AD and reports the exposure.
 * onClick then reports clicks through the same AdEventManager, using the ad stored by the last
 * render. The card background is coloured in two places: at render time from the passed ReadTheme,
 * and later in changeTheme from the night-mode setting, so both paths use the same two colours.
 * Clicks can only be reported after renderAdView has run, because only it attaches the click
 * listener.
 */
package com.daltedex.literaturemodule.commercial.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.imageloader.ImageLoaderUtils;
import com.daltedex.library.stat.Stat;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;

public class ChapterAdView extends RelativeLayout implements View.OnClickListener {
    /**
     * Clickable ad area; it is the view handed to both the exposure and the click reports.
     */
    private RelativeLayout mAdSpace;
    private RelativeLayout mAdLayout;
    private ImageView mAdImage;
    private TextView mAdTitle;
    private TextView mAdDesc;
    private TextView mAdButtonTextView;

    /**
     * Ad from the most recent renderAdView call; it is null until then, and onClick reports
     * whichever ad is stored here.
     */
    private AD mAd;

    public ChapterAdView(Context context) {
        this(context, null);
    }

    public ChapterAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chapter_ad_view, this);
        mAdSpace = (RelativeLayout) findViewById(R.id.chapter_ad_space);
        mAdLayout = (RelativeLayout) findViewById(R.id.chapter_ad);
        mAdImage = (ImageView) findViewById(R.id.chapter_ad_image);
        mAdTitle = (TextView) findViewById(R.id.chapter_ad_title);
        mAdDesc = (TextView) findViewById(R.id.chapter_ad_desc);
        mAdButtonTextView = (TextView) findViewById(R.id.ad_detail_button);
    }

    /**
     * Recolours the card after a reading-mode switch without rendering the ad again. The layout
     * background must be a GradientDrawable or the cast fails. "#00000000" has alpha 0, so night
     * mode leaves the card fully transparent, while day mode paints it white.
     */
    public void changeTheme() {
        GradientDrawable drawable = (GradientDrawable) mAdLayout.getBackground();
        if (ReadSettingManager.Companion.get().isNightMode()) {
            drawable.setColor(Color.parseColor("#00000000"));
        } else {
            drawable.setColor(Color.parseColor("#ffffff"));
        }
    }


    @Override
    public void onClick(View view) {
        // Only the ad space registers this listener, so any other view id is ignored.
        if (view.getId() == R.id.chapter_ad_space) {
            AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_CHAPTER_NATIVE_ADS, mAdSpace, mAd);
            Stat.INSTANCE.record("path_ad", "key_chapter_ad", "click_chapter_image_ad");
        }
    }

    /**
     * The ad must be non-null, since it is dereferenced at once. Each call records a show
     * statistic, even when the same ad is rendered again.
     */
    public void renderAdView(AD ad, ReadTheme theme) {
        Stat.INSTANCE.record("path_ad", "key_chapter_ad", "show_chapter_image_ad");
        mAd = ad;
        String icon = mAd.getImageUrl();
        Log.i("chapterTag", "render ad title: " + mAd.getTitle() + ", platform: " + AdsUtils.getPlatform(mAd));
        ImageLoaderUtils.getInstance().loadPure(icon, mAdImage, R.drawable.novel_ads_default);
        // Both branches record the same reward-ad statistic
        if (AdIntervalUtil.isRewardVideoADOpen() && ((ReadActivity) getContext()).getChapterAdPresenter().haveRewardAD()) {
            TLog.i("Liter.AD.CommercialRewardAD", "renderAdView RewardAD exist...");
            Stat.INSTANCE.record("path_ad", "key_chapter_ad", String.format("show_chapter_reward_ad_%s", 1));
        } else {
            TLog.i("Liter.AD.CommercialRewardAD", "renderAdView no RewardAD...");
            Stat.INSTANCE.record("path_ad", "key_chapter_ad", String.format("show_chapter_reward_ad_%s", 1));
        }
        mAdTitle.setText(mAd.getTitle());
        mAdDesc.setText(mAd.getDesc());
        // App ads get a download label; every other ad gets a details label.
        if (mAd.isApp()) {
            mAdButtonTextView.setText("点击下载");
        } else {
            mAdButtonTextView.setText("查看详情");
        }
        GradientDrawable drawable = (GradientDrawable) mAdLayout.getBackground();
        // Uses the same two colours as changeTheme, but chooses by the passed theme: only BLACK
        // gives the transparent card.
        if (theme == ReadTheme.BLACK) {
            drawable.setColor(Color.parseColor("#00000000"));
        } else {
            drawable.setColor(Color.parseColor("#ffffff"));
        }
        mAdSpace.setOnClickListener(this);
        // Ads matched by AdsUtils.isTouTiaoAd are told about their exposure directly, before the
        // shared exposure report fires for every ad.
        if (AdsUtils.isTouTiaoAd(mAd))
            mAd.onExposed(mAdSpace);
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_CHAPTER_NATIVE_ADS, mAdSpace, mAd);
    }
}
