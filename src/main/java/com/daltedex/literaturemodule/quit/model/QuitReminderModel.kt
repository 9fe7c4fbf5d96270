/*
 * Supplies book data for the quit reminder contract from the network: getBook sends the stored
 * auth token and the book id through QuitReminderService and maps the reply with HttpResultFunc.
 */
package com.daltedex.literaturemodule.quit.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.data.net.module.book.BookResult
import com.daltedex.literaturemodule.quit.QuitReminderService
import com.daltedex.literaturemodule.quit.contract.QuitReminderContract

import io.reactivex.Observable

class QuitReminderModel: BaseModel(), QuitReminderContract.IModel {

    /**
     * Each call creates a new service from the shared Retrofit instance, and the lock only
     * serializes that creation.
     */
    @Synchronized
    private fun getService(): QuitReminderService {
        return RetrofitHolder.mRetrofit.create(QuitReminderService::class.java)
    }

    override fun getBook(bookId: Long): Observable<BookResult> {
        return getService().fetchBook(SPUtil.inst.authToken, bookId).map(HttpResultFunc<BookResult>())
    }
}
