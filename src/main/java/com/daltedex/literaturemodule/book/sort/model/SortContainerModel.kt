/*
 * Fetches the book sort list over the network. Each call creates a SortContainerService from the
 * shared Retrofit instance and sends the token inherited from BaseModel. The reply is mapped
 * through HttpResultFunc into an Observable of FetchBookSortResult.
 */
package com.daltedex.literaturemodule.book.sort.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.literaturemodule.book.sort.contract.SortContainerContract
import com.daltedex.literaturemodule.book.sort.service.SortContainerService
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult
import io.reactivex.Observable

class SortContainerModel : BaseModel(), SortContainerContract.IModel {

    @Synchronized
    private fun getService(): SortContainerService {
        return RetrofitHolder.mRetrofit.create(SortContainerService::class.java)
    }

    override fun fetchBookSort(): Observable<FetchBookSortResult> {
        return getService().fetchBookSort(token).map(HttpResultFunc<FetchBookSortResult>())
    }
}
