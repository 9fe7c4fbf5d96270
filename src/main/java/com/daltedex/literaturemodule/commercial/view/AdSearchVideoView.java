/*
 * Shows a video ad in the search area, with a title, a description, a close button and a
 * surrounding area that forwards taps to the video. renderNagaVideoView handles a NativeAd's media
 * and reports through the given CommercialAdPresenter. renderTtVideoView handles a TTFeedAd's view
 * and reports through AdEventManager under the search video ad type. After either render, a tap on
 * the video or the surrounding area reports a click and hides the view, while the close button
 * only hides it.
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
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.commercial.AdsConst;

public class AdSearchVideoView extends RelativeLayout {
    private FrameLayout mAdContainer;
    private TextView mAdTitle;
    private TextView mAdDesc;
    private ImageView mCloseButtton;

    private ViewGroup mHalfLayout;

    public AdSearchVideoView(Context context) {
        super(context);
        init(context);
    }

    public AdSearchVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdSearchVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the child views exist however the view is created.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.ad_search_video_layout, this);

        mHalfLayout = (ViewGroup) findViewById(R.id.chapter_half_space);
        mAdContainer = (FrameLayout) findViewById(R.id.ad_video_container);
        mAdTitle = (TextView) findViewById(R.id.ad_title);
        mAdDesc = (TextView) findViewById(R.id.ad_desc);
        mCloseButtton = (ImageView) findViewById(R.id.close_video_button);
        mCloseButtton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the view without any click or statistics report.
                AdSearchVideoView.this.setVisibility(GONE);
            }
        });
    }

    /**
     * Precondition: ad.getRaw() must be a NativeAd. With no media, or no container found, the view
     * is left unchanged. Exposure is reported before the click listeners are set, and each call
     * builds a new MediaView.
     */
    public void renderNagaVideoView(final AD ad, final CommercialAdPresenter adPresenter) {
        NativeAd nagaNativeAd = (NativeAd) ad.getRaw();
        Media media = nagaNativeAd.getMedia();
        if (media != null && mAdContainer != null) {
            setVisibility(VISIBLE);
            mAdTitle.setText(ad.getTitle());
            mAdDesc.setText(ad.getDesc());

            // Removes any previous ad so that only the new one is shown.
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
                    AdSearchVideoView.this.setVisibility(GONE);
                }
            });
            // Taps here run the container's listener, so they also report a click and hide the
            // view.
            mHalfLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdContainer.performClick();
                }
            });

        }
    }


    /**
     * Precondition: ad.getRaw() must be a TTFeedAd. The SDK view is added only when it exists and
     * has no parent, since a View can have only one parent and adding an attached view throws
     * IllegalStateException.
     */
    public void renderTtVideoView(final AD ad) {
        TTFeedAd ttFeedAd = (TTFeedAd) ad.getRaw();

        final View adView = ttFeedAd.getAdView();
        if (adView != null) {
            if (adView.getParent() == null) {
                if (mAdContainer == null) {
                    return;
                }

                setVisibility(VISIBLE);
                mAdTitle.setText(ad.getTitle());
                mAdDesc.setText(ad.getDesc());

                mAdContainer.removeAllViews();
                mAdContainer.addView(adView);
                mAdContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_SEARCH_NATIVE_VIDEO_ADS, mAdContainer, ad);
                        AdSearchVideoView.this.setVisibility(GONE);
                    }
                });
                mHalfLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdContainer.performClick();
                    }
                });
                // Exposure is reported only when a render reaches this point.
                AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_SEARCH_NATIVE_VIDEO_ADS, mAdContainer, ad);
            }

        }
    }
}
