/*
 * Renders one chapter title in the catalog and, when tapped, notifies the ICatalogCallback and
 * opens the reader at that chapter. The constructor makes the whole item clickable, and bind
 * stores the chapter and the callback. onClick uses whatever the latest bind stored, so bind must
 * run before any click can reach mChapter.
 */
package com.daltedex.literaturemodule.book.detail.holder

import android.view.View
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.ICatalogCallback
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.data.net.module.book.ChapterBean
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder

class BookDetailCatalogHolder : BaseHolder<ChapterBean>, View.OnClickListener {

    private val mTitle: TextView = itemView.findViewById(R.id.holder_book_catalog_title)

    private var mChapter: ChapterBean? = null
    private var mICatalogCallback: ICatalogCallback? = null

    constructor(view: View) : super(view) {
        view.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // The callback runs first, before the reader is opened with the chapter's book and chapter
        // ids and the stat is recorded.
        mICatalogCallback?.onCLickChapter(view)
        IntentHelper.toBookRead(
            view.context,
            BookReadEntrance(
                mChapter!!.bookId,
                mChapter!!.chapterId
            )
        )
        Stat.record("path_book_detail", "key_book_detail", "click_book_detail_catalog_item")
    }

    override fun bind(chapterBean: ChapterBean, any: Any) {
        super.bind(chapterBean, any)
        mChapter = chapterBean
        // The extra argument must be an ICatalogCallback or this cast throws; the catalog adapter
        // passes its constructor callback here.
        mICatalogCallback = any as ICatalogCallback
        mTitle.text = chapterBean.chapterTitle
    }
}
