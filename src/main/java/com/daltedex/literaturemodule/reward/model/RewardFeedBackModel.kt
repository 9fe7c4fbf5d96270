/*
 * Sends a reward exchange request built from the recipient's form data and returns the mapped
 * RewardExchangeResultBean as an Observable for RewardFeedBackContract.
 */
package com.daltedex.literaturemodule.reward.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.data.net.module.reward.exchage.RewardExchangeResultBean
import com.daltedex.literaturemodule.reward.contract.RewardFeedBackContract
import com.daltedex.literaturemodule.reward.service.WelfareCenterService

import io.reactivex.Observable

class RewardFeedBackModel : BaseModel(), RewardFeedBackContract.IModel {

    /**
     * Arguments keep the service's order: token, the fixed "v1", rewardId, rewardName, name, phone
     * and address. The two fixed empty-string arguments at the end cannot be set by the caller.
     */
    override fun exchange(rewardId: Int, rewardName: String, name: String, phone: String, address: String): Observable<RewardExchangeResultBean> {
        return service.exchange(SPUtil.inst.authToken, "v1", rewardId, rewardName, name, phone, address, "", "").map(HttpResultFunc<RewardExchangeResultBean>())
    }

    @get:Synchronized
    val service: WelfareCenterService
        get() = RetrofitHolder.mRetrofit.create(WelfareCenterService::class.java)
}
