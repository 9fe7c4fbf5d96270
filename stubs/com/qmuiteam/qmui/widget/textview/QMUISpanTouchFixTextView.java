// Stand-in for QMUI Android 1.x (com.qmuiteam:qmui, not served on Maven Central):
// a TextView whose QMUITouchableSpans react to taps (pressed colours, then a click), and which
// can pass every touch that misses a span on to its parent.
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qmuiteam.qmui.span.QMUITouchableSpan;

public class QMUISpanTouchFixTextView extends TextView {
    private boolean mNeedForceEventToParent = false;
    private boolean mTouchSpanHit;

    public QMUISpanTouchFixTextView(Context context) {
        this(context, null);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHighlightColor(0x00000000);
    }

    /** Lets the touchable spans in the text react to taps. */
    public void setMovementMethodDefault() {
        setMovementMethod(TouchSpanMovementMethod.INSTANCE);
    }

    /** With true, touches that do not land on a span go to the parent instead of this view. */
    public void setNeedForceEventToParent(boolean needForceEventToParent) {
        mNeedForceEventToParent = needForceEventToParent;
        setFocusable(!needForceEventToParent);
        setClickable(!needForceEventToParent);
        setLongClickable(!needForceEventToParent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getText() instanceof Spannable) || getMovementMethod() == null) {
            return !mNeedForceEventToParent && super.onTouchEvent(event);
        }
        mTouchSpanHit = false;
        boolean handled = getMovementMethod().onTouchEvent(this, (Spannable) getText(), event);
        if (mNeedForceEventToParent) {
            return mTouchSpanHit || handled && event.getActionMasked() != MotionEvent.ACTION_DOWN;
        }
        return handled || super.onTouchEvent(event);
    }

    void setTouchSpanHit(boolean hit) {
        mTouchSpanHit = hit;
    }

    /** Tracks the pressed span from down to up and clicks it when the finger lifts on it. */
    static final class TouchSpanMovementMethod extends LinkMovementMethod {
        static final TouchSpanMovementMethod INSTANCE = new TouchSpanMovementMethod();

        private QMUITouchableSpan mPressedSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            QMUITouchableSpan span = spanAt(widget, buffer, event);
            boolean hit = false;
            if (action == MotionEvent.ACTION_DOWN) {
                mPressedSpan = span;
                if (span != null) {
                    span.setPressed(true);
                    hit = true;
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (mPressedSpan != null && span != mPressedSpan) {
                    mPressedSpan.setPressed(false);
                    mPressedSpan = null;
                }
                hit = mPressedSpan != null;
            } else if (action == MotionEvent.ACTION_UP) {
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(false);
                    if (span == mPressedSpan) {
                        span.onClick(widget);
                    }
                    hit = true;
                }
                mPressedSpan = null;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(false);
                    mPressedSpan = null;
                }
            }
            if (widget instanceof QMUISpanTouchFixTextView) {
                ((QMUISpanTouchFixTextView) widget).setTouchSpanHit(hit);
            }
            widget.invalidate();
            return hit;
        }

        private static QMUITouchableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
            Layout layout = widget.getLayout();
            if (layout == null) {
                return null;
            }
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                return null;
            }
            int offset = layout.getOffsetForHorizontal(line, x);
            QMUITouchableSpan[] spans = buffer.getSpans(offset, offset, QMUITouchableSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }
    }
}
