package com.daltedex.literaturemodule.user.mine.interest.fragment

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.ToastUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult
import com.daltedex.literaturemodule.data.net.module.sort.SortItemBean
import com.daltedex.literaturemodule.user.mine.contract.ReadInterestContract
import com.daltedex.literaturemodule.user.mine.interest.adapter.ReadInterestAdapter
import com.daltedex.literaturemodule.user.mine.interest.callback.ISelectBookListener
import com.daltedex.literaturemodule.user.mine.presenter.ReadInterestPresenter

/**
 * Reading interests: every category as a tag; the liked ones are sent to the server on "done"
 * (GET /firefly/user_read_like) and the screen closes.
 */
class ReadInterestFragment : BaseMvpFragment<ReadInterestContract.IPresenter>(), ReadInterestContract.IView, ISelectBookListener {

    private var mAdapter: ReadInterestAdapter? = null
    private val mSelectIds = LinkedHashSet<Int>()

    override fun getLayoutId(): Int = R.layout.frag_read_interest

    override fun registerPresenter(): Class<out ReadInterestContract.IPresenter> = ReadInterestPresenter::class.java

    override fun initView() {
        val entrance = arguments?.getInt(ARG_ENTRANCE, 0) ?: 0
        val recyclerView = findViewById<RecyclerView>(R.id.frag_read_interest_recycler)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(3, DimenUtil.dp2px(12f), false))
        mAdapter = ReadInterestAdapter(entrance, this)
        recyclerView.adapter = mAdapter
        findViewById<TextView>(R.id.frag_read_interest_done).setOnClickListener {
            if (mSelectIds.isEmpty()) {
                ToastUtil.show("请至少选择一个喜欢的分类")
            } else {
                presenter.uploadReadInterest(mSelectIds.joinToString(","))
            }
        }
    }

    override fun initData() {
        presenter.fetchReadInterest()
    }

    override fun onSelect(classId: Int, isSelect: Boolean) {
        if (isSelect) mSelectIds.add(classId) else mSelectIds.remove(classId)
    }

    override fun fetchingReadInterest() {
    }

    override fun onFetchReadInterestSuccess(result: FetchBookSortResult) {
        val items = ArrayList<SortItemBean>()
        result.sortModuleBeans?.forEach { module ->
            module?.classficationBooks?.forEach { item ->
                if (item != null) {
                    items.add(item)
                    if (item.isLike) mSelectIds.add(item.BclassificationId)
                }
            }
        }
        mAdapter?.updateData(items)
    }

    override fun onFetchReadInterestFailure() {
        ToastUtil.show("加载失败，请检查网络后重试")
    }

    override fun uploadReadInterestSuccess() {
        ToastUtil.show("已保存你的阅读喜好")
        activity?.finish()
    }

    override fun uploadReadInterestFailure() {
        ToastUtil.show("保存失败，请稍后重试")
    }

    /**
     * Equal gaps between the columns of a grid; includeEdge also puts the gap at both outer edges
     * and above the first row.
     */
    class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                if (position < spanCount) outRect.top = spacing
                outRect.bottom = spacing
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) outRect.top = spacing
            }
        }
    }

    companion object {
        private const val ARG_ENTRANCE = "entrance"

        fun newInstance(entrance: Int): ReadInterestFragment {
            val fragment = ReadInterestFragment()
            val args = Bundle()
            args.putInt(ARG_ENTRANCE, entrance)
            fragment.arguments = args
            return fragment
        }
    }
}
