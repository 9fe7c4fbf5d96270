/*
 * Shows one ranking list as a vertical RecyclerView backed by StoreRankAdapter. newInstance stores
 * the list in the arguments under "result". initView builds the list view and adapter, and
 * initData then reads the list back and passes it to the adapter, so initView has to run before
 * initData.
 */
package com.daltedex.literaturemodule.book.store.rank

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.rank.adapter.StoreRankAdapter
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import java.io.Serializable

class StoreRankFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView {

    private var mAdapter: StoreRankAdapter? = null
    /**
     * Set from the arguments in initData and null before that.
     */
    private var result: MutableList<BookDetailBean>? = null

    companion object {
        fun newInstance(result: List<BookDetailBean>): StoreRankFragment {
            val args = Bundle()
            // The cast needs the passed list to be Serializable, such as an ArrayList, or it
            // throws ClassCastException.
            args.putSerializable("result", result as Serializable)
            val fragment = StoreRankFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter> {
        return UniversalPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_list_recycler
    }

    override fun initView() {

        val rv = findViewById<RecyclerView>(R.id.layout_list_recycler)

        val mLinearLayoutManager = LinearLayoutManager(context)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // With false, a change in the item set may change the RecyclerView's own size, so it is
        // measured again.
        rv.setHasFixedSize(false)
        rv.layoutManager = mLinearLayoutManager

        mAdapter = StoreRankAdapter()
        rv.adapter = mAdapter
    }

    override fun initData() {
        // Reading from the arguments rather than a field lets a fragment rebuilt by the system
        // recover its list.
        result = arguments!!.getSerializable("result") as MutableList<BookDetailBean>
        mAdapter!!.updateDatas(result!!)
    }
}
