package com.daltedex.smartdialer.feeds.lockscreen.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets the user drag it sideways; released past a third of the
 * width (or flung away from the edge), the content slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Only drags that start at a tracked edge move the content. */
    public static final int SWIPE_MODE_EDGE = 0;
    /** A drag starting anywhere moves the content. */
    public static final int SWIPE_MODE_FULL = 1;

    private static final float FINISH_THRESHOLD = 0.3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private int mSwipeMode = SWIPE_MODE_EDGE;
    private int mTrackingEdges = ViewDragHelper.EDGE_LEFT;
    private boolean mEnable = true;
    private boolean mFinishing;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(mTrackingEdges);
    }

    public void setSwipeMode(int mode) {
        mSwipeMode = mode;
    }

    /**
     * @param edges ViewDragHelper edge flags (1 = left)
     */
    public void setEdgeTrackingEnabled(int edges) {
        mTrackingEdges = edges;
        mDragHelper.setEdgeTrackingEnabled(edges);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Puts the content back in place at once.
     */
    public void forceSlideViewToZero() {
        if (mContentView != null) {
            mDragHelper.abort();
            mContentView.offsetLeftAndRight(-mContentView.getLeft());
            mFinishing = false;
        }
    }

    /**
     * Slides the content out; the activity finishes when it is gone.
     */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            if (mActivity != null) {
                mActivity.finish();
            }
            return;
        }
        mFinishing = true;
        int target = (mTrackingEdges & ViewDragHelper.EDGE_RIGHT) != 0 ? -getWidth() : getWidth();
        if (mDragHelper.smoothSlideViewTo(mContentView, target, 0)) {
            invalidate();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Moves the activity's decor content into this layout.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) {
            return;
        }
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (mFinishing && mContentView != null && mContentView.getLeft() != 0 && mActivity != null
                && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != mContentView || !mEnable) {
                return false;
            }
            return mSwipeMode == SWIPE_MODE_FULL || mDragHelper.isEdgeTouched(mTrackingEdges, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if ((mTrackingEdges & ViewDragHelper.EDGE_RIGHT) != 0) {
                return Math.min(0, Math.max(left, -getWidth()));
            }
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            int left = Math.abs(releasedChild.getLeft());
            int sign = (mTrackingEdges & ViewDragHelper.EDGE_RIGHT) != 0 ? -1 : 1;
            boolean fling = Math.abs(xvel) > mDragHelper.getMinVelocity() * 4;
            boolean finish = fling ? xvel * sign > 0 && left > 0 : left > width * FINISH_THRESHOLD;
            mFinishing = finish;
            mDragHelper.settleCapturedViewAt(finish ? sign * width : 0, 0);
            invalidate();
        }
    }
}
