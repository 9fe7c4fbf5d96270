package com.daltedex.literaturemodule.splash

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BaseResponse
import com.daltedex.literaturemodule.data.net.module.book.LaunchBookBean
import com.daltedex.literaturemodule.global.base.SchedulerProvider

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Asks the server for the book the landing page opens (GET /firefly/single_material).
 */
class SplashLaunchReceive {

    interface CallBack {
        fun onGetBookSuccess(bookId: Long)

        fun onFailedOrEmpty(pageNum: Int)
    }

    companion object {
        // Shared, so that unsubscribe() on any instance stops a fetch under way.
        private val mCompositeDisposable = CompositeDisposable()

        fun newInstance(): SplashLaunchReceive {
            return SplashLaunchReceive()
        }
    }

    fun fetchLaunchBook(callBack: CallBack) {
        NetHandler.inst.fetchLaunchBook()
                .subscribeOn(SchedulerProvider.getInst().`io`())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResponse<LaunchBookBean>> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: BaseResponse<LaunchBookBean>) {
                        val launch = t.result
                        // The shelf sends this channel back with its default-books request.
                        if (!launch?.channelCode.isNullOrEmpty()) {
                            PrefUtil.setKey("KEY_CHANNEL_CODE", launch?.channelCode)
                        }
                        val book = launch?.book
                        if (t.resultCode == 2000 && book != null && book.bookId > 0) {
                            callBack.onGetBookSuccess(book.bookId)
                        } else {
                            callBack.onFailedOrEmpty(0)
                        }
                    }

                    override fun onError(e: Throwable) {
                        TLog.e("SplashLaunchReceive", "launch book error=[%s]", e.message)
                        callBack.onFailedOrEmpty(0)
                    }
                })
    }

    fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
