/*
 * Network access for the shelf screen: it fetches shelf books, the trumpet message and cache
 * removal. Every call sends the auth token from SPUtil.inst and maps its reply through
 * HttpResultFunc into the typed result. The service proxy is created once, when the model is
 * constructed.
 */
package com.daltedex.literaturemodule.book.shelf.model

import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.library.app.AppMaster
import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.WifiUtil
import com.daltedex.literaturemodule.book.shelf.contract.ShelfContract
import com.daltedex.literaturemodule.data.net.module.book.ShelfBooksResult
import com.daltedex.literaturemodule.data.net.module.shelfcache.ShelfCacheResult
import com.daltedex.literaturemodule.data.net.module.trumpet.TrumpetResult
import com.daltedex.literaturemodule.data.net.service.BookService
import com.daltedex.literaturemodule.user.account.UserManager
import io.reactivex.Observable

class ShelfContainerModel : BaseModel(), ShelfContract.IModel {

    private var service: BookService = RetrofitHolder.mRetrofit.create(BookService::class.java)

    /**
     * Besides the token, this sends the stored channel code (empty if unset), the device MAC
     * address and IMEI, and the user's gender as a string.
     */
    override fun fetchShelfBooksFromNet(): Observable<ShelfBooksResult> {
        // Throws UninitializedPropertyAccessException if SPUtil has no instance yet.
        return service.fetchShelfBooks(
                SPUtil.inst.authToken,
                PrefUtil.getKeyString("KEY_CHANNEL_CODE", ""),
                WifiUtil.getMACAddress(AppMaster.applicationContext),
                WifiUtil.getImei(),
                UserManager.userGender.toString())
                .map(HttpResultFunc<ShelfBooksResult>())
    }

    override fun fetchTrumpet(): Observable<TrumpetResult> {
        return service.fetchTrumpet(
                SPUtil.inst.authToken
        ).map(HttpResultFunc<TrumpetResult>())
    }

    /**
     * ids is passed through as one string, unchanged.
     */
    override fun fetchRemoveCache(ids: String): Observable<ShelfCacheResult> {
        return service.fetchShelfBooksRemoveCache(
                SPUtil.inst.authToken,
                ids
        ).map(HttpResultFunc<ShelfCacheResult>())
    }
}
