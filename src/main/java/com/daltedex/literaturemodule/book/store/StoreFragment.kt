/*
 * Shows the store sections in a StoreHeaderAdapter and routes clicks inside them to stats and
 * navigation. It passes load-more and "change one" requests to its ChangeBookListener, and the
 * container answers by calling updateLoadMoreUI and updateYouLike. It also subscribes to the RxBus
 * key "rx_key_reading_states". On each event it removes the first section of type 3, and it
 * disposes that subscription in onDestroyView.
 */
package com.daltedex.literaturemodule.book.store

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.adapter.StoreHeaderAdapter
import com.daltedex.literaturemodule.book.store.change.ChangeBookResult2
import com.daltedex.literaturemodule.data.net.module.store2.BookCityBean
import com.daltedex.literaturemodule.data.net.module.store2.StoreResult2
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.user.mine.interest.bean.ReadInterestEntrance

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Lists the store sections. mDatas is set through newInstance; a fragment the system rebuilds
 * has none and lists nothing until StoreContainerFragment's fetch replaces it.
 */
class StoreFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView {
    /**
     * Assigned in initView, so the public adapter getter throws
     * UninitializedPropertyAccessException until then.
     */
    private lateinit var mAdapter: StoreHeaderAdapter

    companion object {
        fun newInstance(datas: StoreResult2, listener: ChangeBookListener): StoreFragment {
            return StoreFragment().also {
                it.mChangeBookListener = listener
                it.mDatas = datas
            }

        }
    }
    val adapter: StoreHeaderAdapter
        get() = mAdapter

    private var mDatas: StoreResult2? = null
    private var mChangeBookListener: ChangeBookListener? = null
    private var mReadingStatesDisposable: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.frag_store
    }

    override fun initView() {
        super.initView()
        val mLateralRecycler =
            findViewById(R.id.layout_list_recycler) as RecyclerView
        val mLinearLayoutManager = LinearLayoutManager(context)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mLateralRecycler.setHasFixedSize(false)
            mLateralRecycler.layoutManager = mLinearLayoutManager

        mAdapter =
            StoreHeaderAdapter(mDatas?.allSectionInfo ?: mutableListOf(), childFragmentManager)
        mLateralRecycler.adapter = mAdapter
        // Clicks are dispatched by the clicked child view's id, and ids not listed here are
        // ignored.
        mLateralRecycler.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.read_interest_setting -> {
                        //自定义阅读偏好入口
                        Stat.record("path_new_store", "key_read_interest","click")
                        IntentHelper.toReadInterest(
                            view.context,
                            ReadInterestEntrance(2)
                        )
                    }
                    //换一换
                    R.id.type4_change_one -> {
                        Stat.record("path_new_store", "key_you_may_like","click")
                        mChangeBookListener?.changeBooks()
                    }
                    //搜索
                    R.id.tv_search -> {
                        Stat.record("path_new_store", "key_store_search","click")
                        // Throws if the fragment has no activity at click time. The welfare branch
                        // below does the same.
                        IntentHelper.toSearch(activity ?: throw NullPointerException())
                    }
                    //福利中心
                    R.id.iv_reward->{
                        IntentHelper.toWelfare(activity ?: throw NullPointerException())
                        Stat.record("path_new_store", "key_store_welfare","click")
                    }

                }
            }
        })

        // The fragment only forwards this request. The next page or the failure arrives later
        // through updateLoadMoreUI.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mChangeBookListener?.loadMore()
            }
        }, mLateralRecycler)

        RxBus.getIns().toObservable("rx_key_reading_states", String::class.java)
            .subscribe(object : Observer<String> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    // Any earlier subscription is disposed before the new one is kept, so
                    // rebuilding the view leaves only one live subscription.
                    mReadingStatesDisposable?.dispose()
                    mReadingStatesDisposable = d
                }

                override fun onNext(t: String) {
                    if (activity == null) return
                    // The cast assumes every adapter item is a BookCityBean. The event's string
                    // value is not used.
                    mAdapter.data.firstOrNull {
                        (it as BookCityBean).type == 3
                    }.also {
                        it?.also { it ->
                            val indexOf = mAdapter.data?.indexOf(it)
                            // Removes only the first type-3 section. If it sits at index 2, the
                            // sections after it move up by one position.
                            indexOf?.takeIf { it != -1 }?.also {
                                mAdapter?.remove(it)
                            }
                        }
                    }
                }

                // Errors are ignored. Under Rx rules an error ends the stream, so no later events
                // arrive.
                override fun onError(e: Throwable) {
                }

            })
    }

    override fun onDestroyView() {
        // Disposed before super so that no bus event reaches a view that is being torn down.
        mReadingStatesDisposable?.dispose()
        mReadingStatesDisposable = null
        super.onDestroyView()
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter>? {
        return UniversalPresenter::class.java
    }

    fun updateLoadMoreUI(result: StoreResult2?) {
        if (result == null) {
            // A null result means the fetch failed, so the adapter shows its load-more failure
            // state.
            mAdapter.loadMoreFail()
        } else {
            mAdapter.addData(result.allSectionInfo)
            // On the last page, loadMoreEnd stops further load-more requests. Otherwise
            // loadMoreComplete lets the next scroll to the end request again.
            if (result.lastPage) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
        }
    }

    fun updateYouLike(result: ChangeBookResult2) {
        // Searches mDatas rather than mAdapter.data and throws if mDatas is null. The index found
        // there is used as the adapter position, so it assumes both lists have the same order.
        val bookCityBean = mDatas!!.allSectionInfo.firstOrNull {
            (it as BookCityBean).type == 4
        }


        bookCityBean?.also {
            // Only the first entry of changeBooks is used, so an empty changeBooks list throws.
            it.guessLikeInfo.blockBooks = result.changeBooks.get(0).blockBooks
            val indexOf = mDatas!!.allSectionInfo.indexOf(it)
            // The "changeYouLike" payload lets the adapter rebind just that part of the row
            // instead of redrawing the whole item.
            mAdapter.notifyItemChanged(indexOf, "changeYouLike")
        }
    }
}
