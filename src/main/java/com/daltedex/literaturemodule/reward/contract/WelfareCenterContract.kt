package com.daltedex.literaturemodule.reward.contract

import com.daltedex.library.mvp.contract.IModelContract
import com.daltedex.library.mvp.contract.IPresenterContract
import com.daltedex.library.mvp.contract.IViewContract
import com.daltedex.literaturemodule.data.net.module.reward.welfare.ChangeTaskStatusResult
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInResult
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResult
import io.reactivex.Observable

interface WelfareCenterContract {
    interface IPresenter : IPresenterContract {
        fun fetchTaskCenter()
        fun changeTaskStatus(taskId: IntArray, actionType: String, taskType: String)
        fun signIn()
    }

    interface IModel : IModelContract {
        fun fetchTaskCenter(pageIndex: Int): Observable<WelfareCenterResult>
        fun fetchChangeTaskStatus(taskId: IntArray, actionType: String): Observable<ChangeTaskStatusResult>
        fun signIn(): Observable<SignInResult>
    }

    interface IView : IViewContract {
        fun showSignInDialog(continueSignInCount: Int, addPoints: Int)
        fun onFetchTaskCenterSuccess(welfareCenterResult: WelfareCenterResult)
        fun signInSuccess(result: SignInResult)
        fun signInFailed()
        fun finishFirstRead10Min(firstRead: TasksBean)
        fun finishFirstAddBook2SelfTask(addShelf: TasksBean)
        fun onFinishTaskSuccess(changeTaskStatusResult: ChangeTaskStatusResult, taskType: String)
        fun onFinishTaskFailed()
        fun onGetRewardSuccess(changeTaskStatusResult: ChangeTaskStatusResult, taskType: String)
        fun onGetRewardFailed()
        fun onResetTaskSuccess(changeTaskStatusResult: ChangeTaskStatusResult, taskType: String)
        fun onResetTaskFailed()
    }
}
