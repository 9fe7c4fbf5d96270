/*
 * Does the same lifecycle wiring as the AppCompat base, but on top of RxFragmentActivity. The
 * presenter is built in onCreate, then forwarded each later callback after the framework's own.
 * The activity is tracked in AppManager from create to destroy. Here the presenter getter is
 * public, so other classes can reach it.
 */
package com.daltedex.library.mvp.view

import android.os.Bundle
import com.daltedex.library.app.AppManager
import com.daltedex.library.mvp.contract.IPresenterContract
import com.daltedex.library.mvp.contract.IViewContract
import com.trello.rxlifecycle2.components.support.RxFragmentActivity

abstract class MvpFragmentActivity<out P : IPresenterContract> : RxFragmentActivity(), IBaseView<P>, IViewContract {

    private var mPresenter: P? = null

    private fun initPresenter() {
        // Throws if registerPresenter returns null or the class has no no-argument constructor.
        mPresenter = registerPresenter()!!.newInstance() as P
        mPresenter?.register(this)
    }

    /**
     * Throws when read before onCreate or after onDestroy.
     */
    val presenter: P get() = mPresenter!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
        mPresenter?.onCreate()
        AppManager.getAppManager().addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.let {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
        AppManager.getAppManager().removeActivity(this)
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
