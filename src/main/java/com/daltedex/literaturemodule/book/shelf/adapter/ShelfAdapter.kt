/*
 * Shelf list adapter that maps each ShelfDataWrapper to one of three row layouts by its item type,
 * and hands book and ad rows to their own custom views for binding, while the add-entry row is
 * only inflated.
 */
package com.daltedex.literaturemodule.book.shelf.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.shelf.model.ShelfDataWrapper
import com.daltedex.literaturemodule.book.shelf.view.ShelfAdView
import com.daltedex.literaturemodule.book.shelf.view.ShelfBookView

class ShelfAdapter(var list: List<ShelfDataWrapper>) : BaseMultiItemQuickAdapter<ShelfDataWrapper, BaseViewHolder>(list) {
    private val mDatas: MutableList<ShelfDataWrapper> = ArrayList()

    init {
        // item types: 0 = book, 1 = add entry, 2 = ad
        addItemType(0, R.layout.shelf_view_book)
        addItemType(1, R.layout.holder_shelf_add)
        addItemType(2, R.layout.shelf_view_ad)

    }


    /**
     * Replaces the contents of mDatas with the given items and asks for a full rebind; the list
     * passed to the constructor is left as it is.
     */
    fun updateData(datas: List<ShelfDataWrapper>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: ShelfDataWrapper) {
        when (helper.itemViewType) {
            2 -> (helper.getView(R.id.shelf_view_ad) as ShelfAdView).bindView(helper,item)
            0 -> (helper.getView(R.id.shelf_view_book) as ShelfBookView).bindView(helper,item)
        }
    }

    companion object {
        private val TAG = ShelfAdapter::class.java.simpleName
    }



}
