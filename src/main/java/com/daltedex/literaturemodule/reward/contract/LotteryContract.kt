package com.daltedex.literaturemodule.reward.contract

import com.daltedex.library.mvp.contract.IModelContract
import com.daltedex.library.mvp.contract.IPresenterContract
import com.daltedex.library.mvp.contract.IViewContract
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryConfigResult
import com.daltedex.literaturemodule.data.net.module.lottery.reward.LotteryResult
import io.reactivex.Observable

interface LotteryContract {
    interface IPresenter : IPresenterContract {
        fun lotteryEnter()
        fun applyReward()
    }

    interface IModel : IModelContract {
        fun lotteryEnter(): Observable<LotteryConfigResult>
        fun applyReward(): Observable<LotteryResult>
    }

    interface IView : IViewContract {
        fun onLotteryEnterSuccess(result: LotteryConfigResult)
        fun onApplyRewardSuccess(result: LotteryResult)
        fun onApplyRewardFailed()
    }
}
