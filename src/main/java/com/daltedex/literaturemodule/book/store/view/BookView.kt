/*
 * Shows one StoreBook as a card with a cover sized to a third of the usable width, the title, the
 * trimmed description, the author and up to three tags. On tap it opens the book's detail page and
 * records a click statistic. bindView stores the book id as the view's tag, and onClick reads it
 * back. setType and setPosition choose the statistic key and its location value. Until they are
 * called, both stay -1 and clicks fall to the default branch.
 */
package com.daltedex.literaturemodule.book.store.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.ScreenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.net.module.store2.StoreBook
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.utils.ImageUtil

class BookView(context: Context?, set: AttributeSet?) : ConstraintLayout(context, set), View.OnClickListener {


    /**
     * The block type that decides which statistic key onClick records; set through setType.
     */
    private var mType: Int = -1

    private var mPosition: Int = -1


    init {
        View.inflate(context, R.layout.holder_store_book_view,this)

        val paddingHorizontal = DimenUtil.dp2px(16f)*2
        var padding = DimenUtil.dp2px(24f)*2
        // Screen width minus 2×16dp and 2×24dp, split three ways; on a 1080px screen at 3x
        // density, (1080-96-144)/3 = 280px wide, and 280*4/3 = 373px high in integer math.
        val itemWidth = (ScreenUtil.getScreenWidth() - paddingHorizontal - padding) / 3
        val bookPic = findViewById<CardView>(R.id.cd_book_cover)
        val layoutParams = bookPic.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = itemWidth * 4/3
    }

    
    fun bindView(helper: BaseViewHolder, data: StoreBook) {
        // onClick casts this tag back to Int to get the book id.
        setTag(data.bookId)
        setOnClickListener(this)
        val imageView = findViewById<ImageView>(R.id.iv_book_cover)
        ImageUtil.load(data.bookCoverImage, imageView)
        // set book name
        val tvBookName = findViewById<TextView>(R.id.tv_book_name)
        tvBookName.text = data.bookTitle
        // set book summarize
        val tvBookSummarize = findViewById<TextView>(R.id.tv_book_summarize)
        tvBookSummarize.text = data.bookDesc.trim()
        // set book author
        val tvBookAuthor = findViewById<TextView>(R.id.tv_book_author)
        tvBookAuthor.text = data.bookAuthor
        //set book tag
        val bookTags = data.bookTags
        val tvBookTag1 = findViewById<TextView>(R.id.tv_book_tag_1)
        val tvBookTag2 = findViewById<TextView>(R.id.tv_book_tag_2)
        val tvBookTag3 = findViewById<TextView>(R.id.tv_book_tag_3)
        // The classification name comes first, then the book's tags in order, and only the first
        // three are shown; a classification plus four tags shows the classification and the first
        // two tags.
        val tagStr = ArrayList<String>()
        if (!TextUtils.isEmpty(data.bookBClassificationName)) {
            tagStr.add(data.bookBClassificationName)
        }
        bookTags?.let {
            for (tag in bookTags) {
                tagStr.add(tag.name)
            }
        }
        // All three are hidden first so a rebound view does not keep tags from an earlier book.
        tvBookTag1.visibility = View.GONE
        tvBookTag2.visibility = View.GONE
        tvBookTag3.visibility = View.GONE
        if (tagStr.size >= 1) {
            tvBookTag1.text = tagStr[0]
            tvBookTag1.visibility = View.VISIBLE
        }
        if (tagStr.size >= 2) {
            tvBookTag2.text = tagStr[1]
            tvBookTag2.visibility = View.VISIBLE
        }
        if (tagStr.size >= 3) {
            tvBookTag3.text = tagStr[2]
            tvBookTag3.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        val bookId = v.tag as Int
        // 跳转到详情页
        IntentHelper.toDetailBook(context, BookDetailEntrance(bookId.toLong(), ""))
        // Types 2, 4 and 10 each record one key. Type 8 and every other value, including the
        // default -1, record a location and book map, then send at once with realTimeSend.
        when (mType) {
            2 -> Stat.record("path_new_store", "key_editor_recommend", "click_$bookId")
            4 -> Stat.record("path_new_store", "key_you_may_like_book", "click_$bookId")
            8 -> {
                Stat.record("path_new_store",
                        hashMapOf("key_pieces_six_location" to "num_${mPosition}",
                                "key_pieces_six_book" to "click_$bookId"))
                Stat.realTimeSend()
            }
            10 -> Stat.record("path_new_store", "key_more_book", "click_$bookId")
            else -> {
                Stat.record("path_new_store",
                        hashMapOf("key_pieces_four_location" to "num_${mPosition}",
                                "key_pieces_four_book" to "click_$bookId"))
                Stat.realTimeSend()
            }
        }
    }


    /**
     * Used as the "num_" location value in the map statistics.
     */
    fun setPosition(position: Int) {
        mPosition = position
    }

    fun setType(type: Int) {
        mType = type
    }

}
