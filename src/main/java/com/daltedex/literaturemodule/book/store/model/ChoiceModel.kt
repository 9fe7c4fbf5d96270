/*
 * Fetches the choice data from StoreService with the BaseModel token and maps it through
 * HttpResultFunc into a ChoiceBean observable.
 */
package com.daltedex.literaturemodule.book.store.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.literaturemodule.book.store.contract.ChoiceContract
import com.daltedex.literaturemodule.book.store.service.StoreService
import com.daltedex.literaturemodule.data.net.module.choice.ChoiceBean
import io.reactivex.Observable

class ChoiceModel : BaseModel(), ChoiceContract.IModel {

    private val service: StoreService
        get() = synchronized(this) { RetrofitHolder.mRetrofit!!.create(StoreService::class.java) }

    override fun fetchChoice(): Observable<ChoiceBean> {

        return service.fetchChoice(token).map<ChoiceBean>(HttpResultFunc<ChoiceBean>())

    }

}
