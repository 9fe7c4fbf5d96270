/*
 * Clickable frame holding one centred TextView that shows a font-glyph icon; a click calls the
 * registered refresh listener. startAnimate spins the icon without end and makes the frame
 * non-clickable, and stopAnimate cancels the spin and makes it clickable again.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.library.utils.ResUtil;

public class RefreshButton extends FrameLayout {
    private TextView mIcon = null;

    private IOnRefreshStartListener mOnRefreshStartListener = null;

    public RefreshButton(Context context) {
        super(context);
        init();
    }

    public RefreshButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mIcon = new TextView(getContext());
        mIcon.setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT for width and height, so the icon fills the frame and gravity centres
        // the glyph.
        this.addView(mIcon, -1 ,-1);
        // A click listener set later from outside replaces this one, and clicks then no longer
        // reach click().
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
    }

    /**
     * Does nothing without a listener; calling it directly bypasses the clickable state that
     * startAnimate clears.
     */
    public void click() {
        if (mOnRefreshStartListener != null) {
            mOnRefreshStartListener.onRereshStart();
        }
    }

    public void setIcon(Typeface iconTypeface, String iconStr, float textSize) {
        mIcon.setTypeface(iconTypeface);
        mIcon.setText(iconStr);
        // textSize is taken in raw pixels, not sp.
        mIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setIconColor(int color) {
        mIcon.setTextColor(color);
    }

    public void setIconColorRes(int resId) {
        mIcon.setTextColor(ResUtil.INSTANCE.getColorStateList(resId));
    }

    public void setOnRefreshStartListener(IOnRefreshStartListener onRefreshStartListener) {
        mOnRefreshStartListener = onRefreshStartListener;
    }

    public void startAnimate() {
        setClickable(false);
        // Rotates 0 to 360 degrees about the icon's centre (pivot at half its own width and
        // height), one turn per 500 ms at constant speed, restarting forever.
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        mIcon.startAnimation(animation);
    }

    public void stopAnimate() {
        Animation anim = mIcon.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
        setClickable(true);
    }

    public static interface IOnRefreshStartListener {
        void onRereshStart();
    }
}
