/*
 * A dialog anchored to the bottom of the screen that lets the reader pick one of four reading
 * themes and step the text size. Both kinds of choice go into the ThemeManager singleton.
 * onCreateView inflates the layout and routes every click to onClick. onActivityCreated styles the
 * window, registers the fragment as a theme listener and paints the current theme through bind;
 * onDestroyView removes the listener. The dialog repaints only in bind, reached from
 * onActivityCreated or from onChangeTheme. Taps that hit none of the handled ids dismiss the
 * dialog.
 */
package com.daltedex.literaturemodule.book.read

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ClickUtil
import com.daltedex.library.utils.ResUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeChangeListener
import com.daltedex.literaturemodule.book.read.theme.ThemeManager
import com.daltedex.literaturemodule.global.log.Log
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class ReadSettingFragment : DialogFragment(), View.OnClickListener, ThemeChangeListener, OnSeekChangeListener {

    /**
     * Slots 0..3 are filled in onCreateView in theme order; bind dereferences each one with !!, so
     * it must not run before onCreateView.
     */
    private val mThemeSettings: Array<ThemeSettingItemView?> = arrayOfNulls(4) // 主题item
    private var mSeekbar: IndicatorSeekBar? = null  // 字体调节条
    private var mMinus: TextView? = null    // 字体减
    private var mPlus: TextView? = null     // 字体加
    private var mRootView: View? = null

    /**
     * Only forwards the choice; nothing is repainted here, the swatches change when bind runs
     * through onChangeTheme.
     */
    private fun onSelectTheme(theme: ReadTheme) {
        ThemeManager.getInst().setTheme(theme)
    }

    /**
     * Stores the size index only; callers move the seek bar themselves.
     */
    private fun onTextSizeChange(index: Int) {
        Log.d(TAG, "onTextSizeChange : index=$index")
        ThemeManager.getInst().setReadTextSizeIndex(index)
    }

    /**
     * Repaints all four swatches, the panel background, the minus and plus colors and the slider.
     * BLACK is the only theme with its own panel background; every other theme reuses WHITE's.
     */
    fun bind(theme: ReadTheme) {
        for (settingItem in mThemeSettings) {
            settingItem!!.bind(theme)
        }
        if (theme == ReadTheme.BLACK) {
            mRootView!!.background = ResUtil.getDrawable(theme.mBackgroundColor)
            mMinus!!.setTextColor(Color.parseColor("#494747"))
            mPlus!!.setTextColor(Color.parseColor("#494747"))
        } else {
            mRootView!!.background = ResUtil.getDrawable(ReadTheme.WHITE.mBackgroundColor)
            mMinus!!.setTextColor(Color.parseColor("#494747"))
            mPlus!!.setTextColor(Color.parseColor("#4a4a4a"))
        }
        // Keeps the slider in step with the index stored on the theme.
        mSeekbar!!.progress = theme.mTextSizeIndex

    }

    /**
     * This runs after onCreateView, so the views that bind dereferences already exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window: Window? = dialog.window
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background
            // shows.
            setBackgroundDrawable(ColorDrawable(0))
            val attributes = this.attributes
            attributes.gravity = Gravity.BOTTOM
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.windowAnimations = R.style.BottomDialogAnimation
            // A dim amount of 0 leaves the page behind the dialog undimmed.
            attributes.dimAmount = 0f
            // Assigning the attributes back is what applies the changes above to the window.
            this.attributes = attributes
        }
        // Paired with the unregister call in onDestroyView.
        ThemeManager.getInst().registerThemeChangeListener(this)
        this.bind(ThemeManager.getInst().getTheme())
    }

    override fun onChangeTheme(theme: ReadTheme) {
        bind(theme)
    }

    override fun onClick(v: View) {
        // When ClickUtil.isFastClick(600L) reports a fast click, the tap is dropped, including
        // taps that would dismiss.
        if (ClickUtil.isFastClick(600L)) {
            return
        }
        when (v.id) {
            R.id.frag_read_setting_size_minus -> {
                val progressMinus = mSeekbar!!.progress
                Log.d(TAG, "onClick : progressMinus=$progressMinus")
                // The buttons keep the index in 0..5. At 0, minus changes nothing but the stat is
                // still recorded; at 5, plus does the same.
                if (progressMinus > 0) {
                    mSeekbar!!.progress = progressMinus - 1
                    onTextSizeChange(progressMinus - 1)
                }
                Stat.record("path_read", "key_read", "click_read_setting_size_minus")
            }
            R.id.frag_read_setting_size_plus -> {
                val progressPlus = mSeekbar!!.progress
                Log.d(TAG, "onClick : progressPlus=$progressPlus")
                if (progressPlus < 5) {
                    mSeekbar!!.progress = progressPlus + 1
                    onTextSizeChange(progressPlus + 1)
                }
                Stat.record("path_read", "key_read", "click_read_setting_size_plus")
            }
            R.id.frag_read_setting_theme0 -> {
                onSelectTheme(ReadTheme.WHITE)
                Stat.record("path_read", "key_read", "click_read_theme_white")
            }
            R.id.frag_read_setting_theme1 -> {
                onSelectTheme(ReadTheme.YELLOW)
                Stat.record("path_read", "key_read", "click_read_theme_yellow")
            }
            R.id.frag_read_setting_theme2 -> {
                onSelectTheme(ReadTheme.GREEN)
                Stat.record("path_read", "key_read", "click_read_theme_green")
            }
            R.id.frag_read_setting_theme3 -> {
                onSelectTheme(ReadTheme.BLACK)
                Stat.record("path_read", "key_read", "click_read_theme_black")
            }
            else -> {
                // The root view is the only other view given this listener, so a tap on the empty
                // part of the panel closes the dialog.
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root itself listens for clicks so that taps outside the controls fall into onClick's
        // else branch.
        mRootView = inflater.inflate(R.layout.frag_read_setting, container, false).apply {
            setOnClickListener(this@ReadSettingFragment)
        }
        // Removes the dialog's title bar.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        mThemeSettings[0] = mRootView!!.findViewById(R.id.frag_read_setting_theme0)
        mThemeSettings[1] = mRootView!!.findViewById(R.id.frag_read_setting_theme1)
        mThemeSettings[2] = mRootView!!.findViewById(R.id.frag_read_setting_theme2)
        mThemeSettings[3] = mRootView!!.findViewById(R.id.frag_read_setting_theme3)

        mSeekbar = mRootView!!.findViewById(R.id.frag_read_setting_font_size_progress)
        mMinus = mRootView!!.findViewById(R.id.frag_read_setting_size_minus)
        mPlus = mRootView!!.findViewById(R.id.frag_read_setting_size_plus)

        mMinus!!.setOnClickListener(this)
        mPlus!!.setOnClickListener(this)
        mSeekbar!!.setOnSeekChangeListener(this)

        // Swatch taps reach onClick and are told apart by their view ids.
        for (layout in mThemeSettings) {
            layout!!.setOnClickListener(this)
        }

        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration made in onActivityCreated.
        ThemeManager.getInst().unRegisterThemeChangeListener(this)
    }

    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
        Log.d(TAG, "onStartTrackingTouch : ")
    }

    /**
     * Text size is applied only when the finger lifts. The stat label carries the sp value from
     * getTextSizeSP for the final index.
     */
    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
        Log.d(TAG, "onStopTrackingTouch : progress=${seekBar.progress}")
        Stat.record("path_read", "key_read", String.format("read_setting_font_size_change_%s", ThemeManager.getInst().getTextSizeSP(seekBar.progress)))
        onTextSizeChange(seekBar.progress)
    }

    /**
     * Left empty, so dragging does not change the size until onStopTrackingTouch.
     */
    override fun onSeeking(seekParams: SeekParams) {

    }

    companion object {
        private val TAG = ReadSettingFragment::class.java.simpleName

        fun newInstance() = ReadSettingFragment()
    }
}
