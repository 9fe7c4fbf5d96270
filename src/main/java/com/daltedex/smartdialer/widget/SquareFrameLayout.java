/*
 * FrameLayout that measures itself as a square, taking its side from the sizes the parent passes
 * and ignoring their modes.
 */
package com.daltedex.smartdialer.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public static final String TAG = SquareFrameLayout.class.getSimpleName();

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleResId) {
        super(context, attrs, defStyle, defStyleResId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecSize == 0 && heightSpecSize == 0) {
            // With both sizes 0, children are measured normally and the result is cut to its
            // smaller side, e.g. 100 by 60 becomes 60 by 60; children keep the sizes measured for
            // the unsquared frame.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int smallSide = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(smallSide, smallSide);
        } else {
            int size;

            // Smaller side when both are given, otherwise the one that is set
            if (widthSpecSize != 0 && heightSpecSize != 0) {
                // e.g. 300 by 200 gives 200, while 0 by 240 gives 240 below.
                size = Math.min(widthSpecSize, heightSpecSize);
            } else {
                size = Math.max(widthSpecSize, heightSpecSize);
            }
            // EXACTLY forces both sides to size whatever mode the parent passed, so children are
            // measured inside the square.
            int squareSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            super.onMeasure(squareSpec, squareSpec);
        }
    }
}
