/*
 * Sends read-page feedback: readPageFeedback passes the inherited token and the bean to
 * ReadService and maps the reply through HttpResultFunc into an Empty stream.
 */
package com.daltedex.literaturemodule.book.read.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.Empty
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.literaturemodule.book.read.contract.ReadReedBackContract
import com.daltedex.literaturemodule.book.read.service.ReadService
import com.daltedex.literaturemodule.data.net.module.readfeedback.ReadFeedback
import io.reactivex.Observable

class ReadFeedBackModel : BaseModel(), ReadReedBackContract.IModel {

    override fun readPageFeedback(bean: ReadFeedback): Observable<Empty> {
        return getService()
            .readPageFeedback(token, bean)
            .map(HttpResultFunc<Empty>())
    }

    /**
     * Builds a new service proxy from the shared Retrofit instance on every call, locking on this
     * model while it does so.
     */
    @Synchronized
    private fun getService(): ReadService {
        return RetrofitHolder.mRetrofit.create(ReadService::class.java)
    }
}
