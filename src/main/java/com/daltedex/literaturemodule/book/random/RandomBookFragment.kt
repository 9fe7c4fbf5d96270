/*
 * Shows a randomly recommended book in a full-screen, transparent dialog, from which the user can
 * read it, open its detail page, ask for another or close the dialog. The first RandomBookResult
 * arrives in the arguments bundle, and onActivityCreated restores it and calls setData, which
 * fills the views from the first list entry and stores that entry in mBean. Refresh calls
 * onCasual, which fetches a new result off the main thread and runs setData again, so the click
 * handlers act on whichever book was shown last.
 */
package com.daltedex.literaturemodule.book.random

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.detail.ICatalogCallback
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.utils.ImageUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A simple [Fragment] subclass.
 * Use the [RandomBookFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RandomBookFragment : DialogFragment(), View.OnClickListener, ICatalogCallback {
    private var mResult: RandomBookResult? = null
    private var mRead: TextView? = null
    /**
     * Holds the book currently on screen. Only setData assigns it, and the read and detail click
     * branches depend on it already being set.
     */
    private var mBean: RandomBookBean? = null
    private var mBname: TextView? = null
    private var mBauthor: TextView? = null
    private var mBreason: TextView? = null
    private var mToDetail: View? = null
    private var mBimg: ImageView? = null
    private var mRefresh: TextView? = null
    private var mClose: TextView? = null


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment RandomBookFragment.
         */
        fun newInstance(result: RandomBookResult): RandomBookFragment {
            // The result is stored both in the field and in the arguments bundle.
            // onActivityCreated reads it back from the bundle, so it is still there after the
            // system recreates the fragment.
            val bundle = Bundle()
            bundle.putSerializable("result", result)
            return RandomBookFragment().also {
                it.mResult = result
                it.arguments = bundle
            }
        }
    }


    /**
     * Finds the views of the inflated layout and routes each clickable child, and the root view,
     * to onClick. The non-null assertions require all five ids to exist in frag_random_book.
     */
    private fun init(view: View) {
        view.setOnClickListener(this)
        mBname = view.findViewById(R.id.frag_random_book_name)
        mBauthor = view.findViewById(R.id.frag_random_book_author)
        mBreason = view.findViewById(R.id.frag_random_book_reason)
        mRead = view.findViewById(R.id.frag_random_book_read)
        mBimg = view.findViewById(R.id.frag_random_book_img)
        mRefresh = view.findViewById(R.id.frag_random_refresh)
        mClose = view.findViewById(R.id.frag_random_close)
        mToDetail = view.findViewById(R.id.frag_random_book_todetail)
        mRead!!.setOnClickListener(this)
        mBimg!!.setOnClickListener(this)
        mRefresh!!.setOnClickListener(this)
        mClose!!.setOnClickListener(this)
        mToDetail!!.setOnClickListener(this)
    }


    /**
     * Requests another random book on the io scheduler and delivers it on the main thread. The
     * filter drops results whose list is null or empty, so setData never indexes an empty list
     * from this path. On error, the book already shown stays on screen.
     */
    private fun onCasual() {
        NetHandler.inst.fetchRandomBook().subscribeOn(Schedulers.io())
            .filter { t ->
                t.result?.randomRecommendedBookInfo?.isNotEmpty() == true
            }.map { it.result }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RandomBookResult> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: RandomBookResult) {
                    mResult = t
                    setData()
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the dialog window transparent with no padding, centred, filling the parent in both
        // directions, and animated with R.anim.enlarge.
        dialog.window?.also {
            it.decorView.setPadding(0, 0, 0, 0) //消除边距
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes = it.attributes.apply {
                gravity = Gravity.CENTER
                height = WindowManager.LayoutParams.MATCH_PARENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                windowAnimations = R.anim.enlarge
            }
        }

        // The cast assumes the bundle holds a RandomBookResult under "result", which is how
        // newInstance stores it.
        arguments!!.getSerializable("result").also {
            mResult = it as RandomBookResult
        }

        // Returns before setData and the show statistic when the list is null or empty. Because
        // also returns the list itself, the elvis branch runs only when the list is null.
        mResult?.randomRecommendedBookInfo?.also {
            if (it.isEmpty()) return
        } ?: return

        setData()
        Stat.record("path_store", "key_store", "show_store_casual")

    }


    /**
     * Shows only the first recommended book, and wraps its description in curly quotes, so "A
     * tale" becomes “A tale”. The cover loads only while the fragment has a view, and a null cover
     * URL is passed on as an empty string.
     */
    @SuppressLint("SetTextI18n")
    private fun setData() {
        mBean = mResult!!.randomRecommendedBookInfo[0]
        val description = mBean!!.bookDesc
        mBname?.text = mBean!!.bookTitle
        mBauthor?.text = mBean!!.bookAuthor
        mBreason?.text = "“$description”"
        val context = view?.context
        if (view != null && context != null) {
            ImageUtil.load(context, mBean!!.bookCoverImage ?: "", mBimg)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.frag_random_book, container, false)
        init(view)
        // The no-title feature is requested here, before the dialog gets its content view, because
        // Window allows requestFeature only before content is set.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    /**
     * Any chapter click reported through ICatalogCallback simply closes the dialog.
     */
    override fun onCLickChapter(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Each branch records a Stat event under path_store and key_store. Read and detail use mBean
     * and then dismiss with state loss allowed, while refresh keeps the dialog open and replaces
     * the book in place.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.frag_random_close -> {
                Stat.record("path_store", "key_store", "click_random_close")
                dismissAllowingStateLoss()
            }
            R.id.frag_random_book_read -> {
                IntentHelper.toBookRead(view.context, BookReadEntrance(mBean!!.bookId.toLong()))
                Stat.record("path_store", "key_store", "click_random_read")
                dismissAllowingStateLoss()
            }
            R.id.frag_random_refresh -> {
                Stat.record("path_store", "key_store", "click_random_refresh")
                onCasual()
            }
            R.id.frag_random_book_img, R.id.frag_random_book_todetail -> {
                Stat.record("path_store", "key_store", "click_random_book")
                IntentHelper.toDetailBook(view.context, BookDetailEntrance(mBean!!.bookId.toLong(), mBean!!.bookTitle))
                dismissAllowingStateLoss()
            }
        }
    }
}
