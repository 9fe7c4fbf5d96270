package com.daltedex.literaturemodule.book.read.readerpage.animation

import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The page on top slides off to the left over the page beneath; turning back slides the
 * previous page in from the left. A shadow falls from the moving page's edge.
 */
class CoverPageAnim(w: Int, h: Int, view: View, listener: OnPageChangeListener) :
    HorizonPageAnim(w, h, view, listener) {

    private val mShadow = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(0x66000000, 0x00000000)
    ).apply { gradientType = GradientDrawable.LINEAR_GRADIENT }

    private val mShadowWidth = 30

    override fun drawMove(canvas: Canvas) {
        if (isNext) {
            val dis = min(mTouchX - mStartX, 0f)
            canvas.drawBitmap(mNextBitmap, 0f, 0f, null)
            canvas.drawBitmap(mCurBitmap, dis, 0f, null)
            drawShadow(canvas, mScreenWidth + dis)
        } else {
            val dis = max(mTouchX - mStartX, 0f)
            canvas.drawBitmap(mCurBitmap, 0f, 0f, null)
            canvas.drawBitmap(mNextBitmap, dis - mScreenWidth, 0f, null)
            drawShadow(canvas, dis)
        }
    }

    private fun drawShadow(canvas: Canvas, left: Float) {
        if (left <= 0 || left >= mScreenWidth) return
        mShadow.setBounds(left.toInt(), 0, left.toInt() + mShadowWidth, mScreenHeight)
        mShadow.draw(canvas)
    }

    override fun startAnim() {
        // The end point of the moving page: back where it started, or a whole page across.
        val dx = when {
            isCancel -> mStartX - mTouchX
            isNext -> mStartX - mScreenWidth - mTouchX
            else -> mStartX + mScreenWidth - mTouchX
        }
        val duration = (400 * abs(dx) / mScreenWidth).toInt()
        mScroller.startScroll(mTouchX.toInt(), 0, dx.toInt(), 0, duration)
    }
}
