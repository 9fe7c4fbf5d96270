/*
 * Fetches the ranked books for one sort id over the network. Each call creates a
 * SortContainerService from the shared Retrofit instance, and the reply is mapped through
 * HttpResultFunc into an Observable of FetchRankResult.
 */
package com.daltedex.literaturemodule.book.sort.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.literaturemodule.book.sort.contract.SortRankContract
import com.daltedex.literaturemodule.book.sort.service.SortContainerService
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult
import io.reactivex.Observable

class SortRankModel : BaseModel(), SortRankContract.IModel {

    @Synchronized
    private fun getService(): SortContainerService {
        return RetrofitHolder.mRetrofit.create(SortContainerService::class.java)
    }

    override fun fetchRankBySort(sortId: Int): Observable<FetchRankResult> {
        // The token inherited from BaseModel is sent along with sortId.
        return getService().fetchRankBySort(token, sortId).map(HttpResultFunc<FetchRankResult>())
    }
}
