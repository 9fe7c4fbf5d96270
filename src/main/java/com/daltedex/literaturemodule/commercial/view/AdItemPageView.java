/*
 * Shows one image ad as a page among the reader's pages, with a title, a source line, an action
 * button and tap zones for paging. The left and right touch zones, the continue text and the close
 * button turn the page through AdItemPageCallback, and each turn clears the shown ad. renderAdView
 * fills the views for an AD and a theme, loads the image asynchronously and reports exposure
 * through AdEventManager. The view itself listens on the detail area and reports clicks there,
 * subject to a count limit.
 */
package com.daltedex.literaturemodule.commercial.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.util.AdLimitControlUtil;
import com.daltedex.imageloader.ImageLoaderUtils;
import com.daltedex.imageloader.interfaces.ImageBitmapListener;
import com.daltedex.library.stat.Stat;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.interfaces.AdItemPageCallback;
import com.daltedex.literaturemodule.commercial.util.AdStatusUtil;

public class AdItemPageView extends RelativeLayout implements View.OnClickListener {

    private ImageView mAdImageView;
    private TextView mAdTextView;
    private TextView mAdSourceTxt;
    private TextView mAdButtonTextView;
    private TextView mGoonTextView;
    private CustomTouchView mLeftView;
    private CustomTouchView mRightView;
    private View mDetailActionView;

    /**
     * Receives page-turn requests. While it is null, taps on the paging controls do nothing and
     * the shown ad stays in place.
     */
    private AdItemPageCallback mCallback;
    /**
     * The image's own layout params, kept so the height can be set in the constructor and set
     * again when a bitmap arrives.
     */
    private RelativeLayout.LayoutParams mAdlayoutParams;
    /**
     * The ad last rendered. onClick reads it to pick the platform for the limit check and to
     * report the click.
     */
    private AD mAd;

    public AdItemPageView(Context context) {
        this(context, null);
    }

