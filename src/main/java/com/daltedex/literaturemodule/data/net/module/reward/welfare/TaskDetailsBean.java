/*
 * Splits task data into a list of new-user tasks and one DailyTasksBean. WelfareCenterResult
 * reaches all of its task data through this object under "taskDetails".
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务bean类
 */
public class TaskDetailsBean implements Serializable {

    /**
     * This field is declared as the concrete ArrayList type, which Gson instantiates directly.
     */
    @SerializedName("newUserTasks")
    public ArrayList<TasksBean> newUserTasks;

    @SerializedName("dailyTasks")
    public DailyTasksBean dailyTasks;

    @Override
    public String toString() {
        return "TaskDetailsBean{" +
                "newUserTasks='" + newUserTasks + '\'' +
                "dailyTasks='" + dailyTasks + '\'' +
                '}';
    }
}
