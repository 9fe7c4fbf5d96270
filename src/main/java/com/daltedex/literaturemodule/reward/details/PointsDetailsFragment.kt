/*
 * Shows the points-details list with a load-more footer. It is created with a first page passed as
 * a serializable argument; that page's list becomes mPoints, later pages are appended to it, and
 * the adapter is refreshed from it. Load-more gestures go to the host activity, which must
 * implement IPointsDetailsCallback. The host reports back through bindMoreData and the two finish
 * methods.
 */
package com.daltedex.literaturemodule.reward.details

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsBean
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsResult
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.reward.details.adapter.PointsDetailsAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class PointsDetailsFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView{
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mAdapter: PointsDetailsAdapter? = null
    private var mOnCallbackListener: IPointsDetailsCallback? = null
    /**
     * Holds the list taken from the argument result; later pages are added to it in place.
     */
    private var mPoints: MutableList<PointsDetailsBean>? = null

    fun bindMoreData(result: PointsDetailsResult?) {
        Log.d(TAG, "bind : mAdapter=${mAdapter!!}")
        val pointLists = result?.pointsDetailsBeanList
        // A null or empty page leaves the list unchanged; the caller still has to finish the
        // footer.
        if (mAdapter != null && pointLists != null && !pointLists.isEmpty()) {
            mPoints!!.addAll(pointLists)
            mAdapter!!.updateData(mPoints!!)
        }
    }

    fun finishLoadMore(success: Boolean) {
        mRefreshLayout?.finishLoadMore(success)
    }

    fun finishLoadMoreWithNoMoreData(noMoreData: Boolean) {
        // A true value locks the footer in its no-more-data state; otherwise load-more ends as a
        // success and can be triggered again.
        if (noMoreData) {
            mRefreshLayout?.finishLoadMoreWithNoMoreData()
        } else {
            finishLoadMore(true)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_points_details
    }

    override fun initData() {
        super.initData()
        val arguments = arguments
        if (arguments != null) {
            val result = arguments.getSerializable(PARAM_RESULT) as PointsDetailsResult
            mPoints = result.pointsDetailsBeanList
        }

        // The list is filled here only if initView has already created the adapter.
        if (mPoints != null && mAdapter != null) {
            mAdapter!!.updateData(mPoints!!)
        }
    }

    override fun initView() {
        super.initView()
        mRefreshLayout = findViewById(R.id.frag_points_details_refresh_layout)
        mRefreshLayout?.setOnLoadMoreListener(object: OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mOnCallbackListener?.loadMore(refreshLayout)
            }

        })

        val footer = findViewById<ClassicsFooter>(R.id.frag_points_detail_classics_footer)
        // A finish duration of zero makes the footer leave its loading state at once.
        footer.setFinishDuration(0)

        val recyclerView = findViewById<RecyclerView>(R.id.frag_points_details_recycler)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = layoutManager
        mAdapter = PointsDetailsAdapter()
        recyclerView.adapter = mAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that lacks IPointsDetailsCallback fails at once, so load-more always
        // has a target while the fragment is attached.
        if (context !is IPointsDetailsCallback) {
            throw RuntimeException("$context must implement IPointsDetailsCallback")
        }

        mOnCallbackListener = context
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so a detached fragment keeps no reference to the activity; load-more events
        // after this go nowhere.
        mOnCallbackListener = null
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter>? {
        return UniversalPresenter::class.java
    }

    companion object{
        private val PARAM_RESULT = "param_result"

        @JvmStatic
        fun newInstance(result: PointsDetailsResult): PointsDetailsFragment {

            val args = Bundle()

            val fragment = PointsDetailsFragment()
            // The first page travels in the arguments Bundle and is read back in initData.
            args.putSerializable(PARAM_RESULT, result)
            fragment.arguments = args
            return fragment
        }
    }

}
