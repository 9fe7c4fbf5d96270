/*
 * Supplies the paged points history for PointsDetailsContract as an Observable, reading the auth
 * token from SPUtil on each call and mapping the response through HttpResultFunc.
 */
package com.daltedex.literaturemodule.reward.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsResult
import com.daltedex.literaturemodule.reward.contract.PointsDetailsContract
import com.daltedex.literaturemodule.reward.service.WelfareCenterService

import io.reactivex.Observable

class PointsDetailsModel : BaseModel(), PointsDetailsContract.IModel {

    /**
     * pageIndex and pageSize go to the service unchanged, with no range checks here.
     */
    override fun fetchPointsDetails(pageIndex: Int, pageSize: Int): Observable<PointsDetailsResult> {
        return service.fetchPointsDetails(SPUtil.inst.authToken, pageIndex, pageSize).map(HttpResultFunc<PointsDetailsResult>())
    }

    @get:Synchronized
    val service: WelfareCenterService
        get() = RetrofitHolder.mRetrofit.create(WelfareCenterService::class.java)
}
