package com.daltedex.literaturemodule.reward.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.reward.contract.LotteryContract
import com.daltedex.literaturemodule.reward.model.LotteryModel

/**
 * Loads the lottery center and draws once, passing each result or failure back to the view.
 */
class LotteryPresenter : BaseMvpPresenter<LotteryContract.IView, LotteryContract.IModel>(), LotteryContract.IPresenter {

    override fun registerModel(): Class<out LotteryContract.IModel> {
        return LotteryModel::class.java
    }

    override fun lotteryEnter() {
        model.lotteryEnter()
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx { view.showLoading() }
                    onNextEx { view.onLotteryEnterSuccess(it) }
                    onCompleteEx { }
                    onErrorEx { view.showError(it.errorMsg ?: "") }
                }
    }

    override fun applyReward() {
        model.applyReward()
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx { }
                    onNextEx { view.onApplyRewardSuccess(it) }
                    onCompleteEx { }
                    onErrorEx { view.onApplyRewardFailed() }
                }
    }
}
