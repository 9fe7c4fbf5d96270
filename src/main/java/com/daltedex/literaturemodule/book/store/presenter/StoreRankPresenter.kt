/*
 * Loads the ranking list in one request, always page 1. It shows a loading state when subscribing
 * and passes the result to the view, treating a ranking with no books the same as a failed
 * request.
 */
package com.daltedex.literaturemodule.book.store.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.literaturemodule.book.store.contract.StoreRankContract
import com.daltedex.literaturemodule.book.store.model.StoreRankModel

class StoreRankPresenter : BaseMvpPresenter<StoreRankContract.IView, StoreRankContract.IModel>()
        , StoreRankContract.IPresenter {

    override fun registerModel(): Class<out StoreRankContract.IModel> {
        return StoreRankModel::class.java
    }

    override fun fetchRankStore() {
        // The page is fixed at 1, and no paging state is kept between calls.
        getModel().fetchRankStore(1)
                .compose(RxUtils.bindToLifecycle(getView()))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx {
                        getView().showLoading()
                    }
                    onNextEx {
                        // An empty ranking reports failure instead of success, so the success
                        // callback always receives at least one book.
                        if (it.rankingBooks.isEmpty()) {
                            getView().onFetchRankStoreFailure()
                            return@onNextEx
                        }
                        getView().onFetchRankStoreSuccess(it)
                    }
                    onCompleteEx { }
                    onErrorEx { getView().onFetchRankStoreFailure() }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
