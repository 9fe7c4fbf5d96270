/*
 * Drives one page load of points history. The model's Observable is tied to the view's lifecycle
 * and runs on IO, with results delivered on the main thread. Its events are then routed to the
 * view. On failure, the requested page index is handed back to the view.
 */
package com.daltedex.literaturemodule.reward.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.reward.contract.PointsDetailsContract
import com.daltedex.literaturemodule.reward.model.PointsDetailsModel

class PointsDetailsPresenter : BaseMvpPresenter<PointsDetailsContract.IView, PointsDetailsContract.IModel>(), PointsDetailsContract.IPresenter {

    override fun fetchPointsDetails(pageIndex: Int, pageSize: Int) {
        getModel().fetchPointsDetails(pageIndex, pageSize)
                .compose(RxUtils.bindToLifecycle(getView()))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    // The loading indicator is shown on every fetch, later pages included.
                    onSubscribeEx { getView().showLoading() }
                    onNextEx { result ->
                        getView().onFetchPointsDetailSuccess(result)
                    }
                    onCompleteEx { }
                    onErrorEx { getView().onFetchPointsDetailFailure(pageIndex) }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun registerModel(): Class<out PointsDetailsContract.IModel> {
        return PointsDetailsModel::class.java
    }
}
