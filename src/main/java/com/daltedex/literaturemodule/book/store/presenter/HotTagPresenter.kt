/*
 * Fetches books for one tag id through HotTagModel, with the request tied to the view's lifecycle
 * and scheduled through RxUtils.schedulerIO2Main. Success hands the result straight to
 * onFetchSuccess; failure only calls onFetchFailure.
 */
package com.daltedex.literaturemodule.book.store.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.book.store.contract.HotTagContract
import com.daltedex.literaturemodule.book.store.model.HotTagModel

class HotTagPresenter : BaseMvpPresenter<HotTagContract.IView, HotTagContract.IModel>(), HotTagContract.IPresenter {

    override fun fetchBooksByTagIds(tagId: Int) {
        model.fetchBooksByTagIds(tagId)
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    // No loading state is shown here, unlike the other presenters in this package.
                    onSubscribeEx {

                    }
                    onNextEx {
                        view.onFetchSuccess(it)
                    }
                    onErrorEx {
                        // The error object is not passed on, so the view gets no message text.
                        view.onFetchFailure()
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun registerModel(): Class<out HotTagContract.IModel> {
        // Returns the model class given to the base presenter.
        return HotTagModel::class.java
    }
}
