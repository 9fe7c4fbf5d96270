/*
 * Shows a prepared book list in a vertical RecyclerView through BookTotalRankAdapter. newInstance
 * keeps the list in a plain field and not in the fragment arguments. initView creates the adapter,
 * and initData then pushes the list into it. The list only appears if initView has run before
 * initData.
 */
package com.daltedex.literaturemodule.book.sort.rank

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.sort.adapter.sort.BookTotalRankAdapter
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean

class BookTotalRankFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView {
    companion object {
        fun newInstance(books: Collection<BookDetailBean>): BookTotalRankFragment {
            val result = BookTotalRankFragment()
            // The safe cast makes any Collection that is not a List null, so such input shows an
            // empty list. A fragment the system recreates also has no list, because nothing is
            // saved in its arguments.
            result.mBooks = books as? List<BookDetailBean>
            return result
        }
    }

    private var mBooks: List<BookDetailBean>? = null
    private var mAdapter: BookTotalRankAdapter ?= null

    override fun getLayoutId(): Int {
        return R.layout.frag_book_total_rank
    }

    override fun initData() {
        // A null list leaves the adapter empty.
        mBooks?.apply {
            // Does nothing if mAdapter is still null, that is, before initView has created it.
            mAdapter?.updateData(this)
        }
    }

    override fun initView() {
        val recyclerView = findViewById(R.id.frag_book_total_rank_recycler) as RecyclerView
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = layoutManager
        mAdapter = BookTotalRankAdapter()
        recyclerView.adapter = mAdapter
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter>? {
        return UniversalPresenter::class.java
    }

    override fun onResume() {
        super.onResume()
        // Recorded on every resume, whatever classification the list came from.
        Stat.record("path_sort", "key_sort", "show_sort_second")
    }
}
