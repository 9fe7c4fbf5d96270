package com.daltedex.literaturemodule.book.store.adapter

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
import com.daltedex.literaturemodule.book.store.view.HotListFragment
import com.daltedex.literaturemodule.data.net.module.store2.StoreBook
import com.daltedex.literaturemodule.view.viewpages.SuperViewPager

/**
 * Pager for the store's hot list tabs: one HotListFragment per label, and each tab gets a custom
 * view that carries a LabelHolder (as RankViewPageAdapter does for the rank tabs).
 */
class HotListPagerAdapter(
    var context: Context,
    var viewPager: SuperViewPager,
    fragmentManager: FragmentManager,
    var tabLayout: TabLayout
) : FragmentPagerAdapter(fragmentManager) {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    private var labelInfos: List<String>? = null
    private var dataList: List<List<StoreBook>>? = null

    private fun getLabelData(position: Int): String? {
        val size = count
        if (size == 0 || position >= size) {
            return null
        }
        return labelInfos!![position]
    }

    private fun getLabelHolder(tab: TabLayout.Tab?): LabelHolder? {
        val customView = tab?.customView ?: return null
        return customView.tag as? LabelHolder
    }

    private fun getLabelView(label: String, bSelectTab: Boolean, index: Int): View {
        val holder = LabelHolder()
        val rootView = mInflater.inflate(R.layout.custom_tab_layout_text, null)
        holder.labelName = rootView.findViewById(R.id.tablayout_name)
        holder.labelLine = rootView.findViewById(R.id.tablayout_line)
        holder.labelName!!.text = label
        holder.index = index
        holder.lableInfo = label
        rootView.tag = holder
        if (bSelectTab) {
            select(holder)
        } else {
            unselect(holder)
        }
        return rootView
    }

    private fun select(holder: LabelHolder) {
        holder.labelName?.isSelected = true
        holder.labelName?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        holder.labelName?.setTextColor(context.resources.getColor(R.color.store_rank_indicator_title_selected))
        holder.labelLine?.visibility = View.VISIBLE
    }

    private fun unselect(holder: LabelHolder) {
        holder.labelName?.isSelected = false
        holder.labelName?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        holder.labelName?.setTextColor(context.resources.getColor(R.color.store_rank_indicator_title_unselected))
        holder.labelLine?.visibility = View.INVISIBLE
    }

    /**
     * titles name the pages and lists holds their books, one entry per title in the same order.
     */
    fun setLabelData(titles: List<String>, lists: List<List<StoreBook>>) {
        this.labelInfos = titles
        this.dataList = lists
        notifyDataSetChanged()
    }

    /**
     * Gives every tab its label view and selects the tab whose label is selectLabel; returns the
     * index of that tab, or 0 when none matches.
     */
    fun addTabLabelView(selectLabel: String): Int {
        var size = count
        if (size > tabLayout.tabCount) {
            size = tabLayout.tabCount
        }
        var selectIndex = -1
        for (index in 0 until size) {
            val labelData = getLabelData(index) ?: continue
            val tab = tabLayout.getTabAt(index) ?: continue
            tab.customView = getLabelView(labelData, tab.isSelected, index)
            if (selectIndex == -1 && !StringUtils.isEmpty(selectLabel) && selectLabel == labelData) {
                selectIndex = index
            }
        }
        if (selectIndex == -1) {
            return 0
        }
        val tab = tabLayout.getTabAt(selectIndex)
        if (tab != null && !tab.isSelected) {
            tab.select()
        }
        return selectIndex
    }

    fun setTabSelected(tab: TabLayout.Tab) {
        getLabelHolder(tab)?.let { select(it) }
    }

    fun setTabUnselected(tab: TabLayout.Tab) {
        getLabelHolder(tab)?.let { unselect(it) }
    }

    /**
     * The label of the tab, or null for a tab without a label view.
     */
    fun getCurTabInfo(tab: TabLayout.Tab): String? {
        return getLabelHolder(tab)?.lableInfo
    }

    override fun getCount(): Int {
        return labelInfos?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return getLabelData(position)
    }

    override fun getItem(position: Int): Fragment {
        return HotListFragment.newInstance(dataList!![position], getLabelData(position) ?: "")
    }

    inner class LabelHolder {
        var labelName: TextView? = null
        var labelLine: View? = null
        var index: Int = 0
        var lableInfo: String? = null
    }
}
