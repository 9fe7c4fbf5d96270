/*
 * Serves a replaceable list of SortFragment pages to a ViewPager; updateDatas swaps the list and
 * calls notifyDataSetChanged, which makes the pager query getItemPosition and getItemId again.
 */
package com.daltedex.literaturemodule.book.sort.adapter.container

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import com.daltedex.literaturemodule.book.sort.SortFragment

class SortContainerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    var mFragments = mutableListOf<SortFragment>()

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItemId(position: Int): Long {
        // Ids come from object identity, so a new fragment instance at the same position gets a
        // new id instead of matching the old page.
        return System.identityHashCode(mFragments[position]).toLong()
    }

    override fun getItemPosition(`object`: Any): Int {
        val index = mFragments.indexOf(`object`)
        // Fragments absent from the new list return POSITION_NONE, so the pager removes them.
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }

    fun updateDatas(books: List<SortFragment>) {
        mFragments.clear()
        mFragments.addAll(books)
        notifyDataSetChanged()
    }
}
