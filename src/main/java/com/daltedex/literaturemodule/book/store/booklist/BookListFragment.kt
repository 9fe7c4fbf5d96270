/*
 * Fragment that shows a BookListBean in a vertical RecyclerView. newInstance stores the bean, the
 * host callback and the list id in fields. convert flattens them into a header item plus one row
 * per titled book. The rows go to the adapter in initData and again on every onResume. A scroll
 * listener tells the callback whether the list has scrolled past 130dp. The adapter is created in
 * initView, so initView must run before initData or onResume.
 */
package com.daltedex.literaturemodule.book.store.booklist

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.log.Log

class BookListFragment : BaseMvpFragment<UniversalContract.IPresenter>()
        , UniversalContract.IView {
    private var mAdapter: BookListAdapter? = null
    private var mBookList: BookListBean? = null
    /**
     * Host callback, used both to report scrolling and to fill each row's wrapper; convert returns
     * nothing while it is null.
     */
    private var mIBookListCallback: IBookListCallback? = null
    private var mBookListId: Int = 1

    override fun getLayoutId(): Int = R.layout.frag_book_list

    override fun registerPresenter(): Class<out UniversalContract.IPresenter>? = UniversalPresenter::class.java

    override fun initData() {
        // Needs the adapter that initView creates, because the !! throws otherwise.
        mAdapter!!.updateData(convert(mBookList))
    }

    override fun initView() {
        val recycler = findViewById(R.id.frag_book_list_recycler) as RecyclerView
        mAdapter = BookListAdapter()
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycler.setHasFixedSize(false)
        recycler.layoutManager = manager
        recycler.adapter = mAdapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The callback is set by newInstance and is absent after the fragment is recreated.
                mIBookListCallback?.switchTitleVisible(recycler.computeVerticalScrollOffset() > DimenUtil.dp2px(130f))
            }
        })
    }

    /**
     * Returns an empty list when the callback, the bean or its books are missing; otherwise it
     * returns a header followed by rows. For example, 3 books with one blank title give the header
     * plus 2 rows, 3 items in all.
     */
    private fun convert(bean: BookListBean?): MutableList<DataWrapper> {
        val data = mutableListOf<DataWrapper>()
        if (mIBookListCallback == null) {
            return data
        }
        if (bean == null) {
            return data
        }
        if (bean.bookListAllBookInfo == null) {
            return data
        }
        data.add(DataWrapper(bean, DataWrapperKind.BookListImg))
        // One callback wrapper is shared by every row.
        val callback = DataWrapper(mIBookListCallback!!, DataWrapperKind.BookListCall)
        bean.bookListAllBookInfo?.forEach { book ->
            if (!TextUtils.isEmpty(book.bookTitle)) {
                // Each row wraps a list ordered callback, book, list id, all inside one BookList
                // wrapper.
                val content = mutableListOf<DataWrapper>()
                content.add(callback)
                content.add(DataWrapper(book, DataWrapperKind.BookListBook))
                content.add(DataWrapper(mBookListId, DataWrapperKind.BookList))
                data.add(DataWrapper(content, DataWrapperKind.BookList))
            }
        }
        return data
    }

    companion object {
        /**
         * The values are set as plain fields, not as a saved arguments Bundle, so a recreated
         * fragment has none of them.
         */
        fun newInstance(books: BookListBean, callback: IBookListCallback, id: Int): BookListFragment {
            return BookListFragment().apply {
                mBookList = books
                mIBookListCallback = callback
                mBookListId = id
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i("booklist fragment: onresume")
        // Rebuilds the rows on each resume, which repeats the work initData already did on the
        // first show.
        mAdapter!!.updateData(convert(mBookList))
    }
}
