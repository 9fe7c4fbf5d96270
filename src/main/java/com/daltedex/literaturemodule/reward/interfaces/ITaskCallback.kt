package com.daltedex.literaturemodule.reward.interfaces

import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean

/**
 * Clicks in the welfare center's task views, handled by the welfare center.
 */
interface ITaskCallback {
    fun clickSignIn()

    fun clickGetNewTaskReward(position: Int, newUserTasks: TasksBean)

    fun clickOpenPermission(position: Int, openPermission: TasksBean)

    fun clickVideoAds(position: Int, normalTask: TasksBean)

    fun clickExtraVideoAd()

    fun clickGetDailyReadingTaskReward(taskIds: IntArray)

    fun changeDailyTaskStatus(unFinishTaskIds: ArrayList<Int>, unclaimedIds: ArrayList<Int>)
}
