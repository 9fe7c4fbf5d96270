/*
 * Fetches books similar to a given book id through ReadService with the inherited token, mapping
 * the reply through HttpResultFunc into a BookResult stream.
 */
package com.daltedex.literaturemodule.book.read.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.literaturemodule.book.read.contract.ReadFinishContract
import com.daltedex.literaturemodule.book.read.service.ReadService
import com.daltedex.literaturemodule.data.net.module.book.BookResult
import io.reactivex.Observable

class ReadFinishModel : BaseModel(), ReadFinishContract.IModel {

    override fun getBook(bookId: Long): Observable<BookResult> {
        return getService().fetchSimilarBook(token, bookId).map(HttpResultFunc<BookResult>())
    }

    /**
     * Creates a fresh service proxy per call, under a lock on this model.
     */
    @Synchronized
    private fun getService(): ReadService {
        return RetrofitHolder.mRetrofit.create(ReadService::class.java)
    }
}
