/*
 * Lists a fixed set of books in a vertical RecyclerView and opens a book's detail page when a row
 * is tapped. newInstance stores the books in the arguments, and mBooks reads them back lazily. The
 * same list feeds both the HotTagAdapter and the click handler, so a row position maps straight to
 * a book.
 */
package com.daltedex.literaturemodule.book.store.hottag

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.store.hottag.adapter.HotTagAdapter
import com.daltedex.literaturemodule.data.net.module.store2.StoreBook
import com.daltedex.literaturemodule.global.IntentHelper

class HotTagFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView {
    private lateinit var mAdapter: HotTagAdapter
    /**
     * Kept in the arguments by newInstance, so a fragment the system rebuilds has them too.
     */
    private val mBooks: List<StoreBook> by lazy { arguments!!.getParcelableArrayList<StoreBook>(KEY_BOOKS)!! }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter>? {
        return UniversalPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_book_total_rank
    }

    override fun initView() {
        super.initView()
        (findViewById(R.id.frag_book_total_rank_recycler) as RecyclerView).apply {
            var layoutManager = LinearLayoutManager(this@HotTagFragment.context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            setHasFixedSize(false)
            setLayoutManager(layoutManager)
            mAdapter = HotTagAdapter(mBooks)
            adapter = mAdapter
        }
        mAdapter.addFooterView(View.inflate(context, R.layout.holder_book_total_rank_bottom, null))
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, i: Int) {
                // Positions at or past the list size are ignored, so a position that does not map
                // to a book opens nothing.
                if (i >= mBooks.size) {
                    return
                }
                val book = mBooks[i]
                // The detail page gets the book id widened to Long, together with the title.
                IntentHelper.toDetailBook(view!!.context, BookDetailEntrance(book.bookId.toLong(), book.bookTitle))
            }

        }
    }

    companion object {
        private const val KEY_BOOKS = "books"

        fun newInstance(books: List<StoreBook>) : HotTagFragment {
            return HotTagFragment().apply {
                // A Bundle only takes an ArrayList of Parcelables, so the list is copied into one,
                // and the copy also keeps later changes to the caller's list out of the fragment.
                arguments = Bundle().apply { putParcelableArrayList(KEY_BOOKS, ArrayList(books)) }
            }
        }
    }
}
