/*
 * Bottom toolbar of the reader, with catalog, day/night mode, brightness and settings entries.
 * Taps are forwarded to one OnClickCatalogListener and logged with Stat, and the mode entry also
 * flips the theme between BLACK and WHITE through ThemeManager. bind applies a theme's colors and
 * stores the listener. The view is registered with ThemeManager only while attached, and a theme
 * change it receives re-runs bind with the stored listener. changeTheme styles the same views from
 * ReadSettingManager's night flag instead of a theme.
 */
package com.daltedex.literaturemodule.book.read.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ResUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeChangeListener
import com.daltedex.literaturemodule.book.read.theme.ThemeManager

class ReadBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, ThemeChangeListener {

    private val mCatalog: TextView
    private val mMode: TextView
    private val mLight: TextView
    private val mModeIc: ImageView
    private val mSetting: TextView

    /**
     * Set only by bind. Each click checks it for null, so taps before bind only log statistics.
     */
    private var mOnClickCatalogListener: OnClickCatalogListener? = null

    /**
     * Callbacks for the four toolbar entries. onClickNight is called after the theme has already
     * been switched.
     */
    interface OnClickCatalogListener {

        fun onClickCatalog(view: View)

        fun onClickNight(v: View)

        fun onClickSetting(v: View)

        fun onClickLight(v: View)
    }

    init {

        View.inflate(context, R.layout.layout_read_bottom, this)
        orientation = LinearLayout.HORIZONTAL

        mCatalog = findViewById(R.id.layout_read_bottom_catalog_text)
        mMode = findViewById(R.id.layout_read_bottom_mode_text)
        mLight = findViewById(R.id.layout_read_bottom_light_text)
        mModeIc = findViewById(R.id.layout_read_bottom_mode_ic)
        mSetting = findViewById(R.id.layout_read_bottom_setting_text)

        // Clicks are attached to the containing rows, and onClick tells them apart by row id
        // rather than by the text or icon views.
        findViewById<LinearLayout>(R.id.layout_read_bottom_catalog)
                .setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_read_bottom_mode)
                .setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_read_bottom_setting)
                .setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_read_bottom_light)
                .setOnClickListener(this)
        // The brightness row is forced visible whatever the layout sets.
        findViewById<LinearLayout>(R.id.layout_read_bottom_light)
                .visibility = View.VISIBLE
    }

    /**
     * Any theme other than BLACK goes to BLACK, so YELLOW and GREEN also switch to night. BLACK
     * always returns to WHITE.
     */
    private fun switchMode() {
        if (ThemeManager.getInst().theme == ReadTheme.BLACK) {
            ThemeManager.getInst().setTheme(ReadTheme.WHITE)
            ThemeManager.getInst().notifyThemeChange(ReadTheme.WHITE)

            Stat.record("path_read", "key_read", "click_read_mode_white")
        } else {
            ThemeManager.getInst().setTheme(ReadTheme.BLACK)
            ThemeManager.getInst().notifyThemeChange(ReadTheme.BLACK)
            Stat.record("path_read", "key_read", "click_read_mode_black")
        }
    }

    fun bind(theme: ReadTheme, onClickCatalogListener: OnClickCatalogListener?) {
        mOnClickCatalogListener = onClickCatalogListener

        // This background is replaced in both branches below: by the top bar color for BLACK, and
        // by WHITE's background otherwise. All non-black themes therefore show the same white bar
        // with grey text.
        setBackground(ResUtil.getDrawable(theme.mBackgroundColor))

        if (theme == ReadTheme.BLACK) {
            setBackgroundColor(theme.mTopViewBackground)
            mCatalog.setTextColor(theme.mTextColor)
            mMode.setTextColor(theme.mTextColor)
            mSetting.setTextColor(theme.mTextColor)
            mLight.setTextColor(theme.mTextColor)
        } else {
            val white = ReadTheme.WHITE
            setBackground(ResUtil.getDrawable(white.mBackgroundColor))
            mCatalog.setTextColor(Color.parseColor("#c9c9c9"))
            mMode.setTextColor(Color.parseColor("#c9c9c9"))
            mSetting.setTextColor(Color.parseColor("#c9c9c9"))
            mLight.setTextColor(Color.parseColor("#c9c9c9"))
        }
        // The label and icon show the mode a tap would switch to: the sun while BLACK is shown,
        // the moon otherwise.
        mMode.setText(if (theme == ReadTheme.BLACK) "白天" else "夜间")
        mModeIc.setImageResource(if (theme == ReadTheme.BLACK) R.drawable.ic_sun else R.drawable.ic_moon)
    }

    fun changeTheme() {
        // Unlike bind, the choice here follows ReadSettingManager's night flag. Night uses BLACK's
        // background with a darker grey text than bind uses.
        if (ReadSettingManager.get().isNightMode) {
            setBackground(ResUtil.getDrawable(ReadTheme.BLACK.mBackgroundColor))
            mCatalog.setTextColor(Color.parseColor("#676767"))
            mMode.setTextColor(Color.parseColor("#676767"))
            mLight.setTextColor(Color.parseColor("#676767"))
            mSetting.setTextColor(Color.parseColor("#676767"))
        } else {
            val white = ReadTheme.WHITE
            setBackground(ResUtil.getDrawable(white.mBackgroundColor))
            mCatalog.setTextColor(Color.parseColor("#c9c9c9"))
            mMode.setTextColor(Color.parseColor("#c9c9c9"))
            mLight.setTextColor(Color.parseColor("#c9c9c9"))
            mSetting.setTextColor(Color.parseColor("#c9c9c9"))
        }
        mMode.setText(if (ReadSettingManager.get().isNightMode) "白天" else "夜间")
        mModeIc.setImageResource(if (ReadSettingManager.get().isNightMode) R.drawable.ic_sun else R.drawable.ic_moon)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and removing on detach keeps this view registered only while it is
        // in a window.
        ThemeManager.getInst().registerThemeChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ThemeManager.getInst().unRegisterThemeChangeListener(this)
    }

    override fun onChangeTheme(readTheme: ReadTheme) {
        // Re-applies the new theme while keeping the current listener.
        bind(readTheme, mOnClickCatalogListener)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_read_bottom_catalog -> {
                if (null != mOnClickCatalogListener) {
                    mOnClickCatalogListener!!.onClickCatalog(v)
                }
                Stat.record("path_read", "key_read", "click_read_catalog")
            }
            R.id.layout_read_bottom_mode -> {
                // The theme is switched before the listener is told. This entry logs its statistic
                // inside switchMode rather than here.
                switchMode()
                if (null != mOnClickCatalogListener) {
                    mOnClickCatalogListener!!.onClickNight(v)
                }
            }
            R.id.layout_read_bottom_setting -> {
                if (null != mOnClickCatalogListener) {
                    mOnClickCatalogListener!!.onClickSetting(v)
                }
                Stat.record("path_read", "key_read", "click_read_setting")
            }

            R.id.layout_read_bottom_light -> {
                if (null != mOnClickCatalogListener) {
                    mOnClickCatalogListener!!.onClickLight(v)
                }
                Stat.record("path_read", "key_read", "click_read_light")
            }
            else -> {
            }
        }
    }
}
