/*
 * Draws one theme swatch: a rounded image filled with the theme's background color, plus an icon
 * that shows a check mark or a moon. The theme_index attribute (default 0) picks the color from
 * read_theme_colors_background and sets how the swatch behaves. bind reads the selected index from
 * ThemeManager, not from its argument, and sets the border and icon to match. The swatch at index
 * 3 shows the moon whether or not it is selected.
 */
package com.daltedex.literaturemodule.book.read

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeManager
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class ThemeSettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private val mBackground: QMUIRadiusImageView
    private val mIcon: ImageView
    /**
     * Serves both as the position in the color array and as the value compared with
     * ThemeManager.getReadThemeIndex.
     */
    private val mIndex: Int     // 主题色 index
    private val mDrawableMoon = context.resources.getDrawable(R.drawable.novel_nignt_icon) // 月亮图标
    private val mDrawableCheck = ContextCompat.getDrawable(context, R.drawable.ic_bookstore_in_bookshelf)
    /**
     * Example: if the current index is 1, swatch 1 gets a check icon and a 2dp border in the
     * selected color. Swatch 0 gets a 1dp white-theme border, swatch 2 has no border or icon, and
     * swatch 3 keeps its moon.
     */
    fun bind(theme: ReadTheme) {
        val isCurTheme = mIndex == ThemeManager.getInst().getReadThemeIndex()
        Log.d(TAG, "bind : mIndex=$mIndex, isCurTheme=$isCurTheme")
        if (isCurTheme) {
            if (mIndex == 3) {  // 是否是夜间模式
                mIcon.setImageDrawable(mDrawableMoon)
            } else {
                mIcon.setImageDrawable(mDrawableCheck)
            }
            mIcon.visibility = View.VISIBLE
            mBackground.borderColor = ContextCompat.getColor(context, R.color.read_theme_selected_color)
            mBackground.setBorderWidth(DimenUtil.dp2px(2f))
            // Every branch turns off circle and oval, so the swatch stays a rounded rectangle.
            mBackground.isCircle = false
            mBackground.isOval = false
        } else {
            // 白色主题时需要添加描边
            if (mIndex == 0) {
                mBackground.borderColor = ContextCompat.getColor(context, R.color.read_theme_white_border)
                mBackground.setBorderWidth(DimenUtil.dp2px(1f))
                mBackground.isCircle = false
                mBackground.isOval = false
            } else {
                mBackground.borderColor = ContextCompat.getColor(context, R.color.transparent)
                // A width of 0 hides the border entirely.
                mBackground.setBorderWidth(DimenUtil.dp2px(0f))
                mBackground.isCircle = false
                mBackground.isOval = false
            }
            if (mIndex == 3) {  // 是否是夜间模式
                mIcon.visibility = View.VISIBLE
                mIcon.setImageDrawable(mDrawableMoon)
            } else {
                mIcon.visibility = View.GONE
            }
        }
    }

    companion object {
        private val TAG = ThemeSettingItemView::class.java.simpleName
    }

    init {
        // Inflating attaches the children to this layout, which the findViewById calls below need.
        View.inflate(context, R.layout.layout_theme_setting_item, this)
        mBackground = findViewById(R.id.layout_theme_setting_item_background)
        mIcon = findViewById(R.id.layout_theme_setting_item_icon)
        // The styled attributes are read once and recycled straight away.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeSettingItemView, defStyleAttr, 0)
        mIndex = typedArray.getInt(R.styleable.ThemeSettingItemView_theme_index, 0)
        typedArray.recycle()

        val colors = context.resources.obtainTypedArray(R.array.read_theme_colors_background)
        // Falls back to color 0 if the array has no entry at this index.
        val backgroundColor = colors.getColor(mIndex, 0)
        colors.recycle()
        mBackground.setImageDrawable(ColorDrawable(backgroundColor))

        // Sets the icon before any bind call; this matches bind's unselected case, where only
        // swatch 3 shows its moon.
        if (mIndex == 3) {
            mIcon.setImageDrawable(mDrawableMoon)
            mIcon.visibility = View.VISIBLE
        } else {
            mIcon.setImageDrawable(mDrawableCheck)
            mIcon.visibility = View.GONE
        }
    }
}
