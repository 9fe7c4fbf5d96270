/*
 * Loads the book sort list and reports the result to the view. fetchBookSort takes the model's
 * Observable and composes it with RxUtils.bindToLifecycle for the view and with
 * RxUtils.schedulerIO2Main. On subscribe the view shows loading, data goes to
 * onFetchBookSortSuccess, and a failure shows the error message. registerModel names
 * SortContainerModel as the model class for the base presenter.
 */
package com.daltedex.literaturemodule.book.sort.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.book.sort.contract.SortContainerContract
import com.daltedex.literaturemodule.book.sort.model.SortContainerModel

class SortContainerPresenter : BaseMvpPresenter<SortContainerContract.IView, SortContainerContract.IModel>(), SortContainerContract.IPresenter {


    override fun fetchBookSort() {
        getModel().fetchBookSort()
                .compose(RxUtils.bindToLifecycle(getView()))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                        onSubscribeEx {
                            getView().showLoading()
                        }
                        onNextEx {
                            getView().onFetchBookSortSuccess(it)
                        }
                        onCompleteEx {
                        }
                        onErrorEx {
                            getView().showError(it.errorMsg!!)
                        }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun registerModel(): Class<out SortContainerContract.IModel> = SortContainerModel::class.java
}
