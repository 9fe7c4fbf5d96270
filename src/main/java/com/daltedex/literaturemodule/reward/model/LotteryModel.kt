/*
 * Wraps the lottery calls of WelfareCenterService as RxJava Observables for LotteryContract. Each
 * method reads the current auth token from SPUtil at call time, calls the service with the fixed
 * "v1" argument and maps the raw response through HttpResultFunc into the typed result.
 */
package com.daltedex.literaturemodule.reward.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryConfigResult
import com.daltedex.literaturemodule.data.net.module.lottery.reward.LotteryResult
import com.daltedex.literaturemodule.reward.contract.LotteryContract
import com.daltedex.literaturemodule.reward.service.WelfareCenterService

import io.reactivex.Observable

class LotteryModel: BaseModel(),LotteryContract.IModel {

    override fun applyReward(): Observable<LotteryResult> {
           return service.applyReward(SPUtil.inst.authToken , "v1").map(HttpResultFunc<LotteryResult>())
    }

    override fun lotteryEnter(): Observable<LotteryConfigResult> {
          return service.lotteryEnter(SPUtil.inst.authToken , "v1").map(HttpResultFunc<LotteryConfigResult>())
    }

    /**
     * Has no backing field, so each read calls Retrofit create again, under this instance's lock.
     */
    @get:Synchronized
    val service: WelfareCenterService
        get() = RetrofitHolder.mRetrofit.create(WelfareCenterService::class.java)
}
