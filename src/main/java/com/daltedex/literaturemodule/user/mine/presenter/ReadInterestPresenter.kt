/*
 * Drives the reading-interest screen: it creates ReadInterestModel via registerModel, runs each
 * model request on the IO scheduler with results delivered on the main thread, ties the
 * subscription to the view's lifecycle, and reports success or failure back to the view.
 */
package com.daltedex.literaturemodule.user.mine.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.user.mine.contract.ReadInterestContract
import com.daltedex.literaturemodule.user.mine.model.ReadInterestModel

class ReadInterestPresenter : BaseMvpPresenter<ReadInterestContract.IView, ReadInterestContract.IModel>(), ReadInterestContract.IPresenter {

    override fun registerModel(): Class<out ReadInterestContract.IModel> {
        return ReadInterestModel::class.java
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun fetchReadInterest() {
        // The view is told a fetch has started before the request is subscribed.
        view.fetchingReadInterest()
        model.fetchReadInterest()
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx { }
                    onNextEx { view.onFetchReadInterestSuccess(it) }
                    onCompleteEx { }
                    onErrorEx {
                        view.onFetchReadInterestFailure()
                    }
                }
    }

    override fun uploadReadInterest(ids: String) {
        // Uploads send no start callback; only the outcome reaches the view, and the reply body is
        // ignored.
        model.uploadReadInterest(ids)
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx { }
                    onNextEx { view.uploadReadInterestSuccess() }
                    onCompleteEx { }
                    onErrorEx {
                        view.uploadReadInterestFailure()
                    }
                }
    }
}
