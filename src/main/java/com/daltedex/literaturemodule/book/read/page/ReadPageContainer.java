package com.daltedex.literaturemodule.book.read.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the older reader's page and turns the touches its children leave unhandled into page
 * events: a swipe left or a tap on the right third goes forward, a swipe right or a tap on the
 * left third goes back, a tap in the middle third is center.
 */
public class ReadPageContainer extends FrameLayout {

    public interface OnPageContainerEventListener {
        void center();

        void next();

        void prev();
    }

    private OnPageContainerEventListener mListener;
    private float mDownX;
    private float mDownY;

    public ReadPageContainer(Context context) {
        this(context, null);
    }

    public ReadPageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadPageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPageEventListener(OnPageContainerEventListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (mListener == null) {
                    return true;
                }
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
                    if (dx < 0) {
                        mListener.next();
                    } else {
                        mListener.prev();
                    }
                } else if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
                    float x = event.getX();
                    if (x < getWidth() / 3f) {
                        mListener.prev();
                    } else if (x > getWidth() * 2 / 3f) {
                        mListener.next();
                    } else {
                        mListener.center();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
