/*
 * Fetches and uploads the user's reading-interest categories through MineService, sending the
 * token inherited from BaseModel with each call and mapping each raw response through
 * HttpResultFunc.
 */
package com.daltedex.literaturemodule.user.mine.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.Empty
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult
import com.daltedex.literaturemodule.user.mine.contract.ReadInterestContract
import com.daltedex.literaturemodule.user.mine.service.MineService
import io.reactivex.Observable

class ReadInterestModel : BaseModel(), ReadInterestContract.IModel {

    @Synchronized private fun getService(): MineService {
        return RetrofitHolder.mRetrofit.create(MineService::class.java)
    }

    override fun fetchReadInterest(): Observable<FetchBookSortResult> {
        return getService().fetchBookSort(token)
                .map(HttpResultFunc<FetchBookSortResult>())
    }

    override fun uploadReadInterest(ids: String): Observable<Empty> {
        // ids goes up as one string together with the fixed name of the setting being updated.
        return getService().uploadReadReadInterest(token, "set_like_book_b_class_id", ids)
                .map(HttpResultFunc<Empty>())
    }
}
