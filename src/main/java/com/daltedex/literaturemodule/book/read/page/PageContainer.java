/*
 * Wraps the reader's page view with a title bar, a page-number footer and two ad slots, and
 * forwards theme changes and reader calls to the page view. Each time the page view finishes
 * drawing, its listener records the chapter and decides whether an inline ad slot appears at the
 * page's ad top. It then updates the title and page number and asks notifyDrawContentFinish
 * whether a chapter-tail ad fits under the text. The inline slot is built by getAdView, filled by
 * refreshReadAd from the ad cache or from mCommercialAD, and shown through showAd and configAd. A
 * null mReadAdView marks that slot as closed, and refreshReadAd and its fetch callback both return
 * or hide when they see it.
 */
package com.daltedex.literaturemodule.book.read.page;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.daltedex.ads.naga.Media;
import com.daltedex.ads.naga.MediaView;
import com.daltedex.ads.naga.NativeAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.util.AdLimitControlUtil;
import com.daltedex.imageloader.module.GlideApp;
import com.daltedex.imageloader.utils.CornerTransform;
import com.daltedex.library.app.AppMaster;
import com.daltedex.library.stat.Stat;
import com.daltedex.library.utils.DimenUtil;
import com.daltedex.library.utils.OSUtil;
import com.daltedex.library.utils.ResUtil;
import com.daltedex.library.utils.ScreenUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.OldReadActivity;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.book.read.theme.ThemeChangeListener;
import com.daltedex.literaturemodule.book.read.theme.ThemeManager;
import com.daltedex.literaturemodule.book.read.view.PageBottomView;
import com.daltedex.literaturemodule.book.read.view.PageTitleView;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.helper.CommercialAD;
import com.daltedex.literaturemodule.commercial.interfaces.AdFetchCallback;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager;
import com.daltedex.literaturemodule.commercial.util.RewardIntervalUtil;
import com.daltedex.literaturemodule.commercial.view.ChapterAdView;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.user.account.UserManager;

public class PageContainer extends RelativeLayout implements ThemeChangeListener {

    private static final String TAG = PageContainer.class.getSimpleName();

    private PageView mPageView;
    private PageBottomView mPageBottomView;
    private PageTitleView mPageTitleView;

    /**
     * The chapter-tail slot: the container is shown or hidden, and the view inside renders the
     * fetched ad.
     */
    private ChapterAdView mAdView;
    private FrameLayout mAdContainer;

    /**
     * Starts true, so the chapter-tail ad stays hidden until setAdViewHide(false) is called.
     */
    private boolean mIsHideAd = true;

    public String mChapterName = "";

    /**
     * The inline slot inside the page. mReadAdView and the four views after it come from the
     * latest getAdView call.
     */
    private RelativeLayout mAdContent;
    private View mReadAdView;
    private FrameLayout mReadAdVideoContainer;
    private ImageView mReadAdImageView;
    private TextView mReadAdTextView;
    private TextView mReadAdTitleView;

    private CommercialAD mCommercialAD;

    /**
     * Chapter index of the last drawn page, read by notifyDrawContentFinish for the chapter-tail
     * check.
     */
    private int mChapterId;

    //0 视频广告 1 图文广告
    private int mType = -1;

    /**
     * Page index from the previous draw, so a redraw of the same page can be told apart from a
     * page turn.
     */
    private int mCurrentPage;

    public PageContainer(Context context) {
        this(context, null);
    }

    public PageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this container as root attaches the layout to it, so the lookups below
        // search its children.
        View rootView = inflate(getContext(), R.layout.view_reader, this);

        mAdView = rootView.findViewById(R.id.view_ad_view);
        mPageView = rootView.findViewById(R.id.view_reader);
        mAdContainer = rootView.findViewById(R.id.view_ad_container);
        mPageBottomView = rootView.findViewById(R.id.bottom_view_rel);
        mPageTitleView = rootView.findViewById(R.id.page_title_view);
        mAdContent = rootView.findViewById(R.id.ad_content);


