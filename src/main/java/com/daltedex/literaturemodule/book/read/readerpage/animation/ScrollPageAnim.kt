package com.daltedex.literaturemodule.book.read.readerpage.animation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration

/**
 * Pages scroll vertically one after another inside the content area between the top and bottom
 * margins, over a fixed background (title, page number, time) drawn into bgBitmap.
 *
 * Each page on screen has its own bitmap and a top offset in the content area. When a gap opens
 * below the last page or above the first, the loader is stepped to the page next to it (hasNext
 * or hasPrev, with nextBitmap pointing at the bitmap to draw into) and the page is placed there;
 * at the end of the book the pages stop. The loader can only step one page at a time, so the
 * position of its page among the pages on screen is kept and it is walked across them first.
 */
class ScrollPageAnim(
    w: Int, h: Int, marginWidth: Int, marginHeight: Int,
    view: View, listener: OnPageChangeListener
) : PageAnimation(w, h, marginWidth, marginHeight, view, listener) {

    private class Slot(val bitmap: Bitmap, var top: Float)

    private val mBgBitmap: Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    // Where steps of the loader across pages already on screen are drawn.
    private val mScratchBitmap: Bitmap = newPageBitmap()
    private var mNextBitmap: Bitmap = mScratchBitmap

    private val mSlots = ArrayList<Slot>()
    private val mPool = ArrayList<Bitmap>()
    // Index in mSlots of the page the loader is on; that page is kept while off screen.
    private var mLoaderIndex = 0

    private var mVelocityTracker: VelocityTracker? = null
    private var mLastY = 0f
    private var mFlingLastY = 0

    init {
        resetBitmap()
    }

    override val bgBitmap: Bitmap
        get() = mBgBitmap

    override val nextBitmap: Bitmap
        get() = mNextBitmap

    private fun newPageBitmap(): Bitmap {
        return Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888)
    }

    private fun obtainBitmap(): Bitmap {
        return if (mPool.isEmpty()) newPageBitmap() else mPool.removeAt(mPool.size - 1)
    }

    /**
     * Before the loader redraws its page: only that page stays, where it is on screen, and
     * nextBitmap points at its bitmap. The pages around it are loaded again once it is drawn.
     */
    fun resetBitmap() {
        val keep = mSlots.getOrNull(mLoaderIndex)
        for (slot in mSlots) {
            if (slot !== keep) mPool.add(slot.bitmap)
        }
        mSlots.clear()
        mSlots.add(keep ?: Slot(obtainBitmap(), 0f))
        mLoaderIndex = 0
        mNextBitmap = mSlots[0].bitmap
        mView.post {
            fillSlots()
            mView.invalidate()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val y = event.y
        setTouchPoint(event.x, y)
        val tracker = mVelocityTracker ?: VelocityTracker.obtain().also { mVelocityTracker = it }
        tracker.addMovement(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                abortAnim()
                setStartPoint(event.x, y)
                mLastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                scrollBy(y - mLastY)
                mLastY = y
                isRunning = true
                mView.invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val configuration = ViewConfiguration.get(mView.context)
                tracker.computeCurrentVelocity(1000, configuration.scaledMaximumFlingVelocity.toFloat())
                val velocity = tracker.yVelocity.toInt()
                if (Math.abs(velocity) > configuration.scaledMinimumFlingVelocity) {
                    mFlingLastY = 0
                    mScroller.fling(0, 0, 0, velocity, 0, 0, Int.MIN_VALUE / 2, Int.MAX_VALUE / 2)
                    isRunning = true
                } else {
                    isRunning = false
                }
                tracker.recycle()
                mVelocityTracker = null
                mView.invalidate()
            }
        }
        return true
    }

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(mBgBitmap, 0f, 0f, null)
        canvas.save()
        canvas.clipRect(
            mMarginWidth, mMarginHeight,
            mMarginWidth + mViewWidth, mMarginHeight + mViewHeight
        )
        for (slot in mSlots) {
            canvas.drawBitmap(slot.bitmap, mMarginWidth.toFloat(), mMarginHeight + slot.top, null)
        }
        canvas.restore()
    }

    override fun scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            val y = mScroller.currY
            val stopped = !scrollBy((y - mFlingLastY).toFloat())
            mFlingLastY = y
            if (stopped) {
                mScroller.forceFinished(true)
            }
            if (mScroller.isFinished) {
                isRunning = false
            }
            mView.postInvalidate()
        }
    }

    override fun abortAnim() {
        if (!mScroller.isFinished) {
            mScroller.abortAnimation()
            isRunning = false
        }
    }

    /**
     * Moves the pages by dy (positive: down, towards the book's start). Returns false when the
     * start or end of the book stopped the move.
     */
    private fun scrollBy(dy: Float): Boolean {
        if (dy == 0f) return true
        for (slot in mSlots) {
            slot.top += dy
        }
        return fillSlots()
    }

    /**
     * Loads pages into the gaps above and below, drops pages no longer on screen, and stops the
     * pages at the ends of the book. Returns false when an end was reached.
     */
    private fun fillSlots(): Boolean {
        var free = true
        // Below the last page.
        while (mSlots[mSlots.size - 1].top + mViewHeight < mViewHeight) {
            val last = mSlots[mSlots.size - 1]
            if (!loadPage(true)) {
                // The end of the book: the last page stops at the bottom.
                val shift = -last.top
                for (slot in mSlots) slot.top += shift
                free = false
                break
            }
        }
        // Above the first page.
        while (mSlots[0].top > 0) {
            if (!loadPage(false)) {
                val shift = -mSlots[0].top
                for (slot in mSlots) slot.top += shift
                free = false
                break
            }
        }
        // Pages scrolled out of sight, except the loader's own page.
        while (mSlots.size > 1 && mLoaderIndex != 0 && mSlots[0].top + mViewHeight <= 0) {
            mPool.add(mSlots.removeAt(0).bitmap)
            mLoaderIndex--
        }
        while (mSlots.size > 1 && mLoaderIndex != mSlots.size - 1 && mSlots[mSlots.size - 1].top >= mViewHeight) {
            mPool.add(mSlots.removeAt(mSlots.size - 1).bitmap)
        }
        return free
    }

    /**
     * Steps the loader to the page after the last slot (or before the first) and adds that page.
     * Returns false when there is none.
     */
    private fun loadPage(next: Boolean): Boolean {
        val target = if (next) mSlots.size else -1
        while (mLoaderIndex != target) {
            val toTarget = mLoaderIndex + (if (next) 1 else -1) == target
            val bitmap = if (toTarget) obtainBitmap() else mScratchBitmap
            mNextBitmap = bitmap
            val moved = if (next) mListener.hasNext() else mListener.hasPrev()
            if (!moved) {
                if (toTarget) mPool.add(bitmap)
                mNextBitmap = mScratchBitmap
                return false
            }
            mLoaderIndex += if (next) 1 else -1
            if (toTarget) {
                if (next) {
                    mSlots.add(Slot(bitmap, mSlots[mSlots.size - 1].top + mViewHeight))
                } else {
                    mSlots.add(0, Slot(bitmap, mSlots[0].top - mViewHeight))
                    mLoaderIndex = 0
                }
                break
            }
        }
        mNextBitmap = mScratchBitmap
        return true
    }
}
