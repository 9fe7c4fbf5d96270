/*
 * Turns a touch gesture into a simple tap callback. A press that never strays more than 20 pixels
 * from its down point on either axis fires ClickCallBack on release; anything larger counts as a
 * drag and fires nothing. Every event is still passed to View's own handling, and its return value
 * decides whether the later events of a gesture reach this view at all.
 */
package com.daltedex.literaturemodule.commercial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomTouchView extends View {

    private float mDownX = 0, mDownY = 0;
    private float mMoveX = 0, mMoveY = 0;
    /**
     * Sticky for the whole gesture: once set, it stays true until the next ACTION_DOWN, even if
     * the finger comes back near the start.
     */
    private boolean mIsMoveAction;

    private ClickCallBack mClickCallBack;

    public interface ClickCallBack {
        void onClick();
    }

    public CustomTouchView(Context context) {
        super(context);
    }

    public CustomTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = event.getX();
                mDownY = event.getY();
                mIsMoveAction = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mMoveX = Math.abs(event.getX() - mDownX);
                mMoveY = Math.abs(event.getY() - mDownY);
                // Distance is measured from the down point, not from the previous move. For
                // example, down at (100, 100) then a move to (115, 130) gives 15 and 30; since 30
                // > 20, the gesture is marked a drag.
                if (mMoveX > 20 || mMoveY > 20) {
                    mIsMoveAction = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!mIsMoveAction) {
                    if (mClickCallBack != null)
                        mClickCallBack.onClick();
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Replaces any earlier callback; passing null stops taps from being reported.
     */
    public void setOnClick(ClickCallBack mClickCallBack) {
        this.mClickCallBack = mClickCallBack;
    }
}