        mPageView.addPageListener(new PageView.PageListener() {
            @Override
            public void drawContentFinish(int index, String chapterName, final int currentIndex, int totalPage, float bottom) {
                // Stored before notifyDrawContentFinish runs, since that method reads it.
                mChapterId = index;

                // The inline slot is dropped if the page reserves no ad space, integrated read ads
                // are off, this chapter is excluded or the user has no-ad status.
                if (mPageView.getAdTop() == 0 || !AdIntervalUtil.isIntegratedReadAd()
                        || AdIntervalUtil.isThisChapterNoAd(index, "top ad")
                        || UserManager.INSTANCE.hasNoAd()) {
                    mAdContent.setVisibility(View.GONE);
                    // Clearing the view makes a later refreshReadAd return at once and a pending
                    // fetch callback hide the slot.
                    mReadAdView = null;
                } else {
                    // Each draw with ad space discards the previous inline view and inflates a
                    // fresh one.
                    mAdContent.removeAllViews();
                    mAdContent.addView(getAdView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams lp = (LayoutParams) mAdContent.getLayoutParams();
                    // Places the slot below the title bar, at the ad offset the page view reports.
                    lp.topMargin = mPageView.getAdTop() + mPageTitleView.getHeight();
                    // Multiplication happens first. For example, width 1080 gives 1080 * 249 =
                    // 268920, then 268920 / 328 = 819.
                    lp.height = getWidth() * 249 / 328;
                    mAdContent.setLayoutParams(lp);
                    // The slot stays hidden until an ad is found, and showAd makes it visible.
                    refreshReadAd();
                }

                //更新标题，页号
                mPageTitleView.update(currentIndex, chapterName);
                mChapterName = chapterName;
                mPageBottomView.updatePageIndex(currentIndex, totalPage);

                // The comparison runs before mCurrentPage is updated on the next line. A second
                // draw of page 3 passes true and suppresses the tail ad, and currentIndex ==
                // totalPage marks the chapter's last page.
                notifyDrawContentFinish(bottom, currentIndex == totalPage, mCurrentPage == currentIndex);
                mCurrentPage = currentIndex;
            }

            @Override
            public void turnNext(int index, String chapterName, int currentIndex, int totalPage) {
            }

            @Override
            public void turnPre(int index, String chapterName, int currentIndex, int totalPage) {
            }
        });

    }

