/*
 * Grid adapter for the shelf edit screen whose selection state lives in each Book's selected flag,
 * not in the adapter. ShelfEditBookHolder binds each row with the adapter as its callback, and a
 * row tap flips the flag and calls switchSelect. selectAll, unselectAll and switchSelect each end
 * by calling ShelfEditActivity.deleteButtonChange, so the context must be that activity.
 */
package com.daltedex.literaturemodule.book.shelf.edit

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.global.base.BaseHolder

class ShelfEditAdapter(context: Context) : RecyclerView.Adapter<BaseHolder<Book>>(), IShelfEditCallback {
    var context: Context
    /**
     * A read-only view of the same list object as mDatas, so it reflects later removals.
     */
    val books: List<Book>
        get() = mDatas

    private val mDatas = mutableListOf<Book>()

    init {
        this.context = context
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    fun hasSelectBooks(): Boolean {
        if (mDatas.size > 0) {
            for (book in mDatas) {
                if (book.selected) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Collects first and removes in a second loop so the list is not changed while it is being
     * iterated. With five books of which two are selected, two are returned and three remain.
     */
    fun removeSelectedBooks(): List<Book> {
        val removeBooks = mutableListOf<Book>()
        for (book in mDatas) {
            if (book.selected) {
                removeBooks.add(book)
            }
        }

        for (book in removeBooks) {
            mDatas.remove(book)
        }

        notifyDataSetChanged()

        return removeBooks
    }

    fun selectAll() {
        for (i in 0 until mDatas.size) {
            val book = mDatas[i]
            book.selected = true
        }

        notifyDataSetChanged()
        (context as ShelfEditActivity).deleteButtonChange()
    }

    override fun switchSelect(book: Book) {
        // indexOf matches by equals; a book that is no longer in the list skips the row refresh
        // but still updates the delete button.
        val index = mDatas.indexOf(book)
        if (index >= 0) {
            notifyItemChanged(index)
        }

        (context as ShelfEditActivity).deleteButtonChange()
    }

    fun unselectAll() {
        for (i in 0 until mDatas.size) {
            val book = mDatas[i]
            book.selected = false
        }

        notifyDataSetChanged()
        (context as ShelfEditActivity).deleteButtonChange()
    }

    /**
     * Copies the references into the adapter's own list, and each book keeps its current selected
     * flag.
     */
    fun updateData(books: List<Book>) {
        mDatas.clear()
        mDatas.addAll(books)

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder<Book>, position: Int) {
        holder.bind(mDatas[position], this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<Book> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.holder_shelf_edit_book, parent, false)
        return ShelfEditBookHolder(itemView)
    }
}
