/*
 * Fetches book details and a set of recommended replacement books through a Retrofit service,
 * sending the stored auth token with each request and mapping each response through HttpResultFunc
 * before returning the Observable to the contract's caller.
 */
package com.daltedex.literaturemodule.book.detail.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.book.detail.contract.BookDetailContract
import com.daltedex.literaturemodule.book.detail.service.BookDetailService
import com.daltedex.literaturemodule.book.store.change.ChangeBookResult
import com.daltedex.literaturemodule.data.net.module.book.BookResult
import io.reactivex.Observable

class BookDetailModel : BaseModel(), BookDetailContract.IModel {

    /**
     * Created once per model instance from the shared Retrofit instance, and reused by both
     * requests below.
     */
    private val service: BookDetailService = RetrofitHolder.mRetrofit.create(BookDetailService::class.java)


    override fun fetchBookDetail(id: Long): Observable<BookResult> {
        return service.fetchBook(SPUtil.inst.authToken, id).map(HttpResultFunc<BookResult>())
    }

    override fun fetchRecommendChangeBooks(): Observable<ChangeBookResult> {
        return service.fetchChange (SPUtil.inst.authToken).map(HttpResultFunc<ChangeBookResult>())
    }

}
