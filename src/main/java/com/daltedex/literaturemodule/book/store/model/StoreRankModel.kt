/*
 * Fetches rank data from StoreService for the given list value with the BaseModel token, and maps
 * the reply through HttpResultFunc into a FetchRankResult observable.
 */
package com.daltedex.literaturemodule.book.store.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.literaturemodule.book.store.contract.StoreRankContract
import com.daltedex.literaturemodule.book.store.service.StoreService
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult
import io.reactivex.Observable

class StoreRankModel : BaseModel(), StoreRankContract.IModel {

    private val service: StoreService
        get() =
            synchronized(this) {
                RetrofitHolder.mRetrofit!!.create(StoreService::class.java)
            }

    override fun fetchRankStore(list: Int): Observable<FetchRankResult> {
        return service.fetchRankStore(token,list).map(HttpResultFunc<FetchRankResult>())
    }

}
