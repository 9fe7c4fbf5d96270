/*
 * Backs the welfare center through WelfareCenterContract. Sign-in, a paged task list and task
 * status changes all go to WelfareCenterService with the auth token read from SPUtil at call time.
 * Each reply is mapped through HttpResultFunc into its typed result. Nothing is cached, so every
 * call makes a new request.
 */
package com.daltedex.literaturemodule.reward.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.data.net.module.reward.welfare.ChangeTaskStatusResult
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInResult
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResult
import com.daltedex.literaturemodule.reward.contract.WelfareCenterContract
import com.daltedex.literaturemodule.reward.service.WelfareCenterService

import io.reactivex.Observable

class WelfareCenterModel : BaseModel(), WelfareCenterContract.IModel {

    override fun signIn(): Observable<SignInResult> {
        return service.signIn(SPUtil.inst.authToken).map(HttpResultFunc<SignInResult>())
    }

    override fun fetchTaskCenter(pageIndex: Int): Observable<WelfareCenterResult> {
        return service.fetchTaskCenter(SPUtil.inst.authToken, pageIndex).map(HttpResultFunc<WelfareCenterResult>())
    }

    /**
     * The whole taskId array goes out in a single request with one actionType, so all the listed
     * tasks get the same action.
     */
    override fun fetchChangeTaskStatus(taskId: IntArray, actionType: String): Observable<ChangeTaskStatusResult> {
        return service.fetchChangeTaskStatus(SPUtil.inst.authToken, taskId, actionType).map(HttpResultFunc<ChangeTaskStatusResult>())
    }

    @get:Synchronized
    val service: WelfareCenterService
        get() = RetrofitHolder.mRetrofit.create(WelfareCenterService::class.java)
}
