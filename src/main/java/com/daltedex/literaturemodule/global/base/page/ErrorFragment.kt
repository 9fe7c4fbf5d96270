/*
 * Network error page with a single retry action. newInstance stores the caller's RetryListener in
 * a field, initView wires the refresh view and sets the hint, and a tap calls the listener.
 */
package com.daltedex.literaturemodule.global.base.page

import android.view.View
import android.widget.TextView

import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.literaturemodule.R

/*********************************
 * Description Error Fragment
 *********************************/
class ErrorFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView {

    private var mRetryListener : RetryListener? = null

    companion object {
        fun newInstance(listener: RetryListener): ErrorFragment{
            val fragment = ErrorFragment()
            fragment.mRetryListener = listener
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.literature_frag_error
    }

    override fun initView() {
        // Registers the fragment itself as the click listener; the tap is handled in onViewClick.
        findViewById<View>(R.id.frag_error_refresh).setOnClickListener(this)
        // Fixed hint text; the newline splits the message across two lines.
        findViewById<TextView>(R.id.frag_error_hint).text = "网络连接异常\n请检查你的网络设置"
    }

    override fun onViewClick(v: View) {
        // Does nothing when no listener was supplied.
        mRetryListener?.retry()
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter> {
        return UniversalPresenter::class.java
    }
}
