/*
 * Backs the store screen with two StoreService requests: fetchStore asks for one page through
 * fetchStore2, and onCasual calls fetchChange2. Each request sends the auth token read from SPUtil
 * at call time and maps the reply through HttpResultFunc.
 */
package com.daltedex.literaturemodule.book.store.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.book.store.change.ChangeBookResult2
import com.daltedex.literaturemodule.book.store.contract.StoreContainerContract
import com.daltedex.literaturemodule.book.store.service.StoreService
import com.daltedex.literaturemodule.data.net.module.store2.StoreResult2
import io.reactivex.Observable

class StoreContainerModel : BaseModel(), StoreContainerContract.IModel {
    /**
     * Created at construction, so RetrofitHolder.mRetrofit must be set before this model exists,
     * or the !! throws.
     */
    private var service: StoreService =
            RetrofitHolder.mRetrofit!!.create(StoreService::class.java)

    override fun fetchStore(page: Int): Observable<StoreResult2> {
        // The page number is passed as given, next to a fixed 3.
        return service.fetchStore2(SPUtil.inst.authToken, page, 3).map(HttpResultFunc<StoreResult2>())
    }

    override fun onCasual(): Observable<ChangeBookResult2> {
        return service.fetchChange2(SPUtil.inst.authToken).map(HttpResultFunc<ChangeBookResult2>())
    }
}
