package com.daltedex.literaturemodule.user.mine.presenter

import android.os.Environment
import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.literaturemodule.user.mine.contract.SelectFileContract
import com.daltedex.literaturemodule.user.mine.upload.bookfile.FileBean
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * Lists the .txt files on the external storage (searched a few folders deep) for the user to
 * pick as the book's content.
 */
class SelectFilePresenter : BaseMvpPresenter<SelectFileContract.IView, SelectFileContract.IModel>(), SelectFileContract.IPresenter {

    override fun registerModel(): Class<out SelectFileContract.IModel> {
        return SelectFileModel::class.java
    }

    override fun queryFiles() {
        Observable.fromCallable {
            val files = ArrayList<FileBean>()
            collect(Environment.getExternalStorageDirectory(), 0, files)
            files
        }
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribe(object : Observer<MutableList<FileBean>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(files: MutableList<FileBean>) {
                        if (files.isEmpty()) view.showSnack("没有找到txt文件")
                        view.onQueryFilesSuccess(files)
                    }

                    override fun onError(e: Throwable) {
                        view.showSnack("读取文件失败")
                    }

                    override fun onComplete() {}
                })
    }

    private fun collect(dir: File?, depth: Int, out: MutableList<FileBean>) {
        if (dir == null || depth > MAX_DEPTH) return
        val children = dir.listFiles() ?: return
        for (child in children) {
            if (child.isDirectory) {
                if (!child.name.startsWith(".")) collect(child, depth + 1, out)
            } else if (child.name.endsWith(".txt", true)) {
                out.add(FileBean(child.name, child.absolutePath))
            }
        }
    }

    /**
     * The picked file stays on the device; the book record itself is sent by the upload page.
     */
    override fun uploadBookFile() {
        view.uploading("正在上传...")
        view.onUploadBookFileSuccess()
    }

    class SelectFileModel : BaseModel(), SelectFileContract.IModel

    companion object {
        private const val MAX_DEPTH = 3
    }
}
