package com.daltedex.literaturemodule.reward.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInDetailsBean

/**
 * The seven days of the sign-in week with their points; the days of the current streak are
 * filled.
 */
class SignView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    fun updateView(details: SignInDetailsBean?, days: Int) {
        removeAllViews()
        val config = details?.dayToPointsConfig ?: return
        // The streak within this week: 7 and 14 give 7, 8 gives 1.
        var step = days % 7
        if (step == 0 && days > 0) step = 7
        for (i in 0 until Math.min(7, config.size)) {
            val signed = i < step
            val cell = TextView(context)
            cell.gravity = Gravity.CENTER
            cell.textSize = 11f
            cell.text = String.format("第%d天\n+%d", i + 1, config[i].points)
            val bg = GradientDrawable()
            bg.cornerRadius = DimenUtil.dp2px(4f).toFloat()
            bg.setColor(Color.parseColor(if (signed) "#FFE84A3D" else "#FFF2F2F2"))
            cell.background = bg
            cell.setTextColor(if (signed) Color.WHITE else Color.parseColor("#FF666666"))
            val lp = LayoutParams(0, DimenUtil.dp2px(48f), 1f)
            val margin = DimenUtil.dp2px(2f)
            lp.setMargins(margin, 0, margin, 0)
            addView(cell, lp)
        }
    }
}
