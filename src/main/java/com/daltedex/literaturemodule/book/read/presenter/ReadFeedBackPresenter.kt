/*
 * Sends a page feedback record through the model and tells the view whether it succeeded. The
 * request is composed with RxUtils.bindToLifecycle on the view and with schedulerIO2Main before
 * subscribing. registerModel names ReadFeedBackModel as the model class for the contract.
 */
package com.daltedex.literaturemodule.book.read.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.book.read.contract.ReadReedBackContract
import com.daltedex.literaturemodule.book.read.model.ReadFeedBackModel
import com.daltedex.literaturemodule.data.net.module.readfeedback.ReadFeedback

class ReadFeedBackPresenter : BaseMvpPresenter<ReadReedBackContract.IView, ReadReedBackContract.IModel>(), ReadReedBackContract.IPresenter {

    /**
     * Adds nothing beyond the base presenter's teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Every emitted result triggers the success callback. Any error triggers the failure callback
     * with no error details. The subscribe and complete hooks do nothing.
     */
    override fun readPageFeedback(bean: ReadFeedback) {
        model.readPageFeedback(bean).compose(RxUtils.bindToLifecycle(view))
            .compose(RxUtils.schedulerIO2Main())
            .subscribeNet {
                onSubscribeEx {  }
                onNextEx { view.onReadPageFeedbackSuccess() }
                onCompleteEx {  }
                onErrorEx { view.onReadPageFeedbackFailed() }
            }
    }

    override fun registerModel(): Class<out ReadReedBackContract.IModel>? {
        return ReadFeedBackModel::class.java
    }


}
