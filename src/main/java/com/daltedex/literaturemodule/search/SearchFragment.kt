package com.daltedex.literaturemodule.search

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.search.SearchResult
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind

/**
 * Lists the books a search found; a row opens the book's detail page.
 */
class SearchFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView {

    private var mAdapter: SearchListAdapter? = null

    companion object {
        fun newInstance(result: List<SearchResult>): SearchFragment {
            val args = Bundle()
            // Kept in the arguments so a recreated fragment still has its results.
            args.putSerializable("result", ArrayList(result))
            val fragment = SearchFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter> {
        return UniversalPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_list_recycler
    }

    override fun initView() {
        val rv = findViewById<RecyclerView>(R.id.layout_list_recycler)
        val mLinearLayoutManager = LinearLayoutManager(context)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = mLinearLayoutManager
        mAdapter = SearchListAdapter()
        rv.adapter = mAdapter
    }

    override fun initData() {
        @Suppress("UNCHECKED_CAST")
        val result = arguments!!.getSerializable("result") as List<SearchResult>
        mAdapter!!.updateData(result.map { DataWrapper(it, DataWrapperKind.SearchBook) })
    }
}
