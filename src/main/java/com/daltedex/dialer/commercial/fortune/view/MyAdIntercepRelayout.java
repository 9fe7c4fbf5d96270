package com.daltedex.dialer.commercial.fortune.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The container of a full-screen ad. While intercepting is on, touches stop here and do not reach
 * the ad below.
 */
public class MyAdIntercepRelayout extends RelativeLayout {

    private boolean mIntercept;

    public MyAdIntercepRelayout(Context context) {
        super(context);
    }

    public MyAdIntercepRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAdIntercepRelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean intercept) {
        mIntercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIntercept || super.onInterceptTouchEvent(ev);
    }
}
