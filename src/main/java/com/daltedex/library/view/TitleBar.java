/*
 * A white title bar that inflates a fixed layout into itself and exposes setters for a title, a
 * left back icon, a right text, two right icons and a bottom divider. The setTitleBarWith and
 * setUp methods combine these setters, and setting content on a part also makes that part visible.
 * Back handling first offers the click to an OnLeftClick callback and falls back to the hosting
 * Activity only when there is no callback or it returns false. init must run before any setter,
 * because every setter uses the child views it looks up.
 */
package com.daltedex.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daltedex.library.R;
import com.daltedex.library.utils.ResUtil;

public class TitleBar extends RelativeLayout {
    /**
     * Read from dimens in init and applied as this bar's layout height.
     */
    private int titleBarHeight;
    private AppCompatTextView mTitleTV;
    private AppCompatImageView mTitleLeftIV;
    private AppCompatTextView mTitleRightTV;
    private AppCompatImageView mTitleRightIV;
    private AppCompatImageView mTitleRight2IV;
    private AppCompatImageView mTitleMiddleIV;

    private View mTitleBottomLine;
    /**
     * Kept so findActivity can walk from it to the hosting Activity.
     */
    private Context mContext;

    /**
     * Return true to consume the back click; false lets the hosting Activity handle it.
     */
    public interface OnLeftClick {
        boolean onLeftClick();
    }

    /**
     * Cleared by noTitleBar and setHeaderTitle, after which onBackPressed goes straight to the
     * Activity.
     */
    private OnLeftClick mOnLeftClick;

    public TitleBar(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so init runs
        // exactly once.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        titleBarHeight = ResUtil.INSTANCE.getDimens(mContext, R.dimen.title_bar_height);
        setTitleBarBackground(ResUtil.INSTANCE.getColor(R.color.white));
        // attachToRoot is true, so the layout's views become children of this bar, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(mContext).inflate(R.layout.common_title_bar_white, this, true);

        // This is null until a parent assigns params, so a bar built in code gets MATCH_PARENT
        // width and the dimen height.
        ViewGroup.LayoutParams mLayoutParams = this.getLayoutParams();

        if (mLayoutParams == null) {
            mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight);
        } else {
            mLayoutParams.height = titleBarHeight;
        }

        this.setLayoutParams(mLayoutParams);

