/*
 * Base class for every Fragment: it ties a presenter's life to the fragment's. onCreate builds the
 * presenter from the class that registerPresenter returns and registers this view with it. Each
 * later lifecycle callback runs the framework's version first, then forwards to the presenter.
 * Unlike the activity bases, it does not register with AppManager.
 */
package com.daltedex.library.mvp.view

import android.os.Bundle
import com.daltedex.library.mvp.contract.IPresenterContract
import com.daltedex.library.mvp.contract.IViewContract
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * 所有 Fragment 的基类
 * */
abstract class MvpFragment<out P : IPresenterContract> : RxFragment(), IBaseView<P>, IViewContract {

    private var mPresenter: P? = null

    private fun initPresenter() {
        // registerPresenter must return a non-null class with a no-argument constructor, or this
        // throws.
        mPresenter = registerPresenter()!!.newInstance() as P
        mPresenter?.register(this)
    }

    /**
     * Loading and error display do nothing here; subclasses override them to show feedback.
     */
    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(errMes: String) {

    }

    /**
     * Throws outside the span from onCreate to onDestroy, when the field is null.
     */
    protected val presenter: P
        get() = mPresenter!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
        mPresenter?.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.let {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onStart() {
        super.onStart()
        mPresenter?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mPresenter?.onStop()
    }

}
