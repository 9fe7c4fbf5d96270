/*
 * Loading page that plays a Lottie animation. initView looks up the animation view, and initData
 * passes it to LottieUtil with the asset name "lottie/loading".
 */
package com.daltedex.literaturemodule.global.base.page

import android.os.Build

import com.airbnb.lottie.LottieAnimationView
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.utils.LottieUtil

class LoadingFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView {

    private var mLottie: LottieAnimationView? = null

    companion object {
        fun newInstance(): LoadingFragment {
            return LoadingFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.literature_frag_loading
    }

    override fun initData() {
        // Below API 21 the animation is skipped and the view is left as laid out.
        if (Build.VERSION.SDK_INT < 21) {
            return
        }
        // Uses the view stored by initView, so that call must come first.
        LottieUtil.startAnim(mLottie, "lottie/loading")
    }

    override fun initView() {
        mLottie = findViewById(R.id.frag_loading_lottie)
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter> {
        return UniversalPresenter::class.java
    }
}
