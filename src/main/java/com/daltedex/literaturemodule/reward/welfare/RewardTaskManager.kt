/*
 * Keeps an in-memory count of welfare task rewards that are finished but not claimed, and the
 * reading-minute goal of the next daily reading task. fetchUserTaskData loads the task center on
 * an io thread and passes it to updateTaskData, which zeroes the counters and recounts them.
 * getNextTaskNeedTimes compares read minutes with the goal and, once it is reached, reports the
 * task finished and recounts. A date saved through SPUtil records whether the reward dialog was
 * shown today.
 */
package com.daltedex.literaturemodule.reward.welfare

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.data.net.module.reward.welfare.DailyTasksBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TaskDetailsBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.reward.model.WelfareCenterModel
import com.daltedex.literaturemodule.user.account.UserManager
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object RewardTaskManager {
    private var mTotalUnclaimed: Int = 0
    private val mModel: WelfareCenterModel by lazy {
        WelfareCenterModel().apply {
            onCreate()
        }
    }
    private var mMaxTaskReadTime: Int = 0

    private var mNextTaskNeedTimes: Int = 0
    private lateinit var mDailyTasks: DailyTasksBean
    private var mFirstNeedReadTask: TasksBean? = null

    fun fetchUserTaskData() {
        if (!AccountUtil.isLogged()) return
        mModel.fetchTaskCenter(0).retryWhen(RetryWithDelay(3, 1000))
                .subscribeOn(Schedulers.io())
                .subscribeNet {
                    onNextEx {
                        updateTaskData(it.taskDetails)
                    }
                }
    }

    fun updateTaskData(taskDetails: TaskDetailsBean) {
        clearUserRewardTaskData()
        mDailyTasks = taskDetails.dailyTasks
        calculateReadingUnclaimed(mDailyTasks)
        calculateNewUserUnclaimed(taskDetails.newUserTasks)
    }

    private fun calculateNewUserUnclaimed(list: List<TasksBean>) {
        list.forEach {
            // status 1: finished but reward not yet claimed
            if (it.taskStatus == 1) {
                mTotalUnclaimed += it.rewardNum
            }
        }
    }


    /**
     * Adds status-1 reading rewards to the total without zeroing it first, so earlier reading
     * rewards must be cleared or subtracted beforehand, as updateTaskData and changeTaskStatus do.
     */
    internal fun calculateReadingUnclaimed(bean: DailyTasksBean) {
        val userReadMinute = UserManager.getUserReadTime() / 60

        bean.readingTask.tasks.forEach {
            if (it.taskStatus == 1) {
                mTotalUnclaimed += it.rewardNum
            }
            mMaxTaskReadTime = it.needReadingMinute
        }
        // With goals of 10, 30 and 60 minutes and 25 minutes read, the first goal above 25 is 30
        // and the max is 60, the last task's value. If every goal is reached, the next goal keeps
        // its previous value.
        mFirstNeedReadTask = bean.readingTask.tasks.find { it.needReadingMinute > userReadMinute }
        mFirstNeedReadTask?.needReadingMinute?.let {
            mNextTaskNeedTimes = it
        }

    }

    /**
     * Returns the minutes left, e.g. 30 - 25 = 5. Zero or less sends the finish request for the
     * pending task.
     */
    fun getNextTaskNeedTimes(): Int {
        val userReadMinute = UserManager.getUserReadTime() / 60 //分钟
        val time = mNextTaskNeedTimes - userReadMinute
        if (time <= 0) {
            mFirstNeedReadTask?.let { nextTask ->
                changeTaskStatus(intArrayOf(nextTask.id), "finish_task")
            }
        }
        return time
    }

    private fun changeTaskStatus(ids: IntArray, status: String) {
        // Captured before the request so the reply marks the task that was asked about.
        // mDailyTasks is lateinit, so updateTaskData must have run before the reply arrives.
        val finishingTask = mFirstNeedReadTask
        mModel.fetchChangeTaskStatus(ids, status)
                .retryWhen(RetryWithDelay(3, 1000))
                .subscribeOn(Schedulers.io())
                .subscribeNet {
                    onNextEx {
                        val task = mDailyTasks
                        // The reading rewards counted before are taken out, since the recount adds them again.
                        task.readingTask.tasks.filter { it.taskStatus == 1 }.forEach { mTotalUnclaimed -= it.rewardNum }
                        finishingTask?.taskStatus = 1
                        calculateReadingUnclaimed(task)
                    }
                }
    }

    /**
     * mMaxTaskReadTime and mFirstNeedReadTask are left as they were.
     */
    fun clearUserRewardTaskData() {
        mNextTaskNeedTimes = 0
        mTotalUnclaimed = 0
    }

    fun getTotalUnclaimed() = mTotalUnclaimed
    fun getMaxTaskReadTime() = mMaxTaskReadTime

    private const val SHOW_REWARD_DIALOG_DATE = "show_reward_dialog_date"

     fun setShowDialogDate() {
        SPUtil.inst.putString(SHOW_REWARD_DIALOG_DATE, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()))
    }

    /**
     * True only when a non-empty stored date equals today's; the empty value written by
     * resetShowDialogDate means not shown.
     */
    fun hasShowDialog(): Boolean {
        val oldDate = SPUtil.inst.getString(SHOW_REWARD_DIALOG_DATE, "")
        if (oldDate!!.isEmpty()) {
            return false
        }
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()) == oldDate
    }

    fun resetShowDialogDate() {
        SPUtil.inst.putString(SHOW_REWARD_DIALOG_DATE, "")
    }
}