    public AdItemPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdItemPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ad_item_layout, this);
        mAdImageView = findViewById(R.id.image_ad);
        mAdSourceTxt = findViewById(R.id.ad_source);
        mDetailActionView = findViewById(R.id.detail_action);
        mAdlayoutParams = (RelativeLayout.LayoutParams) mAdImageView.getLayoutParams();
        // The initial height is 56% of the full width. For example, a width of 1080 px gives
        // (int)604.8 = 604 px, which holds until a loaded bitmap sets its own ratio.
        mAdlayoutParams.height = (int) (DimentionUtil.getFullWidth() * 0.56f);
        mAdImageView.setLayoutParams(mAdlayoutParams);
        mAdTextView = findViewById(R.id.ad_title);
        mAdButtonTextView = findViewById(R.id.ad_detail_button);
        mGoonTextView = findViewById(R.id.go_on);
        mLeftView = findViewById(R.id.left_action);
        mRightView = findViewById(R.id.right_action);
        mLeftView.setClickable(true);
        mRightView.setClickable(true);
        mLeftView.setOnClick(new CustomTouchView.ClickCallBack() {
            @Override
            public void onClick() {
                prev();
            }
        });
        mRightView.setOnClick(new CustomTouchView.ClickCallBack() {
            @Override
            public void onClick() {
                next();
            }
        });
        mGoonTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    public void setCallback(AdItemPageCallback callback) {
        mCallback = callback;
    }

    /**
     * The callback is told first, and the content is cleared only when a callback exists.
     */
    private void next() {
        if (mCallback != null) {
            mCallback.adItemNext();
            resetUI();
        }
    }

    private void prev() {
        if (mCallback != null) {
            mCallback.adItemPrev();
            resetUI();
        }
    }

    /**
     * Also removes the detail click listener, so a cleared page can no longer report a click for
     * the previous ad.
     */
    private void resetUI() {
        mAdTextView.setText(null);
        mAdSourceTxt.setText(null);
        mAdButtonTextView.setText(null);
        mAdImageView.setImageDrawable(null);
        mDetailActionView.setOnClickListener(null);
    }

    /**
     * A click is reported only when AdLimitControlUtil.checkCountLimit allows the read native ad
     * type for this ad's platform; otherwise the tap does nothing. A reported click also sets the
     * static flag AdStatusUtil.isClickInAppAd to true.
     */
    @Override
    public void onClick(View v) {
        if (AdLimitControlUtil.checkCountLimit(AdsConst.TYPE_READ_NATIVE_ADS, AdsUtils.getPlatform(mAd))) {
            Stat.INSTANCE.record("path_ad", "key_ad", "image_ad_click");
            AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_READ_NATIVE_ADS, v, mAd);
            AdStatusUtil.isClickInAppAd = true;
        }

    }

    /**
     * A null ad hides the view and skips all reporting. The button shows 点击下载 ("tap to download")
     * for app ads and 查看详情 ("view details") otherwise.
     */
    public void renderAdView(final AD ad, final ReadTheme readTheme) {
        if (ad == null) {
            setVisibility(GONE);
            return;
        }
        Stat.INSTANCE.record("path_ad", "key_ad", "image_ad_show");
        TLog.i("Liter.AD.CommercialRewardAD", "renderAdView ad title : " + ad.getTitle());
        if (ad.isApp()) {
            mAdButtonTextView.setText("点击下载");
        } else {
            mAdButtonTextView.setText("查看详情");
        }
        mAdTextView.setText(ad.getTitle());
        mAdSourceTxt.setText(ad.getDesc());
        // The BLACK theme gets its own text colours and background level 2 on the button drawable;
        // every other theme uses level 1.
        if (readTheme == ReadTheme.BLACK){
            mAdTextView.setTextColor(Color.parseColor("#676767"));
            mAdSourceTxt.setTextColor(Color.parseColor("#676767"));
            mGoonTextView.setTextColor(Color.parseColor("#8e4040"));
            mAdButtonTextView.setTextColor(Color.parseColor("#883e3e"));
            mAdButtonTextView.getBackground().setLevel(2);
        }else {
            mAdTextView.setTextColor(Color.parseColor("#313131"));
            mAdSourceTxt.setTextColor(Color.parseColor("#4a4a4a"));
            mGoonTextView.setTextColor(Color.parseColor("#ea4a4a"));
            mAdButtonTextView.setTextColor(Color.parseColor("#ffffff"));
            mAdButtonTextView.getBackground().setLevel(1);
        }
        String imageUrl = ad.getImageUrl();
        mAdImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        TLog.i("Liter.AD.CommercialRewardAD", "ad image url================: " + imageUrl);
        // The loader is given ic_book_cover as its placeholder. The bitmap arrives through the
        // listener, and onLoadFailed does nothing.
        ImageLoaderUtils.getInstance().downBitmap(imageUrl, R.drawable.ic_book_cover, new ImageBitmapListener() {
            @Override
            public void onLoadSuc(Bitmap bitmap) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // Height follows the bitmap's aspect ratio at full width. For example, a 1280x720
                // bitmap gives a ratio of 0.5625, and at 1080 px wide the height is (int)607.5 =
                // 607.
                float ratio = bitmapHeight * 1.0f / bitmapWidth;
                mAdlayoutParams.width = DimentionUtil.getFullWidth();
                TLog.e("chao", "ratio : " + ratio);
                mAdlayoutParams.height = (int) (mAdlayoutParams.width * ratio);
                mAdImageView.setLayoutParams(mAdlayoutParams);
                mAdImageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {

            }
        });

        // This listener is attached only here and removed by resetUI, so onClick runs only after a
        // render.
        mDetailActionView.setOnClickListener(this);

        // TouTiao ads switch to FIT_CENTER, overriding the FIT_XY set above. The ad itself is also
        // told of exposure on the detail view, in addition to the AdEventManager report below.
        if (AdsUtils.isTouTiaoAd(ad)) {
            mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ad.onExposed(mDetailActionView);
        }
        mAd = ad;
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_READ_NATIVE_ADS, mDetailActionView, ad);
    }

}
