/*
 * First-run overlay for the reader: a dark translucent layer with three guide columns that is
 * shown once and hidden by a tap. The columns are pushed down toward the vertical middle when the
 * view is built. On attach a saved flag decides whether the overlay shows, and showing it sets the
 * flag so later attaches keep it hidden.
 */
package com.daltedex.literaturemodule.book.read.view

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.ScreenUtil
import com.daltedex.literaturemodule.R

class ReadGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr),
    View.OnClickListener {


    init {

        View.inflate(context, R.layout.layout_read_guide, this)

        gravity = Gravity.NO_GRAVITY
        // Hidden until onAttachedToWindow decides whether this is the first time.
        visibility = View.GONE
        val leftLin = findViewById<LinearLayout>(R.id.layout_read_guide_left)
        val centerLin = findViewById<LinearLayout>(R.id.layout_read_guide_center)
        val rightLin = findViewById<LinearLayout>(R.id.layout_read_guide_right)
        val totalHeight1 = (ScreenUtil.getScreenHeight() - DimenUtil.dp2px(84f)) / 2// half of the screen height minus 84dp
        val index = leftLin.layoutParams as LayoutParams
        index.topMargin = totalHeight1
        val center = centerLin.layoutParams as LayoutParams
        center.topMargin = totalHeight1
        val right = rightLin.layoutParams as LayoutParams
        right.topMargin = totalHeight1

        setOnClickListener(this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparency_800))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!SPUtil.inst!!.getBoolean("is_read_guide", false)) {
            // Starts fully transparent and fades to opaque after 1.5 seconds. It already takes
            // taps during that delay, because visibility becomes VISIBLE below.
            alpha = 0f
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    ObjectAnimator.ofFloat(this@ReadGuideView, "alpha", 0f, 1f).start()
                }
            }, 1500L)
        }
        visibility = if (SPUtil.inst!!.getBoolean("is_read_guide", false))  View.GONE else View.VISIBLE
        if (visibility == View.VISIBLE)
            // The flag is written as soon as the guide is shown, so it will not appear again even
            // if the user never taps it.
            SPUtil.inst!!.putBoolean("is_read_guide", true)
    }

    override fun onClick(v: View) {
        // A tap anywhere on the overlay dismisses it.
        visibility = View.GONE
    }

}
