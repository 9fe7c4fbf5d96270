package com.daltedex.literaturemodule.reward.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.global.IntentHelper

/**
 * The reader's way into the welfare center: a text badge. Type "1" is the highlighted state
 * (a reward waits, or go earn one), type "2" the count-down to the next reading task.
 */
class RewardEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private val mText = TextView(context)
    private val mBackground = GradientDrawable()

    init {
        mText.textSize = 12f
        mText.gravity = Gravity.CENTER
        val h = DimenUtil.dp2px(10f)
        val v = DimenUtil.dp2px(5f)
        mText.setPadding(h, v, h, v)
        mBackground.cornerRadius = DimenUtil.dp2px(14f).toFloat()
        mText.background = mBackground
        addView(mText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { IntentHelper.toWelfare(it.context) }
        updateUI("1", "")
    }

    fun updateUI(type: String, text: String) {
        if (type == "2") {
            mBackground.setColor(Color.parseColor("#CC333333"))
            mText.setTextColor(Color.WHITE)
        } else {
            mBackground.setColor(Color.parseColor("#FFE84A3D"))
            mText.setTextColor(Color.WHITE)
        }
        mText.text = text
    }
}
