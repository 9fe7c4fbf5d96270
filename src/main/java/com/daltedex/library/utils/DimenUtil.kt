/*
 * Converts between dp, sp and pixels using the application's display metrics. The class cannot be
 * instantiated, because its init throws.
 */
package com.daltedex.library.utils

import android.util.TypedValue

import com.daltedex.library.app.AppMaster

class DimenUtil private constructor() {
    init {
        throw UnsupportedOperationException("cannot be instantiated")
    }

    companion object {

        fun dp2px(dpValue: Float): Int {
            val scale = AppMaster.applicationContext.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds positive results to the nearest pixel. At
            // density 2.75, 10 dp gives 27.5 + 0.5 = 28.
            return (dpValue * scale + 0.5f).toInt()
        }


        fun px2dp(pxValue: Float): Float {
            val scale = AppMaster.applicationContext.resources.displayMetrics.density
            return pxValue / scale
        }

        /**
         * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
         */
        fun sp2px(spValue: Float): Int {
            // The result is truncated, not rounded, so 27.9 px becomes 27.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                    AppMaster.applicationContext.resources.displayMetrics).toInt()
        }


        /**
         * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
         */
        fun px2sp(pxValue: Float): Float {
            val fontScale = AppMaster.applicationContext.resources.displayMetrics.scaledDensity
            return pxValue / fontScale
        }
    }

}
