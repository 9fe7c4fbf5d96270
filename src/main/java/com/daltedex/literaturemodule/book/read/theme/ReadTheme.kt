/*
 * Defines four reading themes, each built from a background resource, a text color resource and a
 * top bar color resource. When the enum is initialized, the text and top colors are resolved to
 * color ints, while the background stays a resource id. The saved text size index (default 2) and
 * an 18sp pixel size are read at the same time.
 */
package com.daltedex.literaturemodule.book.read.theme

import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import com.daltedex.library.app.AppMaster
import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.R

enum class ReadTheme(
    backgroundColor: Int,
    textColor: Int,
    topViewBackground: Int
) {


    WHITE(
        R.color.read_theme_white_background,
        R.color.read_theme_white_text,
        R.color.read_theme_white_background
    )
    ,
    YELLOW(R.drawable.novel_texture_bg_default,
        R.color.read_theme_yellow_text, R.color.read_theme_white_background),
    GREEN(
        R.color.read_theme_green_background,
        R.color.read_theme_green_text,
        R.color.read_theme_white_background
    ),
    BLACK(
        R.color.read_theme_black_background,
        R.color.read_theme_black_text,
        R.color.read_theme_black_top_background
    );

    // resource id of a color or drawable, not a resolved color
    var mBackgroundColor: Int = 0
    @ColorInt
    var mTextColor: Int = 0
    @ColorInt
    var mTopViewBackground: Int = 0

    var mTextSizeIndex: Int = 0
    var mTextSizePx: Int = 0


    override fun toString(): String {
        return "ReadTheme{" +
                "mBackgroundColor=" + mBackgroundColor +
                ", mTextColor=" + mTextColor +
                ", mTextSizeIndex=" + mTextSizeIndex +
                ", mTextSizePx=" + mTextSizePx +
                '}'.toString()
    }

    init {
        // Touching any ReadTheme builds all four constants, so every one resolves its colors
        // through AppMaster's application context at that moment.
        mTopViewBackground = ContextCompat.getColor(AppMaster.applicationContext,topViewBackground)
        mBackgroundColor = backgroundColor
        mTextColor = ContextCompat.getColor(AppMaster.applicationContext,textColor)
        // SPUtil.inst is asserted non-null, so enum initialization throws if it is not set up yet.
        mTextSizeIndex = SPUtil.inst!!.getInt("read_text_size_index", 2)
        mTextSizePx = DimenUtil.sp2px(18f)
    }
}
