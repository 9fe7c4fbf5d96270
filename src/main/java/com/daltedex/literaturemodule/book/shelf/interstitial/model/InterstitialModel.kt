/*
 * Fetches app configuration by scene name: the user token and the requested scenes go to
 * BookService, and HttpResultFunc maps the reply into a ConfigResult.
 */
package com.daltedex.literaturemodule.book.shelf.interstitial.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.literaturemodule.data.net.module.config.ConfigResult
import com.daltedex.literaturemodule.data.net.service.BookService
import io.reactivex.Observable

class InterstitialModel : BaseModel() {

    private val service: BookService
        /**
         * Each read creates a new service proxy from the shared Retrofit instance, and access is
         * synchronized.
         */
        @Synchronized get() = RetrofitHolder.mRetrofit.create(BookService::class.java)

    fun fetchAppConfig(scenes: Array<String>): Observable<ConfigResult> {
        return service.fetchAppConfig(token, scenes).map(HttpResultFunc<ConfigResult>())
    }
}
