/*
 * Sends a book name to the server through MineService with the token from BaseModel, mapping the
 * reply through HttpResultFunc into an Empty result.
 */
package com.daltedex.literaturemodule.user.mine.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.Empty
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.literaturemodule.user.mine.contract.UploadContract
import com.daltedex.literaturemodule.user.mine.service.MineService
import io.reactivex.Observable

class UploadModel : BaseModel(), UploadContract.IModel {
    /**
     * A new service proxy is created from the shared Retrofit instance on every request.
     */
    @Synchronized private fun getService(): MineService {
        return RetrofitHolder.mRetrofit.create(MineService::class.java)
    }

    override fun uploadBook(bookName: String): Observable<Empty> {
        return getService().uploadBook(token, bookName)
                .map(HttpResultFunc<Empty>())
    }
}
