/*
 * Loads user info through MineService and maps the reply through HttpResultFunc.
 */
package com.daltedex.literaturemodule.user.mine.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.data.net.module.account.UserInfoResult
import com.daltedex.literaturemodule.user.mine.service.MineService
import io.reactivex.Observable

class UserModel : BaseModel() {

    @Synchronized private fun getService(): MineService {
        return RetrofitHolder.mRetrofit.create(MineService::class.java)
    }

    fun fetchUserInfo(noLoginUserId: String): Observable<UserInfoResult> {
        // Unlike the other models, the token is read from SPUtil at call time rather than taken
        // from BaseModel, and noLoginUserId is sent alongside it.
        return getService().fetchUserInfo(SPUtil.inst.authToken, noLoginUserId)
                .map(HttpResultFunc<UserInfoResult>())
    }
}