    /**
     * Inflated with no parent, so its size comes from the addView call in the draw listener.
     * Closing empties and hides the slot and clears mReadAdView for the ad code that checks it.
     */
    private View getAdView() {
        mReadAdView = LayoutInflater.from(getContext()).inflate(R.layout.layout_read_ad, null);
        mReadAdView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdContent.removeAllViews();
                mAdContent.setVisibility(View.GONE);
                mReadAdView = null;
            }
        });
        mReadAdVideoContainer = mReadAdView.findViewById(R.id.ad_video_container);
        mReadAdImageView = mReadAdView.findViewById(R.id.ad_image);
        mReadAdTextView = mReadAdView.findViewById(R.id.ad_title);
        mReadAdTitleView = mReadAdView.findViewById(R.id.title);
        return mReadAdView;
    }

    /**
     * The context must be an OldReadActivity, because the tail-ad fetch casts it to get its
     * presenter. bottom is the y position where the drawn text ends.
     */
    public void notifyDrawContentFinish(float bottom, boolean isChapterLast, boolean isCurrentPage) {

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mAdContainer.getLayoutParams();
        // The container is moved 90 dp above the text bottom on every draw, even when it ends up
        // hidden.
        layoutParams.topMargin = (int) bottom - DimenUtil.Companion.dp2px(90.f);

        float spaceHeight;

        // Free space below the text is the screen height less bottom and two 30 dp margins, with a
        // further 20 dp on notched screens. If those offsets come to 180 px and the threshold to
        // 318 px, a 2000 px screen with bottom at 1500 leaves 320, which is enough.
        if (!OSUtil.hasNotch(getContext())) {
            spaceHeight = ScreenUtil.getScreenHeight() - bottom - DimenUtil.Companion.dp2px(30) - DimenUtil.Companion.dp2px(30);
        } else {
            spaceHeight = ScreenUtil.getScreenHeight() - bottom - DimenUtil.Companion.dp2px(30) - DimenUtil.Companion.dp2px(30) - DimenUtil.Companion.dp2px(20);
        }

        // Truncated to int before comparing with the combined 106 dp threshold.
        boolean isVisible = ((int)spaceHeight) > DimenUtil.Companion.dp2px(21.f  + 85.f);

        // These checks come first and hide the slot whatever the page position.
        if (!RewardIntervalUtil.checkInterval() || AdIntervalUtil.isThisChapterNoAd(mChapterId, "chapter tail ad") || UserManager.INSTANCE.hasNoAd()) {
            mAdContainer.setVisibility(View.GONE);
            return;
        }

        //超过一定距离显示广告
        if (!isVisible || !isChapterLast || mIsHideAd || isCurrentPage) {
            mAdContainer.setVisibility(View.GONE);
            return;
        }

        ((OldReadActivity) getContext()).getChapterTailNativeAdPresenter().fetchAD(new AdFetchCallback() {
            @Override
            public void onAdGot(AD ad) {
                // isVisible and isChapterLast are the values captured when the fetch began, but
                // mIsHideAd is read live, so hiding during a fetch still wins.
                if (ad == null || !isVisible || !isChapterLast || mIsHideAd) {
                    mAdContainer.setVisibility(View.GONE);
                    Stat.INSTANCE.record("path_ad", "key_ad", "video_ad_show_0");
                } else {
                    mAdContainer.setVisibility(View.VISIBLE);
                    // Renders with whatever theme is current when the ad arrives.
                    ReadTheme theme = ThemeManager.getInst().getTheme();
                    mAdView.renderAdView(ad, theme);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so a detached container gets no theme
        // callbacks.
        ThemeManager.getInst().registerThemeChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInst().unRegisterThemeChangeListener(this);
    }

    @Override
    public void onChangeTheme(ReadTheme theme) {
        // Unlike bindView, this hands the whole theme to the page view.
        mPageView.onChangeTheme(theme);
        //底部
        mPageBottomView.changeTheme(theme);
        //标题
        mPageTitleView.changeTheme(theme);
        ResUtil mResUtil = ResUtil.INSTANCE;
        setBackground(mResUtil.getDrawable(theme.getMBackgroundColor()));
    }

    /**
     * 展示加载界面
     */
    public void showLoadingView() {
        if (mPageView != null) {
            mPageView.showLoadingView();
        }
    }

    /**
     * 展示空界面
     */
    public void showEmptyView() {
        if (mPageView != null) {
            mPageView.showEmptyView();
        }
    }

    /**
     * Reports false while there is no page view.
     */
    public boolean isPageReady() {
        if (mPageView != null) {
            return mPageView.isPageReady();
        }
        return false;
    }

    /**
     * 设置适配器
     */
    public void setAdapter(StringAdapter adapter) {
        if (mPageView != null) {
            mPageView.setAdapter(adapter);
        }
    }

    /**
     * 设置page 监听
     */
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        if (mPageView != null) {
            mPageView.setOnPageChangeListener(onPageChangeListener);
        }
    }

    /**
     * 打开章节
     */
    public int openSection(int index) {
        // Returns the page view's result, or 0 when there is no page view.
        if (mPageView != null) {
            return mPageView.openSection(index);
        }
        return 0;
    }

    /**
     * 获取内容布局
     */
    public PageView getPageView() {
        return mPageView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //通知page界面大小发生变化
        mPageView.setScreenSize(w, h > 0 ? h - DimenUtil.Companion.dp2px(20.f) : 0);
    }

    /**
     * Hiding takes effect at once, but un-hiding only clears the flag; the next draw decides
     * whether the ad shows.
     */
    public void setAdViewHide(boolean isHide) {
        mIsHideAd = isHide;
        if (isHide) {
            mAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Needs getAdView to have filled the inline views and mCommercialAD to be set. Clearing the
     * fetch callback keeps a later fetch from refilling the slot.
     */
    private void showAd(AD ad) {
        mAdContent.setVisibility(View.VISIBLE);
        configAd(ad);
        mReadAdTextView.setText(ad.getDesc());
        mReadAdTitleView.setText(ad.getTitle());

        // The background drawable level picks the dark variant for the black theme and the light
        // one for the others.
        if (ThemeManager.getInst().getTheme() == ReadTheme.BLACK) {
            mReadAdView.getBackground().setLevel(2);
            mReadAdTextView.setTextColor(Color.parseColor("#a6a6a6"));
            mReadAdTitleView.setTextColor(Color.parseColor("#969696"));
        } else {
            mReadAdView.getBackground().setLevel(1);
            mReadAdTextView.setTextColor(Color.parseColor("#313131"));
            mReadAdTitleView.setTextColor(Color.parseColor("#313131"));
        }
        mCommercialAD.setCallback(null);
        // A click is reported and logged only while the count limit for this ad type and platform
        // allows it. mType chooses the video or image event.
        mAdContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdLimitControlUtil.checkCountLimit(AdsConst.TYPE_READ_NATIVE_ADS, AdsUtils.getPlatform(ad))) {
                    AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_READ_NATIVE_ADS, mAdContent, ad);
                    if (mType == 0) {
                        Stat.INSTANCE.record("path_ad", "key_ad", "reward_ad_button_click");
                    } else {
                        Stat.INSTANCE.record("path_ad", "key_ad", "image_ad_click");
                    }
                }
            }
        });

        // An exposure is reported each time showAd runs, including for a cached ad shown again.
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_READ_NATIVE_ADS, mAdContent, ad);
    }

    /**
     * Video ads of type 1 go in the video container, as the platform's feed view or a new
     * MediaView. Everything else, including type-1 ads of other classes, loads as an image. mType
     * records which branch was taken.
     */
    private void configAd(final AD ad) {
        Object raw = ad.getRaw();
        if (raw instanceof TTFeedAd && ad.getType() == 1) {
            TLog.i(TAG, "showVideoAd " + ad);
            mType = 0;
            TTNativeAd mTTFeedAd = (TTFeedAd) ad.getRaw();

            mReadAdVideoContainer.removeAllViews();
            // An Android view can have only one parent, so the feed view is taken from any earlier
            // container before it is added here.
            ViewParent vp = mTTFeedAd.getAdView().getParent();
            if (vp instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) vp;
                if (p != null) {
                    TLog.i(TAG, "getParent() == [%s]", vp);
                    p.removeView(mTTFeedAd.getAdView());
                }
            }

            mReadAdVideoContainer.addView(mTTFeedAd.getAdView());
            Stat.INSTANCE.record("path_ad", "key_ad", "video_ad_show_1");
        } else if (raw instanceof NativeAd && ad.getType() == 1) {
            mType = 0;
            TLog.i(TAG, "showVideoAd ---Native " + ad);
            // A new MediaView wraps the media each time, after the container is emptied.
            Media media = ((NativeAd) ad.getRaw()).getMedia();
            mReadAdVideoContainer.removeAllViews();
            Context context = mAdContainer.getContext();
            MediaView mediaView = new MediaView(context);
            mediaView.setMedia(media);
            mReadAdVideoContainer.addView(mediaView);
            Stat.INSTANCE.record("path_ad", "key_ad", "video_ad_show_1");
        } else {
            TLog.i(TAG, "showImageAd " + ad);
            // Loaded through the application context with 5-unit rounded corners.
            GlideApp.with(AppMaster.applicationContext).load(ad.getImageUrl()).transform(new CornerTransform(AppMaster.applicationContext, 5f)).into(this.mReadAdImageView);
            mType = 1;
            Stat.INSTANCE.record("path_ad", "key_ad", "image_ad_show");
        }
    }


    public void setBook(Book book) {
        if (null != mPageView) {
            mPageView.setBook(book);
        }
        if (null != mPageTitleView) {
            mPageTitleView.setBook(book);
        }
    }


    /**
     * Does nothing once the inline view is closed. The cache is asked for an ad that is not a
     * repeat, and its empty-cache hook starts a fetch.
     */
    public void refreshReadAd() {
        if (mReadAdView == null) return;
        mAdContent.setVisibility(View.GONE);
        AD ad = AdsCacheManager.getInstance().getCacheADNoRepeat(AdsConst.TYPE_READ_NATIVE_ADS, new AdsCacheManager.CacheAdIsEmpty() {
            @Override
            public void needToFetchAd() {
                if (mCommercialAD != null) {
                    mCommercialAD.fetchAD();
                }
            }
        });
        // On a cache miss a fetch is started, then the callback is set. mCommercialAD must be
        // non-null here, since setCallback is called without a check.
        if (ad == null) {
            if (mCommercialAD != null) {
                mCommercialAD.fetchAD();
            }
            mCommercialAD.setCallback(new AdFetchCallback() {
                @Override
                public void onAdGot(AD ad) {
                    // Re-checks the view because the slot may have been closed or replaced while
                    // the fetch ran.
                    if (ad == null || mReadAdView == null) {
                        mAdContent.removeAllViews();
                        mAdContent.setVisibility(View.GONE);
                        mReadAdView = null;
                    } else {
                        showAd(ad);
                    }
                }
            });
        } else {
            showAd(ad);
        }
    }

    public void setCommercialAD(CommercialAD commercialAD) {
        mCommercialAD = commercialAD;
    }

    /**
     * 绑定view
     */
    public void bindView() {
        // Applies the current theme's text size and color to the page view directly, with the same
        // footer, title and background handling as onChangeTheme.
        ReadTheme theme = ThemeManager.getInst().getTheme();
        mPageView.setTextSize(theme.getMTextSizePx());
        mPageView.setTextColor(theme.getMTextColor());
        //底部
        mPageBottomView.changeTheme(theme);
        //标题
        mPageTitleView.changeTheme(theme);

        ResUtil mResUtil = ResUtil.INSTANCE;
        setBackground(mResUtil.getDrawable(theme.getMBackgroundColor()));
    }

}
