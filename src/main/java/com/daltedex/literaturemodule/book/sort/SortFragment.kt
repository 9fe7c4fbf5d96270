/*
 * Shows one pager page: the classification items of a single BookSortModuleBean in a two-column
 * grid. newInstance stores the bean as a Serializable argument under "result". initView builds the
 * grid and its SortListAdapter. onActivityCreated later reads the argument, wraps each item as a
 * SortBook DataWrapper and passes the list to the adapter. Because the adapter is null-checked,
 * the data is dropped if initView has not run first.
 */
package com.daltedex.literaturemodule.book.sort

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.sort.BookSortModuleBean
import com.daltedex.literaturemodule.data.net.module.sort.SortItemBean
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.utils.GridSpacingItemDecoration

class SortFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView {

    companion object {
        /**
         * The bean travels in the arguments Bundle, so it must be Serializable and is restored
         * with the fragment.
         */
        fun newInstance(result: BookSortModuleBean): SortFragment {
            val bundle = Bundle()
            bundle.putSerializable("result", result)
            val fragment = SortFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mRecyclerView: RecyclerView? = null
    var mSortList: List<SortItemBean>? = null
    var mAdapter: SortListAdapter? = null

    override fun getLayoutId(): Int = R.layout.frag_sort_layout

    override fun initView() {
        super.initView()
        mRecyclerView = findViewById(R.id.recycler)
        // Two columns per row.
        val layoutManager = GridLayoutManager(context, 2)
        mRecyclerView?.setHasFixedSize(false)
        mRecyclerView?.layoutManager = layoutManager
        // The 2 passed here matches the span count of the grid above.
        mRecyclerView?.addItemDecoration(GridSpacingItemDecoration(2, DimenUtil.dp2px(15f), DimenUtil.dp2px(4.5f), true))
        mAdapter = SortListAdapter()
        mRecyclerView?.adapter = mAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast is non-null, so a fragment created without the "result" argument throws here.
        mSortList = (arguments?.getSerializable("result") as BookSortModuleBean).classficationBooks
        val dataList = mutableListOf<DataWrapper>()
        // Throws if the bean has no classficationBooks list; an empty list gives an empty grid.
        mSortList!!.forEach {
            dataList.add(DataWrapper(it, DataWrapperKind.SortBook))
        }
        mAdapter?.updateData(dataList)
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter>? {
        return UniversalPresenter::class.java
    }
}
