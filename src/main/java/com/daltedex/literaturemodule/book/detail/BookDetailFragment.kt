/*
 * Shows one book's details, a list of recommended books and a report entry in a vertical list,
 * with a read button and an add-to-shelf button whose label follows the book's shelf state.
 * newInstance places the book data in the arguments. onActivityCreated turns that data into
 * DataWrapper rows for BookDetailAdapter, then loads the stored shelf flag off the main thread.
 * The host callback handles shelving and the title bar, and ShelfManager reports shelf additions
 * back through onBookAddShelf. The ad helper fetches when the view is built and on every resume,
 * and it is destroyed with the view.
 */
package com.daltedex.literaturemodule.book.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.library.app.AppManager
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.adapter.BookDetailAdapter
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.book.read.readerpage.ReadActivity
import com.daltedex.literaturemodule.book.shelf.ShelfChangeListener
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.commercial.helper.CommercialDetailAdChapter
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.net.module.book.BookResult
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.log.Log

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class BookDetailFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView,
    View.OnClickListener, ShelfChangeListener, IBookDetailAdCallback {
    /**
     * Stays 0 when the arguments hold no valid detail, so the read click and the stat keys then
     * use 0.
     */
    private var mBookId: Long = 0L
    /**
     * Set from the database in bind and set to true after an add click; while it is true, further
     * add clicks are ignored.
     */
    private var mIsShelfed: Boolean = false
    private var mCheck: ImageView? = null
    private var mAddBook: TextView? = null
    /**
     * Only newInstance sets this, so a fragment built another way gets no divider row and a dead
     * add button.
     */
    private var mIBookDetailCallback: IBookDetailCallback? = null
    private var mAdapter: BookDetailAdapter? = null
    private var mDetailAdChapter: CommercialDetailAdChapter? = null

    override fun getLayoutId(): Int = R.layout.frag_book_detail

    override fun initView() {
        super.initView()
        val recycler = findViewById<RecyclerView>(R.id.frag_book_detail_recycler)
        mAddBook = findViewById<TextView>(R.id.frag_book_detail_add_text)
        mCheck = findViewById<ImageView>(R.id.frag_book_detail_check)
        findViewById<View>(R.id.frag_book_detail_read).setOnClickListener(this)
        findViewById<View>(R.id.frag_book_detail_add_container).setOnClickListener(this)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler.setHasFixedSize(false)
        mAdapter = BookDetailAdapter()
        recycler.layoutManager = layoutManager
        recycler.adapter = mAdapter
        // On each scroll event, the title is made visible while the total vertical offset is above
        // DimenUtil.dp2px(40f) and hidden again once the list scrolls back to that offset or less.
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mIBookDetailCallback?.switchTitleVisible(
                    recycler.computeVerticalScrollOffset() > DimenUtil.dp2px(
                        40f
                    )
                )
            }
        })
        // The helper gets this fragment as its IBookDetailAdCallback, so its results come back
        // through onAdRefresh to the adapter, which also holds the helper as its ad presenter.
        mDetailAdChapter = CommercialDetailAdChapter(context, this)
        mDetailAdChapter!!.fetchAD()
        mAdapter!!.setAdPresenter(mDetailAdChapter!!)
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter>? =
        UniversalPresenter::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The non-null assertion and the cast both throw if the arguments lack a serialized
        // BookResult under this key.
        val result = arguments!!.getSerializable("result") as BookResult
        // On bad data the method returns before filling the adapter, reading the shelf state or
        // registering for shelf changes.
        if (result.bookDetail == null || result.bookDetail.bookId == 0L) {
            Log.e(TAG, "onActivityCreated : param error !!! result" + result)
            return
        }
        mBookId = result.bookDetail.bookId
        mAdapter!!.updateData(convert(result))
        bind(mBookId)
        ShelfManager.getInst().registerShelfChangeListener(this)
    }

    // Reads the shelf state of the book from the database and updates the add button.
    private fun bind(bookId: Long) {
        // getBook runs on the io scheduler and the UI is updated on the main thread; any error
        // goes to the empty onError, and the button keeps its layout text.
        Observable.just(bookId).subscribeOn(Schedulers.io())
            .map(Function<Long, Book> { DBHandler.inst.getBook(bookId) })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Book> {
                override fun onNext(t: Book) {
                    mIsShelfed = t.shelfed
                    if (mIsShelfed) {
                        mCheck!!.visibility = View.VISIBLE
                        mAddBook!!.text = "已在书架"
                    } else {
                        mCheck!!.visibility = View.GONE
                        mAddBook!!.text = "放入书架"
                    }
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    private fun convert(result: BookResult): List<DataWrapper> {
        val res = mutableListOf<DataWrapper>()
        res.add(DataWrapper(result.bookDetail, DataWrapperKind.BookDetail))
        mIBookDetailCallback?.let { res.add(DataWrapper(it, DataWrapperKind.BookDetailDivider)) }

        for (item: BookDetailBean in result.books) {
            res.add(DataWrapper(item, DataWrapperKind.BookDetailRecommend))
        }
        res.add(DataWrapper(result.bookDetail.copyrightOwner, DataWrapperKind.BookDetailReport))
        return res
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.frag_book_detail_read -> {
                // Any running ReadActivity is finished through AppManager before the reader is
                // opened for this book.
                AppManager.getAppManager().finishActivity(ReadActivity::class.java)
                Stat.record(
                    "path_book_detail", "key_book_detail",
                    "click_book_detail_read_" + mBookId
                )
                IntentHelper.toBookRead(v.context, BookReadEntrance(mBookId))
            }
            R.id.frag_book_detail_add_container -> {
                // Clicks do nothing when there is no callback or the book is already marked as
                // shelved.
                if (mIBookDetailCallback != null && !mIsShelfed) {
                    Stat.record(
                        "path_book_detail", "key_book_detail",
                        "click_book_detail_add_shelf_" + mBookId
                    )
                    mIBookDetailCallback!!.onClickAddShelf(v)
                    // The button shows the shelved state once the callback was called.
                    mIsShelfed = true
                    mCheck!!.visibility = View.VISIBLE
                    mAddBook!!.text = "已在书架"
                }
            }
        }
    }

    override fun onShelfChange() {
    }

    /**
     * Only the book shown here changes the label; mIsShelfed is left as it is, so the add-click
     * guard depends on bind and onClick.
     */
    override fun onBookAddShelf(bookId: Long) {
        if (bookId == mBookId) {
            mCheck!!.visibility = View.VISIBLE
            mAddBook!!.text = "已在书架"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mDetailAdChapter != null) {
            mDetailAdChapter!!.onDestroy()
        }
        // Unregisters even when onActivityCreated returned early and never registered.
        ShelfManager.getInst().unRegisterShelfChangeListener(this)
    }

    override fun onAdRefresh(success: Boolean) {
        mAdapter?.onAdRefresh(success)
    }

    override fun onResume() {
        super.onResume()
        if (mDetailAdChapter != null) {
            // Because initView already fetched, the first resume starts a second fetch; each later
            // resume refreshes the ad again.
            mDetailAdChapter!!.fetchAD()
        }
        // A show event is recorded on every resume, not just the first.
        Stat.record("path_book_detail", "key_book_detail", "show_book_detail_" + mBookId)

    }

    /**
     * Hands replacement recommendation rows to the adapter; the log message uses mAdapter!!, so a
     * call made before initView throws.
     */
    fun onFetchRecommendChangeBooks(books: List<DataWrapper>) {
        Log.d(TAG, "onFetchRecommendChangeBooks : mAdapter=" + mAdapter!!)
        mAdapter?.onFetchRecommendChangeBooks(books)
    }

    companion object {
        /**
         * The result goes into the arguments bundle, while the callback is kept only in a field.
         */
        fun newInstance(result: BookResult, callback: IBookDetailCallback): BookDetailFragment {
            val bundle = Bundle()
            bundle.putSerializable("result", result)
            val fragment = BookDetailFragment()
            fragment.mIBookDetailCallback = callback
            fragment.arguments = bundle
            return fragment
        }
    }
}
