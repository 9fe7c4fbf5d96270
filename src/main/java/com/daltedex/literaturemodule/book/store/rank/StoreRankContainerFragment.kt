/*
 * Hosts the three ranking lists as pages of a SuperViewPager with a TabLayout linked to it.
 * newInstance stores the lists in the fragment arguments. initView sets the lateinit views and
 * builds RankViewPageAdapter, which initData needs first. initData then builds three tab titles,
 * forwards tab selection changes to the adapter, fills the adapter with titles and lists, and
 * binds the tabs to the pager.
 */
package com.daltedex.literaturemodule.book.store.rank

import android.os.Bundle
import android.support.design.widget.TabLayout
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.rank.adapter.RankViewPageAdapter
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.view.viewpages.SuperViewPager

class StoreRankContainerFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView {

    private lateinit var mViewPager: SuperViewPager
    private lateinit var mTabLayout: TabLayout
    /**
     * This adapter is shared by the pager and the tab listener, and it is also told which title
     * label to add once the tabs exist.
     */
    private lateinit var mAdapter: RankViewPageAdapter
    /**
     * Kept in the arguments by newInstance, so a fragment the system rebuilds has it too.
     */
    @Suppress("UNCHECKED_CAST")
    private val mList: List<List<BookDetailBean>>?
        get() = arguments?.getSerializable(KEY_LIST) as List<List<BookDetailBean>>?
    private val listTitle = mutableListOf<String>()


    companion object {

        fun newInstance(list: List<List<BookDetailBean>>): StoreRankContainerFragment {
            val fragmentStoreCate = StoreRankContainerFragment()
            // The lists are copied into an ArrayList, which is Serializable, so the bundle accepts
            // them whatever List type the caller passed.
            fragmentStoreCate.arguments = Bundle().apply { putSerializable(KEY_LIST, ArrayList(list)) }
            return fragmentStoreCate
        }

        // This key is shared by newInstance when writing and by the mList getter when reading.
        private const val KEY_LIST = "list"

    }

    override fun getLayoutId(): Int = R.layout.layout_container_framelayout

    override fun registerPresenter(): Class<out UniversalContract.IPresenter>? {
        return UniversalPresenter::class.java
    }

    override fun initData() {
        super.initData()

        var string = resources.getString(R.string.A_000080)
        listTitle.add(string)

        string = resources.getString(R.string.A_000081)
        listTitle.add(string)

        string = resources.getString(R.string.A_000082)
        listTitle.add(string)

        // Selecting and reselecting both call setTabSelected, so tapping the current tab gets the
        // same treatment as choosing a new one.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                mAdapter.setTabSelected(tab)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                mAdapter.setTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                mAdapter.setTabUnselected(tab)
            }

        })
        // The adapter is attached and filled before setupWithViewPager, which takes its tabs from
        // the pager's adapter.
        mViewPager.setAdapter(mAdapter)
        // Each read of mList goes back to the arguments bundle, so it yields the lists that
        // newInstance stored.
        mAdapter.updateUI(listTitle, mList!!)
        mTabLayout.setupWithViewPager(mViewPager)

        // Runs after the tabs exist, and selects the first title.
        mAdapter.addTabLabelView(listTitle.first())

    }

    override fun onResume() {
        super.onResume()

        // An event is recorded on every resume, so coming back to this fragment counts as another
        // show.
        Stat.record("path_store", "key_store", "show_store_rank")
    }

    override fun initView() {
        mViewPager = findViewById(R.id.viewpager)
        mTabLayout = findViewById(R.id.tab_layout)

        // The child fragment manager keeps the page fragments nested under this fragment, and the
        // adapter also gets mTabLayout for its tab updates.
        mAdapter = RankViewPageAdapter(context!!, childFragmentManager, mTabLayout)
    }
}
