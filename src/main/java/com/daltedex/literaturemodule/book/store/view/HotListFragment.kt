/*
 * A lazily loaded page fragment that lists up to ten ranked books in two columns. newInstance
 * stores the book list and a tag. onCreateView inflates the layout, finds the two column
 * containers and splits the books into the first five for the left column and the rest for the
 * right. fetchData then fills each column through updateUI, which adds one row per book with a
 * rank badge and a click handler that records a stat and opens the book's detail page. fetchData
 * reads the containers and lists that onCreateView sets, so it must not run before onCreateView.
 */
package com.daltedex.literaturemodule.book.store.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.net.module.store2.StoreBook
import com.daltedex.literaturemodule.global.IntentHelper

import java.util.HashMap

class HotListFragment: BaseLazyPageFragment() {
    /**
     * Set by newInstance; if the fragment is built any other way, onCreateView falls back to an
     * empty list.
     */
    private lateinit var mDatas: List<StoreBook>
    private lateinit var mDatasLeft: List<StoreBook>
    private lateinit var mDatasRight: List<StoreBook>
    private lateinit var mContainerLeft: LinearLayout
    /**
     * Sent as key_child_list in every book click stat, so clicks can be told apart by list.
     */
    private lateinit var mTag: String
    private lateinit var mContainerRight: LinearLayout

    companion object {
        fun newInstance(datas: List<StoreBook>, tag: String): HotListFragment {
            return HotListFragment().apply {
                // Keeps at most ten books, which fills five left rows and five right rows; a
                // shorter list is kept whole.
                mDatas = datas.take(10)
                mTag = tag
            }
        }
    }
    /**
     * Inflates one row per book, appended to whatever the container already holds. A null list
     * adds nothing. step is the 1-based position within this column and drives the rank number and
     * badge style.
     */
    private fun updateUI(layout: LinearLayout, books: List<StoreBook>?, isLeft: Boolean) {
        var step = 0
        books?.forEach { book->
            step++
            val inflate = LayoutInflater.from(context).inflate(R.layout.frag_store_item_type1_hot_list_item, layout, false)
            val tagRel: RelativeLayout = inflate.findViewById(R.id.tag_rel)
            val tagText: TextView = inflate.findViewById(R.id.num)
            val tv: TextView = inflate.findViewById(R.id.name)
            inflate.setOnClickListener {
                val hashMap = HashMap<String, Any>()
                hashMap["key_child_list"] = mTag
                hashMap["key_book_id"] = book.bookId
                Stat.record("path_new_store", hashMap)
                Stat.realTimeSend()
                IntentHelper.toDetailBook(it.context, BookDetailEntrance(book.bookId.toLong(), book.bookTitle))
            }
            // White is the default badge text colour; ranks from 4 on switch it to grey below.
            tagText.setTextColor(this@HotListFragment.resources.getColor(R.color.white))
            if (isLeft) {
                tagText.text = step.toString()
                // Ranks 1 to 3 each get their own badge drawable; ranks 4 and 5 share
                // hot_list_tag4 with grey text.
                when (step) {
                    1 -> tagRel.background = this@HotListFragment.resources.getDrawable(R.drawable.hot_list_tag1)
                    2 -> tagRel.background = this@HotListFragment.resources.getDrawable(R.drawable.hot_list_tag2)
                    3 -> tagRel.background = this@HotListFragment.resources.getDrawable(R.drawable.hot_list_tag3)
                    else -> {
                        tagRel.background = this@HotListFragment.resources.getDrawable(R.drawable.hot_list_tag4)
                        tagText.setTextColor(this@HotListFragment.resources.getColor(R.color.grey_600))
                    }
                }
            } else {
                // The right column continues the ranking after the first five books
                tagText.text = (step + 5).toString()
                tagRel.background = this@HotListFragment.resources.getDrawable(R.drawable.hot_list_tag4)
                tagText.setTextColor(this@HotListFragment.resources.getColor(R.color.grey_600))
            }

            tv.text = book.bookTitle
            layout.addView(inflate)
        }
    }

    override fun fetchData() {
        updateUI(mContainerLeft, mDatasLeft, true)
        updateUI(mContainerRight, mDatasRight, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.frag_store_item_type1_hot_frag, container, false)
        mContainerLeft  = inflate.findViewById(R.id.list_left)
        mContainerRight = inflate.findViewById(R.id.list_right)
        // Guards against reading the lateinit list when newInstance was not used.
        if (!::mDatas.isInitialized) {
            mDatas = emptyList()
        }

        // With 8 books the left column gets books 1 to 5 and takeLast(3) gives books 6 to 8. With
        // 5 or fewer, all go left and the right column is empty.
        if (mDatas.size > 5) {
            mDatasLeft = mDatas.take(5)
            mDatasRight = mDatas.takeLast(mDatas.size - 5)
        } else {
            mDatasLeft = mDatas
            mDatasRight = emptyList()
        }
        return inflate
    }

    /**
     * Only calls the superclass; it holds no extra cleanup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
