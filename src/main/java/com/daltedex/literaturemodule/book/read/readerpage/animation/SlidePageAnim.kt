package com.daltedex.literaturemodule.book.read.readerpage.animation

import android.graphics.Canvas
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Both pages move together: the page left slides out while its neighbour slides in beside it.
 */
class SlidePageAnim(w: Int, h: Int, view: View, listener: OnPageChangeListener) :
    HorizonPageAnim(w, h, view, listener) {

    override fun drawMove(canvas: Canvas) {
        if (isNext) {
            val dis = min(mTouchX - mStartX, 0f)
            canvas.drawBitmap(mCurBitmap, dis, 0f, null)
            canvas.drawBitmap(mNextBitmap, mScreenWidth + dis, 0f, null)
        } else {
            val dis = max(mTouchX - mStartX, 0f)
            canvas.drawBitmap(mNextBitmap, dis - mScreenWidth, 0f, null)
            canvas.drawBitmap(mCurBitmap, dis, 0f, null)
        }
    }

    override fun startAnim() {
        val dx = when {
            isCancel -> mStartX - mTouchX
            isNext -> mStartX - mScreenWidth - mTouchX
            else -> mStartX + mScreenWidth - mTouchX
        }
        val duration = (400 * abs(dx) / mScreenWidth).toInt()
        mScroller.startScroll(mTouchX.toInt(), 0, dx.toInt(), 0, duration)
    }
}
