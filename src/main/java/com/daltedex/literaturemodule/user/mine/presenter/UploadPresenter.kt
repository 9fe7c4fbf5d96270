package com.daltedex.literaturemodule.user.mine.presenter

import android.net.Uri
import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.user.mine.contract.UploadContract
import com.daltedex.literaturemodule.user.mine.model.UploadModel

/**
 * The upload page: the picked cover is taken as the book's image, and the book is recorded on the
 * server by name (POST /firefly/user_upload_book_record).
 */
class UploadPresenter : BaseMvpPresenter<UploadContract.IView, UploadContract.IModel>(), UploadContract.IPresenter {

    override fun registerModel(): Class<out UploadContract.IModel> {
        return UploadModel::class.java
    }

    override fun uploadImage(uri: Uri?) {
        if (uri == null) {
            view.showSnack("请选择封面图")
            return
        }
        view.setBookImageUploaded()
        view.onUploadImageSuccess()
    }

    override fun uploadBookInfo(name: String) {
        model.uploadBook(name)
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx { view.uploading("正在上传...") }
                    onNextEx { view.onUploadBookInfoSuccess() }
                    onCompleteEx { }
                    onErrorEx { view.showSnack("上传失败，请稍后重试") }
                }
    }
}
