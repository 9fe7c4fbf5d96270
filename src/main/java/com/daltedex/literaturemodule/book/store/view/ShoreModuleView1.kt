/*
 * Renders one store card with a title and up to six book slots taken from a BookCityBean. bindView
 * first saves the item's position and type, then hides the whole card when there are no books, or
 * sets the title and fills the slots. Each filled slot gets its book plus the same position and
 * type, and slots with no book are hidden.
 */
package com.daltedex.literaturemodule.book.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.store2.BookCityBean
import com.daltedex.literaturemodule.data.net.module.store2.StoreBook

class ShoreModuleView1(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Both stay -1 until bindView runs, and every bound slot copies them, so they must be set
     * before slots are bound.
     */
    private var mPosition: Int = -1 //item的位置

    private var mType: Int = -1 //统计type

    init {
        View.inflate(context, R.layout.holder_store_module_1_layout, this)
    }

    private fun bindContainerItem(holder: BaseViewHolder, items: List<StoreBook>) {
        // The layout holds six slots, so a longer list is cut. For example, 8 books shows only the
        // first six.
        val storeBooks: List<StoreBook> = if (items.size > 6) items.take(6) else items
        val bv_1: BookView = findViewById(R.id.bv_1)
        val bv_2: BookView = findViewById(R.id.bv_2)
        val bv_3: BookView = findViewById(R.id.bv_3)
        val bv_4: BookView = findViewById(R.id.bv_4)
        val bv_5: BookView = findViewById(R.id.bv_5)
        val bv_6: BookView = findViewById(R.id.bv_6)

        // bv_1's visibility is never changed here. bindView only calls this with a non-empty list,
        // so the first slot always has a book.
        if (storeBooks.size > 0) {
            bv_1.bindView(holder, storeBooks[0])
            bv_1.setPosition(mPosition)
            bv_1.setType(mType)

        }
        // Each slot past the list size is set to GONE and each filled slot is shown again. For
        // example, 4 books leaves bv_5 and bv_6 hidden.
        if (storeBooks.size > 1) {
            bv_2.bindView(holder, storeBooks[1])
            bv_2.setPosition(mPosition)
            bv_2.setType(mType)
            bv_2.visibility = VISIBLE
        } else {
            bv_2.visibility = GONE
        }
        if (storeBooks.size > 2) {
            bv_3.bindView(holder, storeBooks[2])
            bv_3.setPosition(mPosition)
            bv_3.setType(mType)
            bv_3.visibility = VISIBLE
        } else {
            bv_3.visibility = GONE
        }
        if (storeBooks.size > 3) {
            bv_4.bindView(holder, storeBooks[3])
            bv_4.setPosition(mPosition)
            bv_4.setType(mType)
            bv_4.visibility = VISIBLE
        } else {
            bv_4.visibility = GONE
        }
        if (storeBooks.size > 4) {
            bv_5.bindView(holder, storeBooks[4])
            bv_5.setPosition(mPosition)
            bv_5.setType(mType)
            bv_5.visibility = VISIBLE
        } else {
            bv_5.visibility = GONE
        }
        if (storeBooks.size > 5) {
            bv_6.bindView(holder, storeBooks[5])
            bv_6.setPosition(mPosition)
            bv_6.setType(mType)
            bv_6.visibility = VISIBLE
        } else {
            bv_6.visibility = GONE
        }
    }

    /**
     * The title view is looked up on every bind rather than cached.
     */
    private fun bindTitle(s: String) {
        val titleTv: TextView = findViewById(R.id.tv_item_title)
        titleTv.text = s
    }

    fun bindView(helper: BaseViewHolder, data: BookCityBean) {
        // These are assigned before bindContainerItem, which reads them for each slot.
        mPosition = data.position
        mType = data.realType
        val maxSixInfo = data.maxSixInfo
        // An empty list hides the card without touching the title or slots, so they keep whatever
        // the previous bind put there.
        if (maxSixInfo.isEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            val title = data.title
            bindTitle(title)
            bindContainerItem(helper, maxSixInfo)
        }
    }
}
