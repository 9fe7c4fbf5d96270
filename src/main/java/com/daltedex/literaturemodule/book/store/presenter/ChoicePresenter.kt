/*
 * Loads the choice data for its view: fetchChoice asks ChoiceModel for the data, binds the request
 * to the view's lifecycle, schedules it through RxUtils.schedulerIO2Main and shows loading on
 * subscribe. The whole result goes to onFetchChoiceSuccess unchanged, while errors show a message
 * and then call fetchFail.
 */
package com.daltedex.literaturemodule.book.store.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.book.store.contract.ChoiceContract
import com.daltedex.literaturemodule.book.store.model.ChoiceModel

class ChoicePresenter : BaseMvpPresenter<ChoiceContract.IView, ChoiceContract.IModel>(), ChoiceContract.IPresenter {
    override fun fetchChoice() {
        model.fetchChoice()
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx {
                        view.showLoading()
                    }
                    onNextEx {
                        view.onFetchChoiceSuccess(it)
                    }
                    onCompleteEx {
                    }
                    onErrorEx {
                        // errorMsg must be non-null, or the !! throws and fetchFail is never
                        // reached.
                        view.showError(it.errorMsg!!)
                        view.fetchFail()
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun registerModel(): Class<out ChoiceContract.IModel> {
        // Returns the model class given to the base presenter.
        return ChoiceModel::class.java
    }
}
