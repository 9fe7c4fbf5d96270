/*
 * Runs the requests behind the task center screen: loading the task center, signing in and
 * changing a task's status. Each request goes through the model, runs on an IO scheduler, delivers
 * results on the main thread, is bound to the view's lifecycle, and reports its outcome to the
 * view. After task center data arrives, init hands it to the view. It then checks two new-user
 * tasks against progress stored on the device and asks the view to finish any that qualify.
 */
package com.daltedex.literaturemodule.reward.presenter

import android.text.TextUtils
import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResult
import com.daltedex.literaturemodule.reward.contract.WelfareCenterContract
import com.daltedex.literaturemodule.reward.model.WelfareCenterModel
import com.daltedex.literaturemodule.user.account.UserManager

class WelfareCenterPresenter constructor() : BaseMvpPresenter<WelfareCenterContract.IView, WelfareCenterContract.IModel>(), WelfareCenterContract.IPresenter {

    /**
     * Tells the base presenter which model class backs this presenter.
     */
    override fun registerModel(): Class<out WelfareCenterContract.IModel> {
        return WelfareCenterModel::class.java
    }

    companion object {

        private val TAG = WelfareCenterPresenter::class.java.simpleName

        /**
         * Action type values that changeTaskStatus matches to choose which view callback to call.
         */
        private val FINISH_TASK = "finish_task"

        private val GET_REWARD = "get_reward"

        private val RESET = "reset"
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    override fun fetchTaskCenter() {
        this.model.fetchTaskCenter(0)
                .compose(RxUtils.bindToLifecycle(this.view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx {
                        this@WelfareCenterPresenter.view.showLoading()
                    }
                    onNextEx { result ->
                        if (!TextUtils.isEmpty(result.encryptUserId)) {
                            UserManager.setEncryptUserId(result.encryptUserId)
                        }
                        // Runs after the id is stored, so the view and the task checks see the
                        // updated user.
                        init(result)
                    }
                    onCompleteEx {}
                    onErrorEx {
                        this@WelfareCenterPresenter.view.showError(it.errorMsg!!)
                    }
                }

    }

    /**
     * taskType is not sent to the model. It is only passed back to the success callbacks.
     */
    override fun changeTaskStatus(taskId: IntArray, actionType: String, taskType: String) {
        this.model.fetchChangeTaskStatus(taskId, actionType)
                .compose(RxUtils.bindToLifecycle(this.view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx { }
                    onNextEx { result ->
                        this@WelfareCenterPresenter.view.let {
                            // The when has no else branch, so an actionType other than the three
                            // constants reaches no view callback.
                            when (actionType) {
                                RESET -> it.onResetTaskSuccess(result, taskType)
                                GET_REWARD -> it.onGetRewardSuccess(result, taskType)
                                FINISH_TASK -> it.onFinishTaskSuccess(result, taskType)
                            }
                        }
                    }
                    onCompleteEx {}
                    onErrorEx {
                        this@WelfareCenterPresenter.view.let {
                            // Failure is routed by the same actionType match as success, and an
                            // unmatched type is dropped here too.
                            when (actionType) {
                                RESET -> it.onResetTaskFailed()
                                GET_REWARD -> it.onGetRewardFailed()
                                FINISH_TASK -> it.onFinishTaskFailed()
                            }
                        }
                    }
                }
    }

    override fun signIn() {
        this.model.signIn()
                .compose(RxUtils.bindToLifecycle(this.view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx { }
                    onComplete()
                    onNextEx { result ->
                        this@WelfareCenterPresenter.view.signInSuccess(result)
                    }
                    onErrorEx {
                        this@WelfareCenterPresenter.view.signInFailed()
                    }
                }
    }

    /**
     * The view gets the whole result first, then the add-book check runs, then the read-time
     * check. Each check can call its view method once per matching task.
     */
    internal fun init(result: WelfareCenterResult) {
        view.onFetchTaskCenterSuccess(result)
        finishFirstAddBook2SelfTask(result)
        finishFirstRead10Min(result)
    }

    /**
     * 第一次读10分钟
     */
    private fun finishFirstRead10Min(result: WelfareCenterResult) {
        val newUserTasks = result.taskDetails?.newUserTasks
        if (result.isLogin) {
            // The stored read time is divided by 60 before it is compared with 10 below. A stored
            // 600 passes and 540 does not.
            val readTime = (UserManager.getUserReadTime()) / 60
            if (newUserTasks != null) {
                for (task in newUserTasks) {
                    // Only unfinished tasks (taskStatus 0) with jumpTag 0 qualify. Every matching
                    // task in the list triggers the view, not just the first.
                    if (task != null && task.taskStatus == 0 && task.jumpTag == 0 && readTime >= 10) {
                        view.finishFirstRead10Min(task)
                    }
                }
            }
        }
    }

    /**
     * 第一次添加书籍到书架
     */
    private fun finishFirstAddBook2SelfTask(result: WelfareCenterResult) {
        val newUserTasks = result.taskDetails?.newUserTasks
        // The flag is read from preferences before the login check and defaults to false if it was
        // never written.
        val hasAddOneBook = SPUtil.inst!!.getBoolean("has_add_book_self", false)
        if (result.isLogin) {
            if (newUserTasks != null) {
                for (task in newUserTasks) {
                    // This check is the same as the read-time check, except that jumpTag 2 selects
                    // the task and the preference flag replaces the read-time threshold.
                    if (task != null && task.taskStatus == 0 && task.jumpTag == 2 && hasAddOneBook) {
                        view.finishFirstAddBook2SelfTask(task)
                    }
                }
            }
        }
    }
}
