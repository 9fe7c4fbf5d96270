/*
 * Sends a reward exchange request, made of the reward and the recipient's name, phone and address,
 * through the model and reports the outcome to the view. The request stream is composed with
 * RxUtils lifecycle and scheduler transformers. On subscribe it shows loading, and a result goes
 * to fetchOK. Error code 2001 goes to fetchOKExisted, and every other error goes to fetchFail.
 */
package com.daltedex.literaturemodule.reward.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.data.net.module.reward.exchage.RewardExchangeResultBean
import com.daltedex.literaturemodule.reward.contract.RewardFeedBackContract
import com.daltedex.literaturemodule.reward.model.RewardFeedBackModel

class RewardFeedBackPresenter : BaseMvpPresenter<RewardFeedBackContract.IView, RewardFeedBackContract.IModel>(), RewardFeedBackContract.IPresenter {
    override fun exchange(rewardId: Int, rewardName: String, name: String, phone: String, address: String) {
        model.exchange(rewardId, rewardName, name, phone, address)
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    // Loading is shown when the subscription starts, before any result or error
                    // can arrive.
                    onSubscribeEx {
                        view.showLoading()
                    }
                    onNextEx { it: RewardExchangeResultBean ->
                        view.fetchOK(it)
                    }
                    // Completion makes no view call, so every visible outcome comes from onNextEx
                    // or onErrorEx.
                    onCompleteEx {

                    }
                    onErrorEx {
                        // error code 2001 is reported as an already existing exchange
                        if (it.errorCode == 2001) {
                            view.fetchOKExisted()
                        } else {
                            view.fetchFail()
                        }
                    }
                }
    }

    /**
     * Only delegates to the base teardown and adds no cleanup of its own.
     */
    public override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Gives the base presenter the class it uses for this presenter's model.
     */
    override fun registerModel(): Class<out RewardFeedBackContract.IModel> {
        return RewardFeedBackModel::class.java
    }
}
