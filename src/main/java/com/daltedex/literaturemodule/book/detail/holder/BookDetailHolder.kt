/*
 * Binds the header item of a book detail list: cover, title, author with word count, an expandable
 * description, chapter count with finished or update status, and up to two tags. bind casts the
 * wrapped payload to a BookDetailBean and keeps it in mBookDetail, which the catalog click reads
 * later, so a click works only after a bind. The expandable description reports collapse changes
 * back through onCollapsed, which swaps the fold icon.
 */
package com.daltedex.literaturemodule.book.detail.holder

import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.TimeUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailCatalogFragment
import com.daltedex.literaturemodule.book.detail.BookDetailFragment
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil
import com.daltedex.literaturemodule.view.ExpandableTextDelegate

class BookDetailHolder(view: View) : BaseHolder<DataWrapper>(view), View.OnClickListener, ExpandableTextDelegate.OnCollapsedListener {

    private val mBook: ImageView = view.findViewById(R.id.holder_book_img)

    private val mFold: ImageView = view.findViewById(R.id.holder_book_detail_fold)

    private val mAuthor: TextView = view.findViewById(R.id.holder_book_author)

    private val mBookName: TextView = view.findViewById(R.id.holder_book_name)

    private val mBookDesc: TextView = view.findViewById(R.id.holder_book_desc)

    private val mBookTag1: TextView = view.findViewById(R.id.tv_book_tag_1)

    private val mBookTag2: TextView = view.findViewById(R.id.tv_book_tag_2)

    private val mChapterInfo: TextView = view.findViewById(R.id.holder_book_chapter_information)

    private val mChapterStatusTv: TextView = view.findViewById(R.id.holder_book_chapter_status)

    /**
     * Declared after mBookDesc and mFold because Kotlin runs property initializers in order;
     * placed earlier, it would receive those views before they were assigned. The holder itself is
     * passed in as the collapse listener.
     */
    private val mExpandableTextDelegate = ExpandableTextDelegate(mBookDesc, 3, null, mFold, true, this)

    /**
     * Set by bind and read by onClick; it stays null until the first bind.
     */
    private var mBookDetail: BookDetailBean? = null

    init {
        view.findViewById<View>(R.id.holder_book_catalog).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Adds the catalog fragment to the hosting activity's fragment manager, tagged with
            // the BookDetailFragment class name; commitAllowingStateLoss lets the transaction run
            // even after the activity state is saved. The context must be a FragmentActivity, or
            // the cast throws.
            R.id.holder_book_catalog -> {
                (v.context as FragmentActivity).supportFragmentManager
                        .beginTransaction()
                        .add(BookDetailCatalogFragment.newInstance(mBookDetail!!), BookDetailFragment::class.java.simpleName)
                        .commitAllowingStateLoss()
                Stat.record("path_book_detail", "key_book_detail", "click_book_detail_catalog_" + mBookDetail!!.bookId)
            }
        }
    }

    override fun onCollapsed(collapsed: Boolean, animated: Boolean, index: Int) {
        // A collapsed description shows the unfold icon, and an expanded one shows the fold icon.
        if (collapsed)
            mFold.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_book_unfold))
        else
            mFold.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_book_fold))

    }

    override fun bind(t: DataWrapper) {
        super.bind(t)
        // The payload must be a BookDetailBean; any other type throws ClassCastException.
        mBookDetail = t.any as BookDetailBean
        ImageUtil.load(itemView.context, mBookDetail!!.bookCoverImage, mBook)
        mAuthor.text = itemView.context.getString(R.string.A_000090, mBookDetail?.bookAuthor, mBookDetail?.bookWordsNum.toString())
        mBookName.text = mBookDetail!!.bookTitle
        mExpandableTextDelegate.bind(mBookDetail!!.bookDesc)
        // Only the value 1 counts as finished. For example, 0 or null takes the other branch,
        // which shows the chapter count with an ongoing label and how long ago the book was last
        // updated.
        if (mBookDetail?.bookIsFinished == 1){
            mChapterInfo.text = itemView.context.getString(R.string.A_000091, mBookDetail?.bookChapterNumber)
            mChapterStatusTv.text = itemView.context.getString(R.string.A_000094)
        }else{
            mChapterInfo.text = itemView.context.getString(R.string.A_000092, mBookDetail?.bookChapterNumber)
            mChapterStatusTv.text = itemView.context.getString(R.string.A_000096, TimeUtil.getTimeSpanByNow(mBookDetail?.bookLatestUpdateTime))
        }

        mBookDetail?.let {
            if (TextUtils.isEmpty(it.bookBClassificationName)) {
                mBookTag1.visibility = View.GONE

            } else {
                mBookTag1.text = it.bookBClassificationName
            }

            val bookTags = it.bookTags
            // Only the first tag is shown, and a null or empty list hides the second tag view.
            if (bookTags == null || bookTags.isEmpty()) {
                mBookTag2.visibility = View.GONE

            } else {
                mBookTag2.text = bookTags[0].name
            }
        }

    }
}
