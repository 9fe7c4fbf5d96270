package com.daltedex.literaturemodule.reward.contract

import com.daltedex.library.mvp.contract.IModelContract
import com.daltedex.library.mvp.contract.IPresenterContract
import com.daltedex.library.mvp.contract.IViewContract
import com.daltedex.literaturemodule.data.net.module.reward.exchage.RewardExchangeResultBean
import io.reactivex.Observable

interface RewardFeedBackContract {
    interface IPresenter : IPresenterContract {
        fun exchange(rewardId: Int, rewardName: String, name: String, phone: String, address: String)
    }

    interface IModel : IModelContract {
        fun exchange(rewardId: Int, rewardName: String, name: String, phone: String, address: String): Observable<RewardExchangeResultBean>
    }

    interface IView : IViewContract {
        fun fetchOK(result: RewardExchangeResultBean)
        fun fetchOKExisted()
        fun fetchFail()
    }
}
