package com.daltedex.literaturemodule.book.read.readerpage.animation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.Scroller

/**
 * A page-turn effect of the reader view. It owns the bitmaps the page loader draws into, follows
 * the touch events the view hands on, asks the listener for the neighbouring page, and finishes
 * a turn with its Scroller, driven from the view's computeScroll.
 */
abstract class PageAnimation(
    w: Int, h: Int,
    marginWidth: Int, marginHeight: Int,
    protected val mView: View,
    protected val mListener: OnPageChangeListener
) {

    constructor(w: Int, h: Int, view: View, listener: OnPageChangeListener) : this(w, h, 0, 0, view, listener)

    protected val mScreenWidth = w
    protected val mScreenHeight = h
    protected val mMarginWidth = marginWidth
    protected val mMarginHeight = marginHeight
    // The area the page content is drawn in.
    protected val mViewWidth = w - marginWidth * 2
    protected val mViewHeight = h - marginHeight * 2

    protected val mScroller = Scroller(mView.context)

    // Where the gesture started and where the finger (or the animation) is now.
    protected var mStartX = 0f
    protected var mStartY = 0f
    protected var mTouchX = 0f
    protected var mTouchY = 0f

    /**
     * True while a turn is being dragged or animated.
     */
    var isRunning = false
        protected set

    /**
     * The bitmap the page loader draws the page background into.
     */
    abstract val bgBitmap: Bitmap

    /**
     * The bitmap the page loader draws the page content into.
     */
    abstract val nextBitmap: Bitmap

    protected fun setStartPoint(x: Float, y: Float) {
        mStartX = x
        mStartY = y
    }

    protected fun setTouchPoint(x: Float, y: Float) {
        mTouchX = x
        mTouchY = y
    }

    abstract fun onTouchEvent(event: MotionEvent): Boolean

    abstract fun draw(canvas: Canvas)

    /**
     * Advances a running animation by one frame.
     */
    abstract fun scrollAnim()

    /**
     * Ends a running animation at once, as if it had run to its end.
     */
    abstract fun abortAnim()

    /**
     * The reader's side of a turn. hasPrev and hasNext move the loader to the neighbouring page
     * and draw it, returning false when there is none; pageCancel moves it back after a turn
     * that was given up.
     */
    interface OnPageChangeListener {
        fun hasPrev(): Boolean

        fun hasNext(): Boolean

        fun pageCancel()
    }
}
