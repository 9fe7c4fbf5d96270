/*
 * Fetches the books for one tag id from StoreService, passing the BaseModel token, and maps the
 * reply through HttpResultFunc into a HotTagResult observable.
 */
package com.daltedex.literaturemodule.book.store.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.literaturemodule.book.store.contract.HotTagContract
import com.daltedex.literaturemodule.book.store.service.StoreService
import com.daltedex.literaturemodule.data.net.module.hottag.HotTagResult
import io.reactivex.Observable

class HotTagModel : BaseModel(),HotTagContract.IModel {
    /**
     * Created once when the model is built, so RetrofitHolder.mRetrofit must already be set then,
     * or construction throws.
     */
    private var service: StoreService =
            RetrofitHolder.mRetrofit!!.create(StoreService::class.java)
    override fun fetchBooksByTagIds(tagIds :Int): Observable<HotTagResult> {
        return service.fetchBooksByTagIds( token,tagIds).map(HttpResultFunc<HotTagResult>())
    }
}
