/*
 * Turns the two search requests into Retrofit calls on SearchService, each sending the stored auth
 * token and an action name, and maps each response through HttpResultFunc into an Observable list.
 */
package com.daltedex.literaturemodule.search.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.data.net.module.search.SearchHotTagResult
import com.daltedex.literaturemodule.data.net.module.search.SearchResult
import com.daltedex.literaturemodule.search.contract.SearchContract
import com.daltedex.literaturemodule.search.service.SearchService

class SearchModel : BaseModel(), SearchContract.IModel {

    private val service: SearchService = RetrofitHolder.mRetrofit.create(SearchService::class.java)

    override fun searchBook(keyWord: String): io.reactivex.Observable<List<SearchResult>> {
        // The !! throws a NullPointerException if SPUtil.inst is null when this is called.
        return service.searchBook(SPUtil.inst!!.authToken,"search_book",keyWord).map(HttpResultFunc())
    }

    override fun searchBookHotTag(): io.reactivex.Observable<List<SearchHotTagResult>> {
        // The hot-tag request sends an empty keyword.
        return service.searchBookHotTag(SPUtil.inst!!.authToken,"get_hot_search_tag","").map(HttpResultFunc())
    }
}
