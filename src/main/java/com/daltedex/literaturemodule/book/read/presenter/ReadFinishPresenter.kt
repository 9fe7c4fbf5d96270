/*
 * Loads a book by id through the model and passes its similar books to the view. The request goes
 * through the same lifecycle binding and scheduler composition as the other presenters.
 * registerModel names ReadFinishModel as the model class.
 */
package com.daltedex.literaturemodule.book.read.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.book.read.contract.ReadFinishContract
import com.daltedex.literaturemodule.book.read.model.ReadFinishModel

class ReadFinishPresenter : BaseMvpPresenter<ReadFinishContract.IView, ReadFinishContract.IModel>(), ReadFinishContract.IPresenter {
    /**
     * Only result.similarBooks reaches the view; the rest of the loaded book is dropped. Errors
     * call onGetBookFailed without the cause.
     */
    override fun getBook(bookId: Long) {
        model.getBook(bookId).compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx {  }
                    onNextEx { result -> view.onGetBookSuccess(result.similarBooks) }
                    onCompleteEx {  }
                    onErrorEx { view.onGetBookFailed() }
                }
    }

    override fun registerModel(): Class<out ReadFinishContract.IModel>? {
        return ReadFinishModel::class.java
    }


}
