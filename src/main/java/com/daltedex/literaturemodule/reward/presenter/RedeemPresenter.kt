/*
 * Loads the redeem configuration through the model and routes it to one of two view callbacks,
 * depending on whether it is an initial load or a reload after redeeming.
 */
package com.daltedex.literaturemodule.reward.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.reward.contract.RedeemContract
import com.daltedex.literaturemodule.reward.model.RedeemModel

class RedeemPresenter : BaseMvpPresenter<RedeemContract.IView, RedeemContract.IModel>(), RedeemContract.IPresenter {

    /**
     * showLoading picks both the spinner and the callback. When it is true, loading is shown and
     * loadDataOK is called. When it is false, loading is skipped and loadDataAfterRedeem gets the
     * same result.
     */
    override fun fetchRedeemConfig(showLoading: Boolean) {
        getModel().fetchRedeemConfig()
                .compose(RxUtils.bindToLifecycle(getView()))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx { if (showLoading) getView().showLoading() }
                    onNextEx { result ->
                        if (showLoading)
                            getView().loadDataOK(result)
                        else
                            getView().loadDataAfterRedeem(result)
                    }
                    onCompleteEx { }
                    // Errors go to showError whatever value showLoading had.
                    onErrorEx { getView().showError(it.errorMsg!!) }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun registerModel(): Class<out RedeemContract.IModel> {
        return RedeemModel::class.java
    }
}
