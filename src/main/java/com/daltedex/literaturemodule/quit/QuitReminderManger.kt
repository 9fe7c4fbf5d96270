/*
 * Fetches the book detail for the quit-reminder dialog on demand and caches it in a companion
 * field shared by every instance. requestQuitBook returns early when has_read_books or
 * has_show_quit_dialog is true or a bean is already cached. Otherwise it runs fetchRetainBook on
 * the io scheduler and handles results on the main thread. Subscriptions are collected so that
 * unsubscribe can dispose them.
 */
package com.daltedex.literaturemodule.quit

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BaseResponse
import com.daltedex.literaturemodule.data.net.module.book.QuitBookDetailBean
import com.daltedex.literaturemodule.global.base.SchedulerProvider

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class QuitReminderManger {

    private val mCompositeDisposable = CompositeDisposable()

    companion object {
        fun newInstance(): QuitReminderManger {
            return QuitReminderManger()
        }

        // Read by QuitReminderFragment.init; stays null until a fetch delivers a result.
        var sBookDetailBean: QuitBookDetailBean? = null
    }

    fun requestQuitBook() {

        if (PrefUtil.getKeyBoolean("has_read_books", false) ||
                PrefUtil.getKeyBoolean("has_show_quit_dialog", false) ||
                sBookDetailBean != null) {
            return
        }

        NetHandler.inst.fetchRetainBook()
                .subscribeOn(SchedulerProvider.getInst().`io`())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResponse<QuitBookDetailBean>> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: BaseResponse<QuitBookDetailBean>) {
                        // Stored as is, so a null result leaves the guard open for a later call.
                        sBookDetailBean = t.result
                    }

                    override fun onError(e: Throwable) {
                        // Failures are only logged, so the cache stays null and the next
                        // requestQuitBook call tries again.
                        TLog.e("QuitReminderManger", "retain Book error=[%s]", e.message)
                    }

                })
    }

    fun unsubscribe() {
        // clear disposes pending requests but keeps the container usable for later calls.
        mCompositeDisposable.clear()

    }

}
