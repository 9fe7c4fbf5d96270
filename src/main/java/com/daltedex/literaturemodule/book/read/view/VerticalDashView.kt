/*
 * Draws one vertical dashed line down the horizontal centre of the view, 1dp thick with 3dp dashes
 * and 3dp gaps, in translucent white. The paint is built once in init. onLayout records the
 * bounds, and onDraw takes the centre and the line length from them.
 */
package com.daltedex.literaturemodule.book.read.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.daltedex.literaturemodule.R

class VerticalDashView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    private val mDashPaint: Paint
    private val mRect: Rect
    init {
        // Forces software rendering for this view, so the dash effect set below is drawn by the
        // software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1f, resources.displayMetrics)
        val dashOff = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3f, resources.displayMetrics)
        val dashOn = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3f, resources.displayMetrics)
        mDashPaint = Paint()
        mDashPaint.color = ContextCompat.getColor(context, R.color.white_transparency_300)
        mDashPaint.style = Paint.Style.STROKE
        mDashPaint.strokeWidth = strokeWidth
        mDashPaint.isAntiAlias = true
        // Intervals alternate on then off; at density 2 this gives 6px dashes, 6px gaps and a 2px
        // stroke, and phase 0 starts with a dash at the top.
        mDashPaint.pathEffect = DashPathEffect(floatArrayOf(dashOn, dashOff), 0f)
        mRect = Rect()
    }

    override fun onDraw(canvas: Canvas) {
        // Bounds are in parent coordinates, but only their differences are used: for l=10 and r=30
        // the line sits at x=10, the centre of the view's own canvas.
        val x = (mRect.right - mRect.left) / 2f
        canvas.drawLine(x, 0f, x, (mRect.bottom - mRect.top).toFloat(), mDashPaint)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Stored on every layout pass, so a later draw uses the latest size.
        mRect.left = l
        mRect.top = t
        mRect.right = r
        mRect.bottom = b
    }
}
