/*
 * Shows one reading-history row for a book and turns taps on it into callbacks, navigation and
 * stat events. Either bind overload reads a ReadRecordBean out of the DataWrapper into mItem, and
 * the click handlers later act on that stored bean together with the holder's adapterPosition. The
 * four-argument bind refreshes only the shelf icon, last-read time and progress text, while the
 * two-argument bind also fills in the cover, title and category. Shelf changes and item removals
 * are reported to the optional IReadRecordCallback rather than being applied to the views here.
 */
package com.daltedex.literaturemodule.user.mine.record

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordBean
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.user.mine.record.callback.IReadRecordCallback
import com.daltedex.literaturemodule.utils.ImageUtil

/**
 * The callback may be null; in that case a row tap still opens the reader and records stats, and
 * only the callback calls are skipped.
 */
class ReadingRecordHolder(view: View, private val mReadRecordCallback: IReadRecordCallback?) :
        BaseHolder<DataWrapper>(view), View.OnClickListener, View.OnLongClickListener {

    private val mIvBookCover: ImageView = view.findViewById(R.id.iv_book_cover)

    private val mBtnAddShelf: ImageView = view.findViewById(R.id.btn_add_shelf)

    private val mTvBookName: TextView = view.findViewById(R.id.tv_book_name)

    private val mTvBookCategory: TextView = view.findViewById(R.id.tv_book_category)

    private val mTvBookReadProgress: TextView = view.findViewById(R.id.tv_book_read_progress)

    private val mTvBookLastReadTime: TextView = view.findViewById(R.id.tv_book_last_read_time)

    private val mItemView: View = view.findViewById(R.id.item_layout)

    /**
     * Null when the wrapper's payload is not a ReadRecordBean; then the views keep their earlier
     * content and all click handlers do nothing.
     */
    private var mItem: ReadRecordBean? = null

    init {
        // The long-press listener sits on the root view, while taps go to item_layout and the
        // shelf button and are told apart by id in onClick.
        view.setOnLongClickListener(this)
        mItemView.setOnClickListener(this)
        mBtnAddShelf.setOnClickListener(this)
    }

    // Partial refresh: only shelf state and reading progress are updated
    override fun bind(t: DataWrapper, any0: Any, any1: Any) {
        super.bind(t, any0, any1)
        mItem = t.any as? ReadRecordBean
        mItem?.let { item ->
            mBtnAddShelf.setImageResource(if (item.shelfed)R.drawable.ic_reading_record_added else R.drawable.ic_reading_record_to_add)
            mTvBookLastReadTime.text = item.lastReadTime
            mTvBookReadProgress.text = String.format("读到：%s", item.lastReadChapterTitle)
        }
    }

    override fun bind(t: DataWrapper, any: Any) {
        super.bind(t)
        mItem = t.any as? ReadRecordBean
        mItem?.let {
            ImageUtil.load(it.bookCoverImage, mIvBookCover)
            mTvBookName.text = it.bookTitle
            // If bookIsFinished is 1, the category name is followed by the finished marker; any
            // other value, such as 0, gives the ongoing marker.
            mTvBookCategory.text = "${it.bookBClassificationName}${if (it.bookIsFinished == 1) "  |  完结" else "  |  连载"}"
            mBtnAddShelf.setImageResource(if (it.shelfed)R.drawable.ic_reading_record_added else R.drawable.ic_reading_record_to_add)
            mTvBookLastReadTime.text = it.lastReadTime
            mTvBookReadProgress.text = String.format("读到：%s", it.lastReadChapterTitle)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_add_shelf -> {
                mItem?.let {
                    // A tap on a book that is already shelved does nothing and records no stat.
                    // The icon does not change here; it only updates on a later bind.
                    if (!it.shelfed) {
                        mReadRecordCallback?.addShelf(adapterPosition)
                        Stat.record("path_reading_record", "key_record_add_shelf", "click_${it.bookId}")
                    }
                }
            }

            R.id.item_layout -> {
                mItem?.let {
                    mReadRecordCallback?.onItemClick(adapterPosition)

                    IntentHelper.toBookRead(
                        v.context,
                        BookReadEntrance(it.bookId, it.lastReadChapterId)
                    )

                    Stat.record("path_reading_record", "key_record_book_item", "click_${it.bookId}")
                }
            }

            else -> {

            }
        }
    }

    override fun onLongClick(view: View): Boolean {
        mItem?.let {
            mReadRecordCallback?.onItemLongClick(adapterPosition, it.bookTitle)
        }
        // Returning true consumes the long press even when mItem is null.
        return true
    }
}
