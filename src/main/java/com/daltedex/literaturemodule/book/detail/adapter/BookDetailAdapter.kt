/*
 * Feeds a book detail RecyclerView from one mutable list of DataWrapper items. Each item's kind
 * maps to one of five view type numbers, and each number gets its matching holder. updateData
 * fills the list wholesale. After that, onAdRefresh can swap a single ad item in or out at index
 * 1, and onFetchRecommendChangeBooks can replace every recommendation item; each of these ends
 * with notifyDataSetChanged. The mAdAdd flag records whether index 1 holds the ad, and both
 * partial updates read it to choose positions. setAdPresenter must run before onAdRefresh is asked
 * to add an ad.
 */
package com.daltedex.literaturemodule.book.detail.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.holder.BookDetailAdHolder
import com.daltedex.literaturemodule.book.detail.holder.BookDetailDividerHolder
import com.daltedex.literaturemodule.book.detail.holder.BookDetailHolder
import com.daltedex.literaturemodule.book.detail.holder.BookDetailRecommendBookHolder
import com.daltedex.literaturemodule.book.detail.holder.BookDetailReportHolder
import com.daltedex.literaturemodule.commercial.helper.CommercialDetailAdChapter
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.global.log.Log

class BookDetailAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {

    companion object {
        private val TAG = BookDetailAdapter::class.java.simpleName
    }

    /**
     * Backing list read by every adapter method; since it is public, edits made from outside call
     * no notify method and leave mAdAdd unchanged.
     */
    var mDatas: MutableList<DataWrapper> = mutableListOf()
    /**
     * True only while the item at index 1 is the ad wrapper; updateData derives it from the list
     * and onAdRefresh sets it.
     */
    var mAdAdd = false
    /**
     * Payload of the ad item built in onAdRefresh; null until setAdPresenter is called.
     */
    private var mDetailAdChapter: CommercialDetailAdChapter? = null

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseHolder<DataWrapper> {

        val inflater = LayoutInflater.from(parent.context)
        // These type numbers must stay in step with those returned by getItemViewType; any other
        // number throws.
        val holder = when (type) {
            0 -> BookDetailHolder(inflater.inflate(R.layout.holder_book_detail, parent, false))
            1 -> BookDetailDividerHolder(inflater.inflate(R.layout.holder_book_recommend, parent, false))
            2 -> BookDetailRecommendBookHolder(inflater.inflate(R.layout.holder_book_hot_recommend, parent, false))
            3 -> BookDetailReportHolder(
                inflater.inflate(
                    R.layout.holder_book_detail_report,
                    parent,
                    false
                )
            )
            4 -> BookDetailAdHolder(inflater.inflate(R.layout.holder_book_detail_ad, parent, false))
            else -> throw IllegalArgumentException("wrong holder type !!!")
        }

        return holder
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(i: Int): Int {
        val dataWrapper = mDatas[i]
        // Kinds outside the five listed fall back to type 0, so they are drawn with the book
        // detail holder.
        return when (dataWrapper.kind) {
            DataWrapperKind.BookDetail -> 0
            DataWrapperKind.BookDetailDivider -> 1
            DataWrapperKind.BookDetailRecommend -> 2
            DataWrapperKind.BookDetailReport -> 3
            DataWrapperKind.BookDetailAd -> 4
            else -> 0
        }

    }

    fun onAdRefresh(adExists: Boolean) {

        // Drops the previous ad first so a refresh never leaves two ad items; removeAt(1) relies
        // on mAdAdd being accurate.
        if (mAdAdd) {
            mDatas.removeAt(1)
            mAdAdd = false
        }

        if (adExists) {
            // Inserting at index 1 needs at least one item in the list and a non-null
            // mDetailAdChapter, otherwise this throws.
            mDatas.add(1, DataWrapper(mDetailAdChapter!!, DataWrapperKind.BookDetailAd))
            mAdAdd = true
        }
        notifyDataSetChanged()

    }

    fun onFetchRecommendChangeBooks(wrappers: @JvmSuppressWildcards List<DataWrapper>) {
        try {
            val itemsToInsert: MutableList<DataWrapper> = mutableListOf()
            // Walks a copy so that removals from mDatas do not shift the indices being iterated.
            itemsToInsert.addAll(mDatas)
            (0 until itemsToInsert.size)
                .forEach {
                    val wrapper = itemsToInsert[it]
                    if (wrapper.kind == DataWrapperKind.BookDetailRecommend) {
                        mDatas.remove(wrapper)
                    }
                }

            // 如果含有广告，广告肯定在第二个位置
            val feedPos = if (mAdAdd) {
                3
            } else {
                2
            }
            // Example: [detail, divider, report] with no ad takes the new items at index 2, giving
            // [detail, divider, new…, report]; with [detail, ad, divider, report] they go in at
            // index 3.
            mDatas.addAll(feedPos, wrappers)
            notifyDataSetChanged()
        } catch (e: Exception) {
            // Any exception, such as a position past the list size, is only logged with the tag;
            // recommendations already removed stay removed.
            Log.e(e, String.format("%s : %s", TAG, "onFetchRecommendChangeBooks"))
        }
    }

    fun setAdPresenter(adPresenter: CommercialDetailAdChapter) {
        mDetailAdChapter = adPresenter
    }

    /**
     * Replaces the whole list and re-derives mAdAdd from whether the second item is an ad; a list
     * shorter than two gives false.
     */
    fun updateData(datas: List<DataWrapper>) {
        mDatas.clear()
        mDatas.addAll(datas)
        mAdAdd = mDatas.getOrNull(1)?.kind == DataWrapperKind.BookDetailAd
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, i: Int) {
        holder.bind(mDatas[i])
    }

}
