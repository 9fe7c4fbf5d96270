/*
 * Shelf editing screen. initData asks the presenter for the shelf books, onGetShelfBooks loads
 * them into a three-column grid, and row taps or the select-all button mark books through
 * ShelfEditAdapter. The delete button opens DeleteShelfBookHintFragment only while something is
 * selected. Confirming removes the selected books from the adapter and passes them to the
 * presenter, and removeBooksSuccess then signals ShelfManager and closes the screen once nothing
 * is left. mAdapter is created in initView, so the methods that dereference it with !! must not
 * run before that.
 */
package com.daltedex.literaturemodule.book.shelf.edit

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.book.shelf.contract.ShelfEditContract
import com.daltedex.literaturemodule.book.shelf.presenter.ShelfEditPresenter
import com.daltedex.literaturemodule.data.db.entity.Book

class ShelfEditActivity : BaseMvpFragmentActivity<ShelfEditContract.IPresenter>(),
                          ShelfEditContract.IView, IDeleteShelfBookCallBack {

    private var mAdapter: ShelfEditAdapter? = null
    private var mDeleteBt: TextView? = null


    private var titleContainer: TitleBar? = null

    override fun deleteShelfBookcancel() {}

    /**
     * removeSelectedBooks drops the books from the grid at once and returns them, so the presenter
     * gets exactly that list. deleteButtonChange comes after it and, with no selection left, sets
     * the unchecked color.
     */
    override fun deleteShelfBookEnsure() {
        val presenter = presenter
        // 执行删除
        presenter?.removeBooks(mAdapter!!.removeSelectedBooks())
        deleteButtonChange()
    }

    /**
     * Also called by the adapter after each selection change; the color shows whether any book
     * still has selected set.
     */
    fun deleteButtonChange() {
        if (mAdapter!!.hasSelectBooks()) {
            mDeleteBt?.setTextColor(resources.getColor(R.color.book_shelf_delete_check))
        } else {
            mDeleteBt?.setTextColor(resources.getColor(R.color.book_shelf_delete_uncheck))
        }
    }

    override fun getLayoutId(): Int = R.layout.act_shelf_edit

    override fun initData() {
        super.initData()
        presenter?.getShelfBooks()
    }

    override fun initView() {
        titleContainer = findViewById<TitleBar>(R.id.titlebarWhite)
        titleContainer?.setTitle("编辑书架")
        titleContainer?.setTitleColor(titleContainer?.getResources()!!.getColor(R.color.main_text_color))
        titleContainer?.setTitleSize(18)
        titleContainer?.setTitleBold()
        titleContainer?.setLineVisibility(View.VISIBLE)
        titleContainer?.setLeftImageVisiable(false)
        titleContainer?.setRightText("取消")
        titleContainer?.setRightSize(15)
        titleContainer?.setRightTextColor(titleContainer?.getResources()!!.getColor(R.color.shelf_edit_cancel_color))

        // The right-hand text closes the screen without deleting anything.
        titleContainer?.setRightTextOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()

            }
        })

        val recyclerView = findViewById<RecyclerView>(R.id.act_shelf_edit_recycler)

        findViewById<View>(R.id.act_shelf_edit_all).setOnClickListener(this)
        mDeleteBt = findViewById<View>(R.id.act_shelf_edit_delete) as TextView
        mDeleteBt?.setOnClickListener(this)

        val context: Context? = this
        // The adapter keeps this activity as its context and casts it back to ShelfEditActivity to
        // call deleteButtonChange.
        mAdapter = ShelfEditAdapter(context!!)

        val gridLayoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(false)
        recyclerView.setLayoutManager(gridLayoutManager)
        recyclerView.setAdapter(mAdapter)

        Stat.record("path_shelf", "key_shelf", "show_edit_page")
    }

    override fun onGetShelfBooks(books: List<Book>) {
        mAdapter!!.updateData(books)
    }

    override fun onViewClick(v: View) {
        val id = v.id

        if (id == R.id.act_shelf_edit_all) {
            mAdapter!!.selectAll()

        } else if (id == R.id.act_shelf_edit_delete) {
            // With nothing selected the delete tap does nothing, not even the stat record.
            if (mAdapter!!.hasSelectBooks()) {
                supportFragmentManager
                        .beginTransaction()
                        .add(DeleteShelfBookHintFragment.newInstance(this),
                                DeleteShelfBookHintFragment::class.java.simpleName)
                        .commitAllowingStateLoss()

                Stat.record("path_shelf", "key_shelf", "click_remove_book")
            }

        }
    }

    override fun registerPresenter(): Class<out ShelfEditContract.IPresenter> = ShelfEditPresenter::class.java

    /**
     * books is the adapter's live list, already without the removed entries, so an empty list
     * means the whole shelf was removed; ShelfManager is notified either way.
     */
    override fun removeBooksSuccess() {
        val books = mAdapter!!.books

        ShelfManager.getInst().notifyShelfChange()

        if (books.isEmpty()) {
            // 全部都删除了
            ToastUtil.show("已清空书架")
            finish()
        }
    }

}
