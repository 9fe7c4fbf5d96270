package com.daltedex.literaturemodule.book.read.readerpage.animation

import android.graphics.Canvas
import android.view.View

/**
 * No effect: while dragging the page being turned to is shown as soon as the direction is
 * known, and a turn ends on release.
 */
class NonePageAnim(w: Int, h: Int, view: View, listener: OnPageChangeListener) :
    HorizonPageAnim(w, h, view, listener) {

    override fun drawMove(canvas: Canvas) {
        canvas.drawBitmap(if (isCancel) mCurBitmap else mNextBitmap, 0f, 0f, null)
    }

    override fun startAnim() {
        finishAnim()
    }
}
