/*
 * Shows reader settings in a dialog anchored to the bottom of the screen: font size steps,
 * page-turn mode and a row of page backgrounds that also switches day or night theme. onCreate
 * inflates the layout, sizes the window, copies saved values from ReadSettingManager into fields,
 * fills the widgets and only then attaches listeners, so checking the saved mode's radio button
 * does not push a mode to PageLoader. Font steps are saved and sent to PageLoader, and mode picks
 * go to PageLoader. Background picks change ReadSettingManager night mode and ThemeManager, then
 * tell the host through onClick. Each show() recolors the views and rebuilds the background
 * adapter for the current mode.
 */
package com.daltedex.literaturemodule.book.read.readerpage.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.readerpage.PageLoader
import com.daltedex.literaturemodule.book.read.readerpage.adapter.PageStyleAdapter
import com.daltedex.literaturemodule.book.read.readerpage.local.PageMode
import com.daltedex.literaturemodule.book.read.readerpage.local.PageStyle
import com.daltedex.literaturemodule.book.read.readerpage.local.PageText
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeManager

import kotlin.properties.Delegates

class ReadSettingDialog(
        private val mActivity: Activity,
        private val mPageLoader: PageLoader
) : Dialog(mActivity, R.style.ReadSettingDialog) {
    private val DEFAULT_TEXT_SIZE = 16f

    private lateinit var mSettingManager: ReadSettingManager
    private lateinit var mTextSize: PageText
    private lateinit var mPageMode: PageMode
    /**
     * Written in initData; Delegates.notNull makes any read before that throw
     * IllegalStateException.
     */
    private var isTextDefault: Boolean by Delegates.notNull()
    private lateinit var mPageStyle: PageStyle
    private lateinit var mPageStyleAdapter: PageStyleAdapter

    /**
     * Stays null until setListener is called; the background click handler uses a safe call, so
     * with no listener it skips the callback.
     */
    private var clickListener : onClick? =null
    fun setListener(click: onClick){
        this.clickListener = click
    }

    /**
     * Day swatches; the click handler reads adapter position i as PageStyle.values()[i] and treats
     * index 0 as the night style. Built as a property initializer, which runs after the Dialog
     * constructor, so context is already set.
     */
    private val drawables = listOf(
            getDrawable(R.color.read_style_night_page_background),
            getDrawable(R.color.read_theme_white_page_background),
            getDrawable(R.color.read_style_default_page_background),
            getDrawable(R.color.read_style_green_page_background),
            getDrawable(R.color.read_style_yellow_page_background),
            getDrawable(R.color.read_style_grey_page_background))

    /**
     * Night variants of the same six swatches, kept in the same order so position-to-PageStyle
     * mapping holds in either mode.
     */
    private val drawablesNight = listOf(
            getDrawable(R.color.read_style_night_page_background),
            getDrawable(R.color.read_style_white_page_background_night),
            getDrawable(R.color.read_style_default_page_background_night),
            getDrawable(R.color.read_style_green_page_background_night),
            getDrawable(R.color.read_style_yellow_page_background_night),
            getDrawable(R.color.read_style_grey_page_background_night))

    /**
     * Color resources resolve to drawables here; the !! throws NullPointerException if
     * ContextCompat returns null.
     */
    private fun getDrawable(drawableRes: Int): Drawable {
        return ContextCompat.getDrawable(context, drawableRes)!!
    }

    private fun initClick() {

        findViewById<TextView>(R.id.read_setting_tv_font_minus).setOnClickListener {
            // Steps one PageText constant down; at ordinal 0 the click is ignored, so the size
            // stops at the first constant. For example ordinal 3 becomes 2.
            val pos = mTextSize.ordinal - 1
            if (pos < 0) {
                return@setOnClickListener
            }
            mTextSize = PageText.values()[pos]
            // Saved first so the setting survives, then the label and the page layout are brought
            // in line with the new size.
            ReadSettingManager.get().textSize = mTextSize
            findViewById<TextView>(R.id.read_setting_tv_font).text = mTextSize.textSize.toString()
            mPageLoader.setTextSize(mTextSize)
        }

        findViewById<TextView>(R.id.read_setting_tv_font_plus).setOnClickListener {
            val pos = mTextSize.ordinal + 1
            // Mirror of the minus bound: at the last constant (ordinal size - 1) the click is
            // ignored.
            if (pos >= PageText.values().size) {
                return@setOnClickListener
            }
            mTextSize = PageText.values()[pos]
            ReadSettingManager.get().textSize = mTextSize
            findViewById<TextView>(R.id.read_setting_tv_font).text = mTextSize.textSize.toString()
            mPageLoader.setTextSize(mTextSize)
        }


        // Maps the checked button to a PageMode; an unrecognized id falls back to SIMULATION. Only
        // the simulation, cover and none choices are recorded with Stat.
        findViewById<RadioGroup>(R.id.read_setting_rg_page_mode).setOnCheckedChangeListener { _, checkedId ->

            val mode = if (checkedId == R.id.read_setting_rb_simulation) {
                PageMode.SIMULATION.also { Stat.record("path_read", "key_read", "click_page_mode_0") }
            }  else  if (checkedId == R.id.read_setting_rb_cover) {
                PageMode.COVER.also { Stat.record("path_read", "key_read", "click_page_mode_1") }
            }  else  if (checkedId == R.id.read_setting_rb_slide) {
                PageMode.SLIDE
            }   else  if (checkedId == R.id.read_setting_rb_scroll) {
                PageMode.SCROLL
            }   else  if (checkedId == R.id.read_setting_rb_none) {
                PageMode.NONE.also { Stat.record("path_read", "key_read", "click_page_mode_2") }
            } else {
                PageMode.SIMULATION
            }
            mPageLoader.setPageMode(mode)
        }
    }

    /**
     * Takes a snapshot of saved settings; later changes in ReadSettingManager are not seen by
     * these fields until they are reread.
     */
    private fun initData() {
        mSettingManager = ReadSettingManager.get()
        mTextSize = mSettingManager.textSize
        isTextDefault = mSettingManager.isDefaultTextSize
        mPageMode = mSettingManager.pageMode
        mPageStyle = mSettingManager.pageStyle
    }

    /**
     * Checking one button lets the RadioGroup uncheck the rest; an unlisted mode leaves the group
     * as inflated.
     */
    private fun initPageMode() {
        when (mPageMode) {
            PageMode.SIMULATION -> findViewById<RadioButton>(R.id.read_setting_rb_simulation).isChecked = true
            PageMode.COVER -> findViewById<RadioButton>(R.id.read_setting_rb_cover).isChecked = true
            PageMode.SLIDE -> findViewById<RadioButton>(R.id.read_setting_rb_slide).isChecked = true
            PageMode.SCROLL -> findViewById<RadioButton>(R.id.read_setting_rb_scroll).isChecked = true
            PageMode.NONE -> findViewById<RadioButton>(R.id.read_setting_rb_none).isChecked = true
            else -> {
            }
        }
    }

    private fun initWidget() {
        findViewById<TextView>(R.id.read_setting_tv_font).text = mTextSize.textSize.toString()
        initPageMode()
        setUpAdapter(ReadSettingManager.get().isNightMode)
    }

    /**
     * Builds a new adapter on every call, replacing the RecyclerView's adapter and its click
     * handler, so calling it again after a theme change swaps the swatch set. Six grid columns put
     * all six swatches in one row.
     */
    private fun setUpAdapter(isNight: Boolean) {
        mPageStyleAdapter = if (isNight) {
            PageStyleAdapter(context, drawablesNight)
        } else {
            PageStyleAdapter(context, drawables)
        }
        // Reread from the manager rather than taken from the field, so a rebuild highlights the
        // style that is saved now.
        mPageStyle = mSettingManager.pageStyle
        findViewById<RecyclerView>(R.id.read_setting_rv_bg).layoutManager = GridLayoutManager(context, 6)
        findViewById<RecyclerView>(R.id.read_setting_rv_bg).adapter = mPageStyleAdapter
        mPageStyleAdapter.setPageStyleChecked(mPageStyle)

        // Position 0 turns night mode on with the BLACK theme; any other position turns it off
        // with WHITE, and both set and broadcast the theme.
        mPageStyleAdapter.setOnItemClickListener { _, _, position ->
            if(position == 0){
                ReadSettingManager.get().isNightMode = true
                ThemeManager.getInst().setTheme(ReadTheme.BLACK)
                ThemeManager.getInst().notifyThemeChange(ReadTheme.BLACK)
                Stat.record("path_read", "key_read", "click_read_mode_black")
            }else {
                ReadSettingManager.get().isNightMode = false
                ThemeManager.getInst().setTheme(ReadTheme.WHITE)
                ThemeManager.getInst().notifyThemeChange(ReadTheme.WHITE)
                Stat.record("path_read", "key_read", "click_read_mode_white")
            }
            // The host gets the PageStyle at the clicked index before the adapter's highlight
            // changes.
            clickListener?.changeTheme(PageStyle.values()[position])
            mPageStyleAdapter.setPageStyleChecked(PageStyle.values()[position])
            // Rebinds the cell at ReadSettingManager's lastPageStyle and the clicked cell so the
            // check mark moves; only those two items are redrawn, not the whole grid.
            mPageStyleAdapter.notifyItemChanged(ReadSettingManager.get().lastPageStyle.ordinal)
            mPageStyleAdapter.notifyItemChanged(position)
            mPageStyle = PageStyle.values()[position]
        }
    }

    /**
     * Full width, content height and bottom gravity make the dialog a sheet along the screen's
     * lower edge; window is non-null once the dialog is being created.
     */
    private fun setUpWindow() {

        val layoutParams = window!!.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        // Assigning the attributes back is what makes the window apply the edited values.
        window!!.attributes = layoutParams
    }


    /**
     * Recolors labels, font buttons and mode buttons from the current night-mode flag. Only the
     * simulation, cover and none radio buttons are restyled; slide and scroll keep their layout
     * colors.
     */
    fun changeTheme() {
        if (ReadSettingManager.get().isNightMode) {
            findViewById<ConstraintLayout>(R.id.read_setting_ll_menu).setBackgroundColor(ContextCompat.getColor(context, R.color.read_theme_black_top_background))
            findViewById<TextView>(R.id.tv_font).setTextColor(ContextCompat.getColor(context, R.color.read_style_night_text))
            findViewById<TextView>(R.id.read_setting_tv_font_minus).setTextColor(ContextCompat.getColor(context, R.color.read_style_night_text))
            findViewById<TextView>(R.id.read_setting_tv_font).setTextColor(ContextCompat.getColor(context, R.color.read_style_night_text))
            findViewById<TextView>(R.id.read_setting_tv_font_plus).setTextColor(ContextCompat.getColor(context, R.color.read_style_night_text))
            findViewById<TextView>(R.id.tv_theme).setTextColor(ContextCompat.getColor(context, R.color.read_style_night_text))
            findViewById<TextView>(R.id.tv_mode).setTextColor(ContextCompat.getColor(context, R.color.read_style_night_text))

            findViewById<TextView>(R.id.read_setting_tv_font_minus).background = ContextCompat.getDrawable(context, R.drawable.shape_btn_read_font_night)
            findViewById<TextView>(R.id.read_setting_tv_font_plus).background = ContextCompat.getDrawable(context, R.drawable.shape_btn_read_font_night)

            findViewById<RadioButton>(R.id.read_setting_rb_simulation).setTextColor(ContextCompat.getColorStateList(context, R.color.selector_read_font_night))
            findViewById<RadioButton>(R.id.read_setting_rb_cover).setTextColor(ContextCompat.getColorStateList(context, R.color.selector_read_font_night))
            findViewById<RadioButton>(R.id.read_setting_rb_none).setTextColor(ContextCompat.getColorStateList(context, R.color.selector_read_font_night))

            findViewById<RadioButton>(R.id.read_setting_rb_simulation).background = ContextCompat.getDrawable(context, R.drawable.selector_btn_read_setting_night)
            findViewById<RadioButton>(R.id.read_setting_rb_cover).background = ContextCompat.getDrawable(context, R.drawable.selector_btn_read_setting_night)
            findViewById<RadioButton>(R.id.read_setting_rb_none).background = ContextCompat.getDrawable(context, R.drawable.selector_btn_read_setting_night)

        } else {
            findViewById<ConstraintLayout>(R.id.read_setting_ll_menu).setBackgroundColor(ContextCompat.getColor(context , R.color.white))
            findViewById<TextView>(R.id.tv_font).setTextColor(ContextCompat.getColor(context, R.color.grey_820))
            findViewById<TextView>(R.id.read_setting_tv_font_minus).setTextColor(ContextCompat.getColor(context, R.color.grey_820))
            findViewById<TextView>(R.id.read_setting_tv_font).setTextColor(ContextCompat.getColor(context, R.color.grey_820))
            findViewById<TextView>(R.id.read_setting_tv_font_plus).setTextColor(ContextCompat.getColor(context, R.color.grey_820))
            findViewById<TextView>(R.id.tv_theme).setTextColor(ContextCompat.getColor(context, R.color.grey_820))
            findViewById<TextView>(R.id.tv_mode).setTextColor(ContextCompat.getColor(context, R.color.grey_820))

            findViewById<TextView>(R.id.read_setting_tv_font_minus).background = ContextCompat.getDrawable(context, R.drawable.shape_btn_read_font)
            findViewById<TextView>(R.id.read_setting_tv_font_plus).background = ContextCompat.getDrawable(context, R.drawable.shape_btn_read_font)

            findViewById<RadioButton>(R.id.read_setting_rb_simulation).setTextColor(ContextCompat.getColorStateList(context, R.color.selector_read_font))
            findViewById<RadioButton>(R.id.read_setting_rb_cover).setTextColor(ContextCompat.getColorStateList(context, R.color.selector_read_font))
            findViewById<RadioButton>(R.id.read_setting_rb_none).setTextColor(ContextCompat.getColorStateList(context, R.color.selector_read_font))

            findViewById<RadioButton>(R.id.read_setting_rb_simulation).background = ContextCompat.getDrawable(context, R.drawable.selector_btn_read_setting)
            findViewById<RadioButton>(R.id.read_setting_rb_cover).background = ContextCompat.getDrawable(context, R.drawable.selector_btn_read_setting)
            findViewById<RadioButton>(R.id.read_setting_rb_none).background = ContextCompat.getDrawable(context, R.drawable.selector_btn_read_setting)

        }
        // Rebuilt last so the swatches match the mode just applied, using the night list when
        // isNightMode is true.
        setUpAdapter(ReadSettingManager.get().isNightMode)
    }


    /**
     * Order matters: views must exist before setUpWindow and initWidget touch them, and initData
     * must fill the lateinit fields before initWidget reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_read_setting)
        setUpWindow()
        initData()
        initWidget()
        initClick()
    }

    /**
     * Runs after super.show, which on first show triggers onCreate, so the views exist before
     * being recolored; repeating this on every show picks up night-mode changes made while the
     * dialog was hidden.
     */
    override fun show() {
        super.show()
        changeTheme()
    }

    /**
     * Implemented by the host to react to a background choice; it receives the PageStyle whose
     * ordinal equals the clicked position.
     */
    interface onClick{
        fun changeTheme(pageStyle: PageStyle)
    }
}
