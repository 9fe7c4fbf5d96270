package com.daltedex.literaturemodule.quit

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BaseResponse
import com.daltedex.literaturemodule.data.net.module.book.QuitBookDetailBean
import com.daltedex.literaturemodule.global.base.SchedulerProvider

import io.reactivex.disposables.a_2
import io.reactivex.disposables.b_2
import io.reactivex.v

class QuitReminderManger {

    private val mCompositeDisposable = a_2()

    companion object {
        fun newInstance(): QuitReminderManger {
            return QuitReminderManger()
        }

        // Shared by all instances; QuitReminderFragment.init reads it directly.
        var sBookDetailBean: QuitBookDetailBean? = null
    }

    fun requestQuitBook() {

        // The fetch is skipped if books were read, the dialog was already shown, or a bean is
        // already cached.
        if (PrefUtil.getKeyBoolean("has_read_books", false) ||
                PrefUtil.getKeyBoolean("has_show_quit_dialog", false) ||
                sBookDetailBean != null) {
            return
        }

        NetHandler.inst.fetchRetainBook()
                .b(SchedulerProvider.getInst().`io`())
                .a(io.reactivex.android.b.a_2.a())
                .subscribe(object : v<BaseResponse<QuitBookDetailBean>> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: b_2) {
                        mCompositeDisposable.b(d)
                    }

                    override fun onNext(t: BaseResponse<QuitBookDetailBean>) {
                        sBookDetailBean = t.result
                    }

                    override fun onError(e: Throwable) {
                        // Errors are only logged; the cache stays null, so the next call fetches
                        // again.
                        TLog.e("QuitReminderManger", "retain Book error=[%s]", e.message)
                    }

                })
    }

    fun unsubscribe() {
        mCompositeDisposable.a()

    }

}
