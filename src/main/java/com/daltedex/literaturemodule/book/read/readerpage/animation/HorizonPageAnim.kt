package com.daltedex.literaturemodule.book.read.readerpage.animation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Base of the sideways page turns. Two full-size bitmaps: mNextBitmap holds the page on screen
 * when idle and the page being turned to during a turn; mCurBitmap holds the page being left.
 * The loader swaps them through changePage before it draws the new page. A drag decides the
 * direction on its first move; moving back against it gives the turn up, and the bitmaps are
 * swapped back when the cancelled turn ends.
 */
abstract class HorizonPageAnim(w: Int, h: Int, view: View, listener: OnPageChangeListener) :
    PageAnimation(w, h, view, listener) {

    protected var mCurBitmap: Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    protected var mNextBitmap: Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

    // Turning to the next page (false: to the previous one).
    protected var isNext = false
    // The turn is given up and goes back to the page it started from.
    protected var isCancel = false

    private var isMove = false
    private var isDirectionSet = false
    private var noNext = false
    private var mMoveX = 0f

    private var mScrollAnimListener: ScrollAnimListener? = null

    interface ScrollAnimListener {
        fun onScrollAnimEnd()

        fun onAnimAbort()

        fun onCancelAnimEnd()
    }

    fun setScrollAnimListener(listener: ScrollAnimListener) {
        mScrollAnimListener = listener
    }

    override val bgBitmap: Bitmap
        get() = mNextBitmap

    override val nextBitmap: Bitmap
        get() = mNextBitmap

    /**
     * Keeps the page being left in mCurBitmap, so the new page can be drawn into mNextBitmap.
     */
    fun changePage() {
        val bitmap = mCurBitmap
        mCurBitmap = mNextBitmap
        mNextBitmap = bitmap
    }

    /**
     * Draws the turn at the current touch point.
     */
    abstract fun drawMove(canvas: Canvas)

    /**
     * Starts the Scroller from the current touch point to where the turn ends.
     */
    abstract fun startAnim()

    /**
     * Called once the direction of a turn is known; isTap tells a tap from a drag.
     */
    protected open fun onDirectionSet(isTap: Boolean) {}

    protected open fun drawStatic(canvas: Canvas) {
        canvas.drawBitmap(mNextBitmap, 0f, 0f, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        setTouchPoint(x, y)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture ends the turn still running.
                abortAnim()
                setStartPoint(x, y)
                mMoveX = x
                isMove = false
                isDirectionSet = false
                noNext = false
                isNext = false
                isCancel = false
                isRunning = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (noNext) return true
                val slop = ViewConfiguration.get(mView.context).scaledTouchSlop
                if (!isMove) {
                    isMove = abs(mStartX - x) > slop || abs(mStartY - y) > slop
                }
                if (isMove) {
                    if (!isDirectionSet) {
                        isNext = x - mStartX <= 0
                        val hasPage = if (isNext) mListener.hasNext() else mListener.hasPrev()
                        if (!hasPage) {
                            noNext = true
                            return true
                        }
                        isDirectionSet = true
                        onDirectionSet(false)
                    } else if (x != mMoveX) {
                        isCancel = if (isNext) x - mMoveX > 0 else x - mMoveX < 0
                    }
                    mMoveX = x
                    isRunning = true
                    mView.invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (noNext) return true
                if (!isDirectionSet) {
                    // A tap: the right half turns forward, the left half back.
                    isNext = x >= mScreenWidth / 2
                    val hasPage = if (isNext) mListener.hasNext() else mListener.hasPrev()
                    if (!hasPage) return true
                    isDirectionSet = true
                    onDirectionSet(true)
                }
                isRunning = true
                startAnim()
                mView.invalidate()
            }
        }
        return true
    }

    override fun draw(canvas: Canvas) {
        if (isRunning) {
            drawMove(canvas)
        } else {
            drawStatic(canvas)
        }
    }

    override fun scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            setTouchPoint(mScroller.currX.toFloat(), mScroller.currY.toFloat())
            if (mScroller.isFinished) {
                finishAnim()
                mScrollAnimListener?.let {
                    if (isCancel) it.onCancelAnimEnd() else it.onScrollAnimEnd()
                }
            }
            mView.postInvalidate()
        }
    }

    override fun abortAnim() {
        if (!mScroller.isFinished) {
            mScroller.abortAnimation()
            setTouchPoint(mScroller.finalX.toFloat(), mScroller.finalY.toFloat())
            finishAnim()
            mScrollAnimListener?.onAnimAbort()
            mView.postInvalidate()
        }
    }

    /**
     * Ends the turn: a cancelled one puts the page it started from back on screen.
     */
    protected fun finishAnim() {
        isRunning = false
        if (isCancel) {
            changePage()
            mListener.pageCancel()
        }
    }
}
