/*
 * A ConstraintLayout that shows a titled ranking block with one tab and one pager page per
 * sub-ranking. init inflates the layout and registers a tab listener that passes selection changes
 * to HotListPagerAdapter and tracks the selected tab's title. bind fills the titles and book lists
 * from a BookCityBean once, then builds the adapter and links it to the pager and tabs. The
 * listener uses pageAdapter, which only bind assigns.
 */
package com.daltedex.literaturemodule.book.store.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.adapter.HotListPagerAdapter
import com.daltedex.literaturemodule.data.net.module.store2.BookCityBean
import com.daltedex.literaturemodule.data.net.module.store2.StoreBook
import com.daltedex.literaturemodule.view.viewpages.SuperViewPager

class HotListView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Makes bind a one-shot: once it has run, later calls change nothing.
     */
    private var isLoad: Boolean = false

    private val listTitle = mutableListOf<String>()

    private val lists = mutableListOf<List<StoreBook>>()

    private var viewPager: SuperViewPager
    private var title: TextView
    private var tabLayout: TabLayout

    private lateinit var pageAdapter: HotListPagerAdapter

    /**
     * Title of the selected tab, sent in the tab click stat.
     */
    private var currentTag: String? = null

    /**
     * Set when a tab loses selection, so onTabSelected records a stat only when the user switches
     * from another tab, not for the first selection.
     */
    private var tabUnselected = false

    init {
        View.inflate(context, R.layout.store_hot_list_item, this)
        viewPager = findViewById(R.id.viewPager)
        title = findViewById(R.id.title)
        tabLayout = findViewById(R.id.tab_layout)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                pageAdapter.setTabSelected(tab)

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                pageAdapter.setTabSelected(tab)
                // If the adapter returns null, currentTag keeps the previous tab's title.
                pageAdapter.getCurTabInfo(tab)?.let {
                    currentTag = it
                }
                if (tabUnselected) {
                    tabUnselected = false
                    Stat.record("path_new_store", "key_today_hot_list_child", "click_" + currentTag)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                pageAdapter.setTabUnselected(tab)
                // The click stat is logged in onTabSelected, once currentTag holds the new tab.
                tabUnselected = true
            }

        })
    }

    fun bind( helper: BaseViewHolder, item: BookCityBean, fm : FragmentManager) {
        if (!isLoad) {
            isLoad = true
            val subRankingInfo = item.subRankingInfo
            title.setText(item.title)
            listTitle.clear()
            tabLayout.removeAllTabs()

            subRankingInfo.forEach {
                val bookTitle = it.title
                listTitle.add(bookTitle)
                lists.add(it.detailInfo)
            }
            // subRankingInfo must not be empty, since first() throws NoSuchElementException on an
            // empty list.
            currentTag = listTitle.first()

            pageAdapter = HotListPagerAdapter(context, viewPager, fm, tabLayout)
            // setupWithViewPager builds the tabs from the pager's adapter, so the adapter has to
            // be assigned first.
            viewPager.adapter = pageAdapter
            tabLayout.setupWithViewPager(viewPager)
            pageAdapter.setLabelData(listTitle, lists)
            pageAdapter.addTabLabelView(currentTag!!)
        }
    }
}
