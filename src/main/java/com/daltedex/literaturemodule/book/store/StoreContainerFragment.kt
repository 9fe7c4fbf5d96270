/*
 * Hosts the store page and its loading and error pages in a child container. onActivityCreated
 * starts the first fetch with a loading page. Whether mStoreFragment exists decides how each
 * result is handled: the first success creates a StoreFragment with this fragment as its
 * ChangeBookListener, and later successes are added to it as load-more pages. A failure shows the
 * error page only before any store page exists. After that, a failure just marks the load-more as
 * failed.
 */
package com.daltedex.literaturemodule.book.store

import android.os.Bundle
import android.support.v4.app.Fragment

import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.change.ChangeBookResult2
import com.daltedex.literaturemodule.book.store.contract.StoreContainerContract
import com.daltedex.literaturemodule.book.store.presenter.StoreContainerPresenter
import com.daltedex.literaturemodule.data.net.module.store2.StoreResult2
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.utils.FragmentUtil

class StoreContainerFragment : BaseMvpFragment<StoreContainerContract.IPresenter>(),
    StoreContainerContract.IView,
    RetryListener,
    ChangeBookListener {
    /**
     * Called by StoreFragment's "change one" click. The presenter's answer comes back through
     * onFetchCasualSuccess.
     */
    override fun changeBooks() {
        presenter.onCasual()
    }

    override fun loadMore() {
        // Uses the same fetchStore call without a loading page, so the store list stays on screen.
        // Nothing here passes a page number, so which page comes back is up to the presenter.
        onFetchingData(false)
    }


    companion object {
        fun newInstance(): StoreContainerFragment {
            return StoreContainerFragment()
        }
    }
    private var mStoreFragment: StoreFragment? = null
    override fun retry() {
        // Replaces the error page with the loading page and then fetches again.
        onFetchingData(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_store_container
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onFetchingData(true)
    }

    override fun registerPresenter(): Class<out StoreContainerContract.IPresenter>? {
        return StoreContainerPresenter::class.java
    }

    override fun onFetchStoreSuccess(result: StoreResult2) {
        // A result that arrives after the fragment has left its activity is dropped.
        if (activity == null) return

        mStoreFragment.also {
            if (it == null) {
                StoreFragment.newInstance(result, this).also {
                    mStoreFragment = it
                    changeToPage(mStoreFragment ?: throw NullPointerException())
                }

            } else {
                // Once the store page exists, each later success is treated as the next load-more
                // page.
                it.updateLoadMoreUI(result)
            }
        }

    }

    override fun onFetchStoreFailure() {
        if (activity == null) return
        if (null == mStoreFragment) {
            changeToPage(ErrorFragment.newInstance(this))
        } else {
            // Marks the store list's load-more as failed and keeps the page already shown.
            mStoreFragment?.updateLoadMoreUI(null)
        }
    }

    private fun changeToPage(fragment: Fragment) {
        FragmentUtil.replaceFragment(childFragmentManager, R.id.frag_store_container, fragment)
    }

    override fun onFetchingData(isLoading: Boolean) {
        // Only the first load and retry pass true. Load-more passes false, so it does not cover
        // the list.
        if (isLoading) changeToPage(LoadingFragment.newInstance())
        presenter.fetchStore()
    }

    override fun onFetchCasualSuccess(result: ChangeBookResult2) {
        if (activity == null) return

        mStoreFragment.also {
            // Ignored if no store page has been created yet.
            it?.updateYouLike(result)
        }
    }

    override fun setCurrentFragment(isCurrentFragment: Boolean) {
        super.setCurrentFragment(isCurrentFragment)
        /**当前fragment是否显示*/
        if (isCurrentFragment) {
            //统计入口
            Stat.record("path_new_store", "key_store_show","show_new_store")
            //开启banner自动滚动
            try {
                // StoreFragment's adapter getter reads a lateinit field, so it throws until that
                // fragment's initView has run. That exception is caught here.
                mStoreFragment?.adapter?.startBannerAutoPlay()
            } catch (e: UninitializedPropertyAccessException) {
                // store page view not created yet
            }
        } else {
            //关闭banner自动滚动
            mStoreFragment?.adapter?.stopBannerAutoPlay()
        }
    }
}
