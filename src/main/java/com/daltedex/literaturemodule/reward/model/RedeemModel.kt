/*
 * Exposes the redeem endpoints of WelfareCenterService to RedeemContract: fetchRedeemConfig loads
 * the redeem configuration and fetchRedeem submits one rule id. Both send the auth token read from
 * SPUtil at call time and map the reply through HttpResultFunc.
 */
package com.daltedex.literaturemodule.reward.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResult
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResult
import com.daltedex.literaturemodule.reward.contract.RedeemContract
import com.daltedex.literaturemodule.reward.service.WelfareCenterService

import io.reactivex.Observable

class RedeemModel : BaseModel(), RedeemContract.IModel {
    /**
     * rule_id is forwarded as given, with no empty check.
     */
    override fun fetchRedeem(rule_id: String): Observable<RedeemResult> {
        return service.fetchRedeem(SPUtil.inst.authToken, rule_id).map(HttpResultFunc<RedeemResult>())
    }

    override fun fetchRedeemConfig(): Observable<RedeemConfigResult> {
        return service.fetchRedeemConfig(SPUtil.inst.authToken).map(HttpResultFunc<RedeemConfigResult>())
    }

    /**
     * Recreated on each read; the getter is synchronized on the model.
     */
    @get:Synchronized
    val service: WelfareCenterService
        get() = RetrofitHolder.mRetrofit.create(WelfareCenterService::class.java)
}
