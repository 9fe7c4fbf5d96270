package com.daltedex.literaturemodule.reward.contract

import com.daltedex.library.mvp.contract.IModelContract
import com.daltedex.library.mvp.contract.IPresenterContract
import com.daltedex.library.mvp.contract.IViewContract
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsResult
import io.reactivex.Observable

interface PointsDetailsContract {
    interface IPresenter : IPresenterContract {
        fun fetchPointsDetails(pageIndex: Int, pageSize: Int)
    }

    interface IModel : IModelContract {
        fun fetchPointsDetails(pageIndex: Int, pageSize: Int): Observable<PointsDetailsResult>
    }

    interface IView : IViewContract {
        fun fetchingPointDetail()
        fun onFetchPointsDetailSuccess(result: PointsDetailsResult)
        fun onFetchPointsDetailFailure(errorCode: Int)
    }
}