        // The casts require the layout to declare these ids with these view types, otherwise a
        // ClassCastException is thrown here.
        mTitleTV = (AppCompatTextView) findViewById(R.id.title_bar_title_TV);
        mTitleLeftIV = (AppCompatImageView) findViewById(R.id.title_bar_title_left_IV);
        mTitleRightTV = (AppCompatTextView) findViewById(R.id.title_bar_title_right_TV);
        mTitleRightIV = (AppCompatImageView) findViewById(R.id.title_bar_title_right_IV);
        mTitleRight2IV = (AppCompatImageView) findViewById(R.id.title_bar_title_right2_IV);
        mTitleMiddleIV = (AppCompatImageView) findViewById(R.id.title_bar_title_middle_IV);
        mTitleBottomLine = findViewById(R.id.title_bar_bottom_line);
    }

    /**
     * 设置titleBar的背景
     *
     * @param color 里面包含了透明的，所以根据需要可以传入透明值
     */
    public void setTitleBarBackground(int color) {
        this.setBackgroundColor(color);
    }

    /**
     * 设置titleBar的背景
     *
     * @param drawable 背景
     */
    public void setTitleBarBackground(Drawable drawable) {
        this.setBackground(drawable);
    }

    public int getTitleBarHeight() {
        return titleBarHeight;
    }


    public void setLeftImage(Drawable mDrawable) {
        mTitleLeftIV.setImageDrawable(mDrawable);
        mTitleLeftIV.setVisibility(VISIBLE);
    }

    public void setLeftImageVisiable(boolean isShow) {
        // Uses GONE rather than INVISIBLE, so a hidden icon takes no space.
        mTitleLeftIV.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setLeftOnClickListener(OnClickListener mOnClickListener) {
        // Attaching a listener also shows the icon.
        setTitleLeftImageVisibility(VISIBLE);
        mTitleLeftIV.setOnClickListener(mOnClickListener);
    }

    public void setLineVisibility(int pVisibility) {
        mTitleBottomLine.setVisibility(pVisibility);
    }

    public void setRightImage(Drawable mDrawable) {
        mTitleRightIV.setImageDrawable(mDrawable);
        mTitleRightIV.setVisibility(VISIBLE);
    }

    public void setRightImage2(Drawable mDrawable) {
        mTitleRight2IV.setImageDrawable(mDrawable);
        mTitleRight2IV.setVisibility(VISIBLE);
    }


    public void setRightImage2OnClickListener(OnClickListener onClickListener) {
        mTitleRight2IV.setOnClickListener(onClickListener);
    }

    public void setRightImageOnClickListener(OnClickListener onClickListener) {
        mTitleRightIV.setOnClickListener(onClickListener);
    }

    public void setRightSize(int mSize) {
        // The int goes to TextView.setTextSize(float), which reads it as sp.
        mTitleRightTV.setTextSize(mSize);
    }

    public void setRightText(String pRightText) {
        setRightTextVisibility(VISIBLE);
        mTitleRightTV.setText(pRightText);
    }

    public void setRightTextColor(int mColorId) {
        // The value is passed straight to setTextColor(int), so it must be a color value, not a
        // resource id.
        mTitleRightTV.setTextColor(mColorId);
    }

    public void setRightTextOnClickListener(OnClickListener mOnClickListener) {
        mTitleRightTV.setOnClickListener(mOnClickListener);
    }

    public void setRightTextVisibility(int pVisibility) {
        mTitleRightTV.setVisibility(pVisibility);
    }


    public void setTitle(String pTitle) {
        // setTitle, setTitleColor and setTitleSize each make the title visible, so styling alone
        // reveals it.
        if (mTitleTV.getVisibility() != VISIBLE) {
            mTitleTV.setVisibility(VISIBLE);
        }

        mTitleTV.setText(pTitle);
    }

    public void setTitleBarWithLeftAndRight(String pTitle, String pRightText,
                                            OnLeftClick pOnLeftClick, OnClickListener pOnRightClick) {
        // Left click uses the default back listener, and a null right listener leaves the right
        // text's earlier listener in place.
        setUpMainTitle(pTitle);
        setUpLeftImage(pOnLeftClick);
        setUpRightText(pRightText, pOnRightClick);
    }

    public void setTitleBarWithLeftAndRightImage(String pTitle, Drawable pDrawable,
                                                 OnLeftClick pOnLeftClick, OnClickListener pOnRightClick) {
        setUpMainTitle(pTitle);
        setUpLeftImage(pOnLeftClick);
        setUpRightImage(pDrawable, pOnRightClick);
    }

    /**
     * 简单的实现返回
     */
    public void setTitleBarWithLeftImage(String pTitle) {
        // A null callback means every left click goes straight to the Activity's back handling.
        setTitleBarWithLeftImage(pTitle, null);
    }

    /**
     * 实现自定义功能
     */
    public void setTitleBarWithLeftImage(String pTitle, OnLeftClick pOnLeftClick) {
        setUpMainTitle(pTitle);
        setUpLeftImage(pOnLeftClick);
        // Hides only the right text; the right icons keep their state.
        setRightTextVisibility(GONE);
    }

    public void setTitleBarWithRight(String pTitle, String pRightText,
                                     OnClickListener pOnRightClick) {
        setUpMainTitle(pTitle);
        // The left icon's visibility and listener are left as they were.
        setUpRightText(pRightText, pOnRightClick);
    }

    public void setTitleColor(int pColor) {
        if (mTitleTV.getVisibility() != VISIBLE) {
            mTitleTV.setVisibility(VISIBLE);
        }

        mTitleTV.setTextColor(pColor);
    }

    public void setTitleLeftImageVisibility(int pVisibility) {
        mTitleLeftIV.setVisibility(pVisibility);
    }

    /**
     * 无标头
     */
    public void noTitleBar() {
        this.mOnLeftClick = null;
        // The whole bar goes GONE; setUpMainTitle makes it visible again.
        this.setVisibility(View.GONE);
    }


    public void setTitleSize(int pSize) {
        if (mTitleTV.getVisibility() != VISIBLE) {
            mTitleTV.setVisibility(VISIBLE);
        }

        mTitleTV.setTextSize(pSize);
    }

    public void setUpLeftImage(OnLeftClick pOnLeftClick) {
        setTitleLeftImageVisibility(VISIBLE);
        mOnLeftClick = pOnLeftClick;
        // Replaces any listener from setLeftOnClickListener with the default one, which routes to
        // onBackPressed.
        setLeftOnClickListener(new TitleBarLeftDefaultListener());
    }

    public void setUpMainTitle(String pTitle) {
        // Shows the whole bar in case noTitleBar hid it.
        setVisibility(VISIBLE);
        setTitle(pTitle);
    }

    public void setUpRightImage(Drawable pDrawable, OnClickListener pOnRightClick) {
        setRightImage(pDrawable);
        // A null listener leaves the previously set listener in place.
        if (pOnRightClick != null) {
            setRightImageOnClickListener(pOnRightClick);
        }
    }

    public void setUpRightImage2(Drawable pDrawable, OnClickListener pOnRightClick) {
        setRightImage2(pDrawable);
        if (pOnRightClick != null) {
            setRightImage2OnClickListener(pOnRightClick);
        }
    }

    private void setUpRightText(String pRightText, OnClickListener pOnRightClick) {
        setRightText(pRightText);
        if (pOnRightClick != null) {
            setRightTextOnClickListener(pOnRightClick);
        }
    }

    public void onBackPressed() {
        // The left-click callback may consume the event; otherwise fall back to the activity
        if (mOnLeftClick == null || !mOnLeftClick.onLeftClick()) {
            Activity mActivity = findActivity();
            if (mActivity != null) {
                // isDestroyed exists only from API 17, so older versions call back without that
                // check.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!mActivity.isDestroyed()) {
                        mActivity.onBackPressed();
                    }
                } else {
                    mActivity.onBackPressed();
                }
            }
        }
    }

    private Activity findActivity() {
        Context context = mContext;
        // Unwraps nested ContextWrappers until an Activity is found; a chain ending without one,
        // such as an application context, gives null and back is ignored.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setHeaderTitle(String pTitle) {
        setUpMainTitle(pTitle);
        // Clearing the callback makes later back clicks go straight to the Activity, while both
        // left icon and right text are hidden.
        mOnLeftClick = null;
        setTitleLeftImageVisibility(GONE);
        setRightTextVisibility(GONE);
    }

    public AppCompatTextView getRightText() {
        return mTitleRightTV;
    }

    public void setTitleBold() {
        // Bolds by paint stroking rather than by a bold typeface, so the font itself stays the
        // same.
        mTitleTV.getPaint().setFakeBoldText(true);
    }

    /**
     * Non-static so it can call this bar's onBackPressed.
     */
    private class TitleBarLeftDefaultListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    public AppCompatTextView getmTitleTV() {
        return mTitleTV;
    }

    public AppCompatImageView getmTitleRightIV() {
        return mTitleRightIV;
    }

    public AppCompatImageView getmTitleMiddleIV() {
        return mTitleMiddleIV;
    }
}
