/*
 * Shows a video ad in the reader's chapter area, with a title, a description, a close button and a
 * half-height area around the video. rendVideoView renders a TTFeedAd view and reports through
 * AdEventManager. renderNagaVideoView wraps a NativeAd's media in a MediaView and reports through
 * the given presenter. After either render, tapping the video or the half area reports a click and
 * hides the whole view, while the close button only hides it. setGroupViewTheme restyles the half
 * area to match the reading theme.
 */
package com.daltedex.literaturemodule.commercial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.naga.Media;
import com.daltedex.ads.naga.MediaView;
import com.daltedex.ads.naga.NativeAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.library.stat.Stat;
import com.daltedex.library.utils.ResUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.commercial.AdsConst;

public class AdChapterVideoView extends RelativeLayout {
    private FrameLayout mAdContainer;
    private TextView mAdTitle;
    private TextView mAdDesc;
    private ImageView mCloseButtton;

    /**
     * Area around the video. After a render its taps are forwarded to mAdContainer, so they count
     * as ad clicks.
     */
    private ViewGroup mHalfLayout;

    public AdChapterVideoView(Context context) {
        super(context);
        init(context);
    }

    public AdChapterVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdChapterVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so the child views are found whether the view is built in
     * code or from XML.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.ad_chapter_video_layout, this);

        mHalfLayout = findViewById(R.id.chapter_half_space);
        mAdContainer = findViewById(R.id.ad_video_container);
        mAdTitle = findViewById(R.id.ad_title);
        mAdDesc = findViewById(R.id.ad_desc);
        mCloseButtton = findViewById(R.id.close_video_button);
        mCloseButtton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A close tap is recorded as a statistic and hides the view without reporting an
                // ad click.
                Stat.INSTANCE.record("path_ad", "key_ad", "chapter_video_ad_close");
                AdChapterVideoView.this.setVisibility(GONE);
            }
        });
    }

    /**
     * Precondition: ad.getRaw() must be a TTFeedAd, or the cast throws ClassCastException. Nothing
     * is shown when the SDK returns no view.
     */
    public void rendVideoView(final AD ad) {
        TTFeedAd ttFeedAd = (TTFeedAd) ad.getRaw();
        final View adView = ttFeedAd.getAdView();
        if (adView != null) {
            // A View can have only one parent, so an ad view that is already attached is skipped;
            // adding it would throw IllegalStateException.
            if (adView.getParent() == null) {
                if (mAdContainer == null) {
                    return;
                }

                setVisibility(VISIBLE);
                mAdTitle.setText(ad.getTitle());
                mAdDesc.setText(ad.getDesc());

                // Clears any earlier ad so the container holds exactly one ad view after each
                // render.
                mAdContainer.removeAllViews();
                mAdContainer.addView(adView);
                mAdContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_CHAPTER_NATIVE_VIDEO_ADS, mAdContainer, ad);
                        AdChapterVideoView.this.setVisibility(GONE);
                    }
                });
                // performClick runs the container's listener, so a tap here also reports the click
                // under the chapter video type and hides the view.
                mHalfLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdContainer.performClick();
                    }
                });
                AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_CHAPTER_NATIVE_VIDEO_ADS, mAdContainer, ad);
            }

        }
    }

    /**
     * Precondition: ad.getRaw() must be a NativeAd. With no media, the view is left unchanged.
     * Exposure is reported before the click listeners are set, and each call builds a fresh
     * MediaView.
     */
    public void renderNagaVideoView(final AD ad, final CommercialAdPresenter adPresenter) {
        NativeAd nagaNativeAd = (NativeAd) ad.getRaw();
        Media media = nagaNativeAd.getMedia();
        if (media != null) {
            if (mAdContainer == null) {
                return;
            }
            setVisibility(VISIBLE);
            mAdTitle.setText(ad.getTitle());
            mAdDesc.setText(ad.getDesc());

            mAdContainer.removeAllViews();
            Context context = mAdContainer.getContext();
            MediaView view = new MediaView(context);
            view.setMedia(media);
            mAdContainer.addView(view);
            adPresenter.onNativeExposed(mAdContainer, ad);
            mAdContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adPresenter.onNativeClicked(mAdContainer, ad);
                    AdChapterVideoView.this.setVisibility(GONE);
                }
            });
            mHalfLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdContainer.performClick();
                }
            });
        }
    }

    /**
     * The YELLOW theme uses a fixed texture drawable. Every other theme supplies its own drawable
     * resource through getMBackgroundColor.
     */
    public void setGroupViewTheme(ReadTheme theme) {
        if (theme == ReadTheme.YELLOW) {
            mHalfLayout.setBackground(ResUtil.INSTANCE.getDrawable(R.drawable.novel_texture_bg_default_part));
        } else {
            mHalfLayout.setBackground(ResUtil.INSTANCE.getDrawable(theme.getMBackgroundColor()));
        }
    }
}
