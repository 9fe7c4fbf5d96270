package com.daltedex.literaturemodule.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/**
 * A button that asks to be tapped: it keeps growing and shrinking around its centre until
 * cancelAnimation.
 */
class ScaleAnimationUtil {

    private var mView: View? = null

    fun runScaleAnimation(view: View?) {
        view ?: return
        cancelAnimation()
        val animation = ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 500
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.REVERSE
        view.startAnimation(animation)
        mView = view
    }

    fun cancelAnimation() {
        mView?.clearAnimation()
        mView = null
    }
}
