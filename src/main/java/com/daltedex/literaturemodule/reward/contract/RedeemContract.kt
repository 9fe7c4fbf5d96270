/*
 * Declares the MVP contract for redeeming points. The model exposes Observables for the redeem
 * configuration and for redeeming one product by id. The presenter loads that configuration. The
 * view receives a configuration either on first load or after a redeem.
 */
package com.daltedex.literaturemodule.reward.contract

import com.daltedex.library.mvp.contract.IModelContract
import com.daltedex.library.mvp.contract.IPresenterContract
import com.daltedex.library.mvp.contract.IViewContract
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResult
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResult

import io.reactivex.Observable

interface RedeemContract {
    interface IPresenter : IPresenterContract {
        fun fetchRedeemConfig(showLoading: Boolean = true)
    }

    interface IModel : IModelContract {
        fun fetchRedeemConfig(): Observable<RedeemConfigResult>
        fun fetchRedeem(productId: String): Observable<RedeemResult>
    }

    interface IView : IViewContract {
        fun loadDataOK(config: RedeemConfigResult)
        fun loadDataAfterRedeem(config: RedeemConfigResult)
    }
}
