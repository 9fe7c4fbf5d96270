package com.daltedex.smartdialer.commercial.web;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A thin page-load progress bar along the top of a frame.
 */
class ProgressAnimator {

    private final View mBar;
    private final FrameLayout mFrame;

    private ProgressAnimator(FrameLayout frame, Drawable drawable) {
        mFrame = frame;
        mBar = new View(frame.getContext());
        mBar.setBackgroundDrawable(drawable);
        int height = Math.round(3 * frame.getResources().getDisplayMetrics().density);
        frame.addView(mBar, new FrameLayout.LayoutParams(0, height, Gravity.TOP | Gravity.START));
        mBar.setVisibility(View.GONE);
    }

    static ProgressAnimator obtain(FrameLayout frame, Drawable drawable) {
        return new ProgressAnimator(frame, drawable);
    }

    /**
     * 0..100; the bar hides at 100.
     */
    void setProgress(int progress) {
        if (progress >= 100) {
            mBar.setVisibility(View.GONE);
            return;
        }
        mBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBar.getLayoutParams();
        params.width = mFrame.getWidth() * Math.max(progress, 0) / 100;
        mBar.setLayoutParams(params);
    }
}
