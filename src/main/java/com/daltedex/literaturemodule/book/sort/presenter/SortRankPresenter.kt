/*
 * Loads the ranked books for one sort id and forwards the outcome to the view. It follows the same
 * flow as the container presenter: the stream is composed with RxUtils.bindToLifecycle and
 * schedulerIO2Main. The view shows loading on subscribe, receives data through
 * onFetchSortRankSuccess, and shows the message through showError on failure.
 */
package com.daltedex.literaturemodule.book.sort.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.book.sort.contract.SortRankContract
import com.daltedex.literaturemodule.book.sort.model.SortRankModel

class SortRankPresenter : BaseMvpPresenter<SortRankContract.IView, SortRankContract.IModel>(), SortRankContract.IPresenter {

    override fun fetchRankBySort(sortId: Int) {
                model.fetchRankBySort(sortId)
                        .compose(RxUtils.bindToLifecycle(view))
                        .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx {
                        view.showLoading()
                    }
                    onNextEx {
                        view.onFetchSortRankSuccess(it)
                    }
                    onCompleteEx {

                    }
                    onErrorEx {
                        view.showError(it.errorMsg!!)
                    }
                }
    }

    /**
     * Names SortRankModel as the model class the base presenter works with.
     */
    override fun registerModel(): Class<out SortRankContract.IModel> = SortRankModel::class.java

}
