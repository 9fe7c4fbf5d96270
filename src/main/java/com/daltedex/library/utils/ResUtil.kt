/*
 * Reads colors, dimensions, drawables, strings and resource arrays, and derives colors and colored
 * spans from them. Overloads without a Context resolve through AppMaster.applicationContext.
 * Overloads that take a Context use that context's application context rather than the context
 * passed in. getAlphaColor and getGradientColor build on getColor(resource), and getGradientOne
 * clamps against MAX_ALPHA.
 */
package com.daltedex.library.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.daltedex.library.app.AppMaster

object ResUtil {

    val MIN_ALPHA = 0F

    /**
     * The upper bound that getGradientOne clamps to; it can only be changed inside this object.
     */
    var MAX_ALPHA = 1F
        private set

    fun getAlphaColor(alpha: Float, resource: Int): Int {
        val beforeColor = getColor(resource)
        // Scales the color's own alpha rather than replacing it, then truncates. Factor 0.5 on an
        // opaque color gives 127; on a color with alpha 128 it gives 64.
        val realColor = (alpha * Color.alpha(beforeColor)).toInt()
        return Color.argb(realColor, Color.red(beforeColor), Color.green(beforeColor), Color.blue(beforeColor))
    }

    fun getColor(context: Context, resource: Int): Int {
        return ContextCompat.getColor(context.applicationContext, resource)
    }

    fun getColorStateList(context: Context, resource: Int): ColorStateList? {
        return ContextCompat.getColorStateList(context.applicationContext, resource)
    }

    fun getColorString(font: String, after: String, frontColor: Int, afterColor: Int): Spannable {
        val result = StringBuilder().append(font).append(after).toString()
        val span = SpannableString(result)
        // The trailing text always begins right after font. With font "ab" and after "b", afterStart
        // is 2.
        val frontStart = result.indexOf(font)
        val afterStart = font.length
        // frontStart is always 0, because result begins with font; indexOf of an empty string is
        // also 0. Both spans exclude their end points, so text inserted at an edge takes neither
        // color.
        span.setSpan(ForegroundColorSpan(frontColor), frontStart, frontStart + font.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(afterColor), afterStart, afterStart + after.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun getDimens(context: Context, resource: Int): Int {
        // getDimensionPixelSize rounds to a whole pixel and gives at least one pixel for a nonzero
        // size. getDimension below returns the unrounded float.
        return context.applicationContext.resources.getDimensionPixelSize(resource)
    }

    fun getDimension(resource: Int): Float {
        return AppMaster.applicationContext!!.resources.getDimension(resource)
    }

    fun getDrawable(context: Context, resource: Int): Drawable? {
        return ContextCompat.getDrawable(context.applicationContext, resource)
    }

    /**
     * 根据渐变百分比获取得到最新的颜色值
     *
     * @param fraction
     * @param startRes  初始颜色
     * @param endRes    最终颜色
     * @return 新的颜色值
     */
    fun getGradientColor(fraction: Float, startRes: Int, endRes: Int): Int {
        val startColor = getColor(startRes)
        val endColor = getColor(endRes)
        // At exactly 0 or 1 the resource colors are returned unchanged, and no interpolation is
        // done.
        if (fraction == 0.0f) {
            return startColor
        }

        if (fraction == 1.0f) {
            return endColor
        }

        // Each channel moves linearly from start to end. Because shr on a signed Int keeps the
        // sign bits, the and 0xff mask is what isolates each byte. Going from opaque black to
        // opaque white at 0.5 gives 127.5 per color channel, truncated to 127, so the result is
        // 0xFF7F7F7F.
        val a = ((endColor shr 24 and 0xff) - (startColor shr 24 and 0xff)) * fraction + (startColor shr 24 and 0xff)
        val r = ((endColor shr 16 and 0xff) - (startColor shr 16 and 0xff)) * fraction + (startColor shr 16 and 0xff)
        val g = ((endColor shr 8 and 0xff) - (startColor shr 8 and 0xff)) * fraction + (startColor shr 8 and 0xff)
        val b = ((endColor shr 0 and 0xff) - (startColor shr 0 and 0xff)) * fraction + (startColor shr 0 and 0xff)

        return (a.toInt() shl 24 or (r.toInt() shl 16) or (g.toInt() shl 8) or b.toInt())
    }

    //获得得到百分比
    fun getGradientOne(gradientOne: Float): Float {
        var tmp = gradientOne
        // Takes the magnitude, caps it at MAX_ALPHA, then truncates to two decimals. For example,
        // -0.456 gives 0.45 and 1.7 gives 1.0.
        tmp = if (Math.abs(gradientOne) > MAX_ALPHA) MAX_ALPHA else Math.abs(gradientOne)
        val result = (100 * tmp).toInt() / 100.0f

        return result
    }

    fun getResArray(resource: Int): IntArray {
        val ta = AppMaster.applicationContext!!.resources.obtainTypedArray(resource)
        val n = ta.length()
        val ids = IntArray(n)
        for (i in 0 until n) {
            // Entries that are not resource references come back as -1. The typed array is
            // recycled only after every read, since it must not be used after that.
            ids[i] = ta.getResourceId(i, -1)
        }
        ta.recycle()

        return ids
    }

    fun getString(resource: Int): String {
        return AppMaster.applicationContext!!.getString(resource)
    }

    fun getStringArray(resId: Int): Array<String> {
        val applicationContext = AppMaster.applicationContext
        return applicationContext!!.resources.getStringArray(resId)
    }

    fun getColor(resource: Int): Int {
        return ContextCompat.getColor(AppMaster.applicationContext!!, resource)
    }

    fun getColorStateList(resource: Int): ColorStateList? {
        return ContextCompat.getColorStateList(AppMaster.applicationContext!!, resource)
    }

    fun getDimens(resource: Int): Int {
        return AppMaster.applicationContext!!.resources.getDimensionPixelSize(resource)
    }

    fun getDrawable(resource: Int): Drawable? {
        return ContextCompat.getDrawable(AppMaster.applicationContext!!, resource)
    }

    fun getString(context: Context?, resource: Int): String {
        // A null context gives an empty string instead of throwing.
        return if (context == null) "" else context.applicationContext.getString(resource)
    }

    fun getString(context: Context?, resource: Int, vararg obj: Any?): String {
        return if (context == null) "" else context.applicationContext.getString(resource, *obj)
    }

    fun getString(resource: Int, vararg obj: Any?): String {
        return AppMaster.applicationContext!!.getString(resource, *obj)
    }

    /**
     * Formats a literal pattern rather than a resource. A String first argument picks this
     * overload, while an Int id picks the resource overload above.
     */
    fun getString(formatString: String, vararg obj: Any?): String {
        return String.format(formatString, *obj)
    }
}
