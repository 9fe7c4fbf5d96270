/*
 * Shows a page that blocks later chapters behind a reward video, with side zones for turning pages
 * and an unlock button. rendUnLockView sets the text from the configured unlock interval, wires
 * the side zones to OnNextOrPreClickCallback and wires the button to startVideoAd. The button
 * reads a count stored in SPUtil under unlock_chapter_reward_fetch_times, resetting it to 0 when
 * AdVideoControlUtil reports another day. That count decides whether the hosting ReadActivity
 * fetches a reward ad or a full-screen video ad.
 */
package com.daltedex.literaturemodule.commercial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.library.stat.Stat;
import com.daltedex.library.utils.NetUtil;
import com.daltedex.library.utils.ResUtil;
import com.daltedex.library.utils.SPUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity;
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.AdVideoControlUtil;

public class AdUnLockPageView extends RelativeLayout {
    /**
     * Used for the tips string and for the ReadActivity cast in startVideoAd, so this view must be
     * created with a ReadActivity context.
     */
    private Context mContext;
    private RelativeLayout mFullLayout;
    private LinearLayout mHalfLayout;
    private View mLeftLayout;
    private View mRightLayout;
    private TextView mUnLockDesc;
    private TextView mUnLockButton;
    private TextView mUnlockTips;

    private OnNextOrPreClickCallback mCallback;

    public AdUnLockPageView(Context context) {
        super(context);
        init(context);
    }

    public AdUnLockPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdUnLockPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(getContext(), R.layout.ad_unlock_layout, this);

        mFullLayout = (RelativeLayout) findViewById(R.id.unlock_full_space);
        mHalfLayout = (LinearLayout) findViewById(R.id.unlock_half_space);
        mLeftLayout = findViewById(R.id.unlock_left_space);
        mRightLayout = findViewById(R.id.unlock_right_space);
        mUnLockDesc = (TextView) findViewById(R.id.unlock_dialog_desc);
        mUnLockButton = (TextView) findViewById(R.id.unlock_dialog_button);
        mUnlockTips = (TextView) findViewById(R.id.read_ad_tips);
        mUnlockTips.setText(mContext.getString(R.string.A_000049));
    }

    /**
     * The background is the part drawable of the current page style held by ReadSettingManager.
     */
    public void changeTheme() {
        mHalfLayout.setBackground(ResUtil.INSTANCE.getDrawable(ReadSettingManager.Companion.get().getPageStyle().getPartRes()));
    }

    /**
     * The text reads "watch a video ad to unlock the next N chapters", with N taken from
     * AdIntervalUtil. The right zone is always wired, and the left zone only when isCanPre is
     * true. The listeners read mCallback, so a later render redirects them to the new callback.
     */
    public void rendUnLockView(boolean isCanPre, boolean isCanNext, final OnNextOrPreClickCallback callback) {
        Stat.INSTANCE.record("path_ad", "key_chapter_ad", "show_chapter_unlock_ad");
        mCallback = callback;
        String desc = "—— 观看视频广告可解锁后面 " + AdIntervalUtil.getRewardVideoUnlockInterval() + " 章节 ——";
        mUnLockDesc.setText(desc);
        if (isCanPre) {
            mLeftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onPreClick();
                    }
                }
            });
        } else {
            mLeftLayout.setClickable(false);
        }

        mRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onNextClick();
                }
            }
        });

        mUnLockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is reset before it is read, so the first tap on a new day starts
                // from 0.
                if (AdVideoControlUtil.isAnotherDay()) {
                    SPUtil.Companion.getInst().putInt("unlock_chapter_reward_fetch_times", 0);
                }
                AdVideoControlUtil.setTime();

                int fetchTimes = SPUtil.Companion.getInst().getInt("unlock_chapter_reward_fetch_times", 0);
                // With no connection, a toast asks the user to check the network and retry, and no
                // ad is requested or recorded.
                if (!NetUtil.Companion.isConnected()) {
                    ToastUtil.showMessage(getContext(), "检查网络后重试", Toast.LENGTH_SHORT);
                } else {
                    Stat.INSTANCE.record("path_ad", "key_chapter_ad", "click_chapter_unlock_ad");
                    startVideoAd(fetchTimes);
                }

            }
        });
    }

    /**
     * 设置当前的主题
     */
    public void setUnLockViewTheme(ReadTheme theme) {
        mHalfLayout.setBackground(ResUtil.INSTANCE.getDrawable(ReadSettingManager.Companion.get().getPageStyle().getPartRes()));
    }

    /**
     * Counts 0 to 4 fetch a reward ad through getUnlockAdPresenter, and 5 or more switch to a
     * full-screen video ad. mContext must be a ReadActivity, or the cast throws
     * ClassCastException.
     */
    public void startVideoAd(int rewardVideoFetchTimes) {
        if (rewardVideoFetchTimes <= 4) {
            ((ReadActivity) mContext).getUnlockAdPresenter().fetchAndStartRewardAD();
        } else {
            ((ReadActivity) mContext).getUnlockFullAdPresenter().fetchAndStartFullVideoAD();
        }
    }

    /**
     * Implemented by the reader to turn pages from the unlock view. onPreClick fires only when
     * rendUnLockView was given isCanPre as true.
     */
    public interface OnNextOrPreClickCallback {
        void onNextClick();

        void onPreClick();
    }
}
