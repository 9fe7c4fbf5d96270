/*
 * Shows the recommendation list passed to newInstance as a three-column vertical grid. initView
 * builds the grid and its spacing decoration first. It then attaches a ReadFinishAdapter only when
 * a list was supplied, so without a list the grid stays empty.
 */
package com.daltedex.literaturemodule.book.read

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.user.mine.interest.fragment.ReadInterestFragment

class ReadFinishFragment : BaseMvpFragment<UniversalContract.IPresenter>(),
    UniversalContract.IView {

    private var mData: List<BookDetailBean>? = null

    private var mAdapter: ReadFinishAdapter? = null

    private var mRecommendRv: RecyclerView? = null

    private var isFinished = false
    companion object {
        fun newInstance(recommendList: List<BookDetailBean>, isFinished: Boolean) : ReadFinishFragment {
            val fragment = ReadFinishFragment()
            // Held in plain fields; initView reads mData once the view exists.
            fragment.mData = recommendList
            fragment.isFinished = isFinished
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.frag_book_read_finish

    override fun initView() {
        mRecommendRv = findViewById(R.id.rv_recommend_list)
        // The three columns here match the span count of 3 given to GridSpacingItemDecoration
        // below, which uses 20 dp gaps.
        val manager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        mRecommendRv?.apply {
            setHasFixedSize(false)
            layoutManager = manager
            addItemDecoration(ReadInterestFragment.GridSpacingItemDecoration(3, DimenUtil.dp2px(20f), false))
        }
        mData?.let {
            // toList copies the list, so later changes to the caller's list do not reach the
            // adapter.
            mAdapter = ReadFinishAdapter(it.toList())
            mRecommendRv?.adapter = mAdapter
        }
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter> = UniversalPresenter::class.java
}
