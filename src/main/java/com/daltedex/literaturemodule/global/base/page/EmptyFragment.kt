/*
 * Full-page empty state that shows one image. The drawable resource id travels from newInstance
 * through the fragment arguments into init, and initView applies it to the ImageView.
 */
package com.daltedex.literaturemodule.global.base.page

import android.os.Bundle
import android.widget.ImageView

import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.literaturemodule.R

class EmptyFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView {

    private var mIvEmpty: ImageView? = null

    companion object {
        fun newInstance(resId: Int): EmptyFragment {
            val fragment = EmptyFragment()
            val args = Bundle()
            // Kept in the arguments Bundle under "arg_id", which init reads back with the same
            // key.
            args.putInt("arg_id", resId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private var mResId: Int = 0

    override fun init(savedInstanceState: Bundle?) {
        arguments?.run {
            mResId = this.getInt("arg_id")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.literature_frag_empty
    }

    override fun initView() {
        mIvEmpty = findViewById(R.id.iv_empty)
        mIvEmpty?.setImageResource(mResId)
    }

    override fun initData() {

    }

    /**
     * Uses the generic UniversalPresenter, since this page loads no data of its own.
     */
    override fun registerPresenter(): Class<out UniversalContract.IPresenter> {
        return UniversalPresenter::class.java
    }
}
