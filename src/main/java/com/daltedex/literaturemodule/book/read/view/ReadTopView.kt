/*
 * Top bar of the reader screen: it inflates a horizontal row of back, more, add-to-shelf and
 * drawer controls and routes their clicks to callbacks given by the host. bind stores the top-bar
 * callback and styles the bar for a theme. While attached, the view listens to ThemeManager and
 * re-runs bind with the stored callback whenever the theme changes. The report callback is kept
 * separately and is used only from the popup that the more button opens.
 */
package com.daltedex.literaturemodule.book.read.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.library.utils.ResUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.MoreFuncFragment
import com.daltedex.literaturemodule.book.read.readerpage.ReadReport
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeChangeListener
import com.daltedex.literaturemodule.book.read.theme.ThemeManager

class ReadTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), View.OnClickListener,
    ThemeChangeListener {
    /**
     * Set by bind and reused on theme changes, so a theme change keeps the last callback; while
     * null, back and shelf clicks do nothing but hide the shelf label.
     */
    private var mCallback: IReadTopCallback? = null
    private val mShelf: TextView
    /**
     * Null until bindReportCallback runs, and in that case the popup's report action has no
     * effect.
     */
    private var mMoreFuncCallback: MoreFuncFragment.Callback? = null


    init {
        inflate(context, R.layout.layout_read_top, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        findViewById<View>(R.id.layout_read_top_back).setOnClickListener(this)
        findViewById<View>(R.id.layout_read_top_more).setOnClickListener(this)
        mShelf = findViewById(R.id.layout_read_top_shelf)
        mShelf.setOnClickListener(this)
        findViewById<View>(R.id.act_read_drawer).setOnClickListener(this)
    }

    /**
     * Only BLACK gets its own colours; every other theme is styled with the white theme's
     * background, a white label and a red selector.
     */
    fun bind(theme: ReadTheme, callback: IReadTopCallback?) {
        mCallback = callback
        if (theme == ReadTheme.BLACK) {
            setBackgroundColor(theme.mTopViewBackground)
            mShelf.setTextColor(theme.mTextColor)
            mShelf.background = ContextCompat.getDrawable(context, R.drawable.select_bg_grey)
        } else {
            background = ResUtil.getDrawable(ReadTheme.WHITE.mBackgroundColor)
            mShelf.setTextColor(resources.getColor(R.color.white))
            mShelf.background = ContextCompat.getDrawable(context, R.drawable.select_bg_red)
        }
    }

    fun bindReportCallback(callback: MoreFuncFragment.Callback) {
        mMoreFuncCallback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister in onDetachedFromWindow, so theme changes reach this view
        // only while it is attached.
        ThemeManager.getInst().registerThemeChangeListener(this)
    }


    override fun onChangeTheme(theme: ReadTheme) {
        bind(theme, mCallback)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_read_top_back -> mCallback?.onClickBack()
            // A new ReadReport popup anchored to the more button is built on each click; choosing
            // report forwards to the callback from bindReportCallback.
            R.id.layout_read_top_more -> ReadReport(findViewById<View>(R.id.layout_read_top_more), context, object : ReadReport.Callback {
                override fun report() {
                    mMoreFuncCallback?.report()
                }

            }).show()
            R.id.layout_read_top_shelf -> {
                mCallback?.onClickAddShelf(v)
                // Hidden right after notifying the host, so the label cannot be pressed again
                // until setAddShelfVisibility(true) shows it.
                mShelf.visibility = View.GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ThemeManager.getInst().unRegisterThemeChangeListener(this)
    }


    fun setAddShelfVisibility(visible: Boolean) {
        mShelf.visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     * Implemented by the host; onClickAddShelf receives the clicked shelf label.
     */
    interface IReadTopCallback {
        fun onClickBack()

        fun onClickAddShelf(shelfView: View)
    }
}
