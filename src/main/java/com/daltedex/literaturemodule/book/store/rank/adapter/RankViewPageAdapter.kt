/*
 * Supplies ranking pages to a ViewPager and custom tab views to its paired TabLayout, with one
 * page and one tab per label string. updateUI stores the label list, which also serves as the page
 * titles, and the per-label book lists. It then drops cached fragments and notifies the pager.
 * addTabLabelView inflates a custom view for each tab that exists and selects the tab whose label
 * matches. Each custom view carries a LabelHolder in its tag, which setTabSelected and
 * setTabUnselected read to restyle the tab in place, and the label list and book list must line up
 * index by index.
 */
package com.daltedex.literaturemodule.book.store.rank.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.daltedex.library.utils.StringUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.rank.StoreRankFragment
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import java.lang.ref.SoftReference

class RankViewPageAdapter(context: Context, fragmentManager: FragmentManager, tabLayout: TabLayout) :
    FragmentPagerAdapter(fragmentManager) {

    var context: Context = context

    var tabLayout: TabLayout = tabLayout

    /**
     * Created once in init and reused for every tab view.
     */
    private var mInflater: LayoutInflater? = null
    /**
     * Keyed by label text, so equal labels share one fragment; soft references let cached
     * fragments be reclaimed under memory pressure, after which getItem builds a new one.
     */
    private val mapFragment = HashMap<String, SoftReference<StoreRankFragment>?>()

    private var mTitle: List<String> = ArrayList<String>()
    /**
     * Null until updateUI runs; count reads 0 while it is null.
     */
    private var labelInfos: List<String>? = null
    /**
     * Book list for each page, indexed the same as labelInfos.
     */
    private var dataList: List<List<BookDetailBean>>? = null

    init {
        this.mInflater = LayoutInflater.from(context)
    }

    /**
     * Returns the label at position, or null when there are no labels or position is at or past
     * the end.
     */
    private fun getLabelData(position: Int): String? {
        var labelData: String? = null
        val size = count
        if (size == 0 || position >= size) {
            return labelData
        }
        labelData = labelInfos!![position]
        return labelData
    }

    /**
     * Reads the LabelHolder that getLabelView stored in the tab's custom view tag; returns null
     * for a null tab or a tab without a custom view.
     */
    private fun getLabelHolder(tab: TabLayout.Tab?): LabelHolder? {
        var labelHolder: LabelHolder? = null
        if (tab == null) {
            return null
        }
        val customView: View? = tab.customView ?: return null

        labelHolder = customView!!.tag as LabelHolder
        return labelHolder
    }

    /**
     * Inflates a fresh tab view and styles it as selected (bold, selected colour, underline shown)
     * or unselected (normal, unselected colour, underline hidden), matching setTabSelected and
     * setTabUnselected.
     */
    private fun getLabelView(label: String, bSelectTab: Boolean, index: Int): View {
        val holder = LabelHolder()
        val rootView = mInflater!!.inflate(R.layout.custom_tab_layout_text, null)
        holder.labelName = rootView.findViewById<View>(R.id.tablayout_name) as TextView
        holder.labelLine = rootView.findViewById<View>(R.id.tablayout_line)

        holder.labelName!!.text = label
        holder.labelName!!.isSelected = bSelectTab
        holder.labelLine!!.visibility = View.INVISIBLE
        if (bSelectTab) {
            holder.labelName?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            holder.labelName?.setTextColor(context.resources.getColor(R.color.store_rank_indicator_title_selected))
            holder.labelLine?.visibility = View.VISIBLE
        } else {
            holder.labelName?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            holder.labelName?.setTextColor(context.resources.getColor(R.color.store_rank_indicator_title_unselected))
        }


        holder.index = index
        holder.lableInfo = label
        // The tag lets getLabelHolder find these views later without another lookup.
        rootView.tag = holder


        return rootView
    }

    //添加标签视图
    fun addTabLabelView(selectLabel: String): Int {
        // Only positions that have both a label and a tab are dressed, so size becomes the smaller
        // of count and tabCount; e.g. 5 labels with 3 tabs handles indexes 0 to 2.
        var size = count
        var tabCount = tabLayout.tabCount

        if (size > tabCount) {
            size = tabCount
        }

        var index = 0
        var bFind = false
        // Stays 0 when selectLabel matches nothing, so 0 is returned then; the first matching
        // label wins.
        var selectIndex = 0


        while (index < size) {
            val labelData = getLabelData(index)
            if (labelData != null) {
                val tab = getCurrentTab(index)
                if (tab != null) {
                    // Each call replaces the custom view with a new one styled from the tab's
                    // current selection state.
                    tab.customView = getLabelView(labelData, tab.isSelected, index)
                    //默认选中哪个标签页
                    if (!bFind && !StringUtils.isEmpty(selectLabel) && selectLabel == labelData) {
                        bFind = true
                        selectIndex = index
                    }
                }
            }
            ++index
        }

        if (bFind) {
            val tab = getCurrentTab(selectIndex)
            // Selects only a tab that is not already selected.
            if (tab != null && !tab.isSelected) {
                tab.select()
            }
        }
        return selectIndex
    }

    /**
     * Returns null for negative indexes or indexes at or beyond tabCount.
     */
    private fun getCurrentTab(position: Int): TabLayout.Tab? {
        if (position < 0) {
            return null
        }
        if (position < tabLayout.tabCount) {
            return tabLayout.getTabAt(position)
        }
        return null
    }

    //设置标签视图为不选中
    fun setTabUnselected(tab: TabLayout.Tab) {
        // Restyles the existing custom view in place; a tab without a holder is left unchanged.
        val labelHolder = getLabelHolder(tab)
        if (labelHolder != null) {
            labelHolder.labelName!!.isSelected = false
            labelHolder.labelName!!.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            labelHolder.labelLine!!.visibility = View.INVISIBLE
            labelHolder.labelName?.setTextColor(context.resources.getColor(R.color.store_rank_indicator_title_unselected))
        }

    }


    /**
     * Page count follows the label list, not the book list.
     */
    override fun getCount(): Int {
        return if (labelInfos == null) 0 else labelInfos!!.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitle.get(position)
    }


    override fun getItem(position: Int): Fragment? {
        val type: String  = getLabelData(position) ?: ""
        var fragment: StoreRankFragment? = null
        val soft = mapFragment[type]
        // Reuses a cached fragment only while its soft reference still holds it; a cleared
        // reference falls through to creating a new one.
        if (mapFragment.containsKey(type) && soft != null) {
            fragment = soft.get()
        }
        if (fragment == null) {
            // New fragments take the book list at the same position, so dataList must be at least
            // as long as the label list.
            fragment = StoreRankFragment.newInstance(dataList!![position])
            mapFragment[type] = SoftReference(fragment)
        }
        return fragment
    }


    //设置标签视图为选中
    fun setTabSelected(tab: TabLayout.Tab) {
        // Mirror of setTabUnselected: restyles the existing custom view as selected.
        val labelHolder = getLabelHolder(tab)
        if (labelHolder != null) {
            labelHolder.labelName!!.isSelected = true
            labelHolder.labelName!!.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            labelHolder.labelLine!!.visibility = View.VISIBLE
            labelHolder.labelName?.setTextColor(context.resources.getColor(R.color.store_rank_indicator_title_selected))
        }
    }

    fun updateUI(titleList: List<String>, bookList: List<List<BookDetailBean>>) {
        this.dataList = bookList
        // Drops cached fragments before the new labels arrive, so no page reuses a fragment built
        // from old books.
        mapFragment.clear()
        this.labelInfos = titleList
        this.mTitle = titleList
        notifyDataSetChanged()
    }


    /**
     * Views and data of one custom tab, stored in that tab view's tag.
     */
    inner class LabelHolder {
        var labelName: TextView? = null
        var labelLine: View? = null
        var index: Int = 0
        var lableInfo: String? = null
    }

    /**
     * POSITION_NONE makes the pager treat every existing page as removed on notifyDataSetChanged,
     * so after updateUI the pages are requested again instead of being kept.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
