package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.t.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务bean类
 */
public class TaskDetailsBean implements Serializable {

    /**
     * Declared as ArrayList rather than List, so only an ArrayList or a subclass can be assigned.
     */
    @c_2("newUserTasks")
    public ArrayList<TasksBean> newUserTasks;

    @c_2("dailyTasks")
    public DailyTasksBean dailyTasks;

    @Override
    public String toString() {
        return "TaskDetailsBean{" +
                "newUserTasks='" + newUserTasks + '\'' +
                "dailyTasks='" + dailyTasks + '\'' +
                '}';
    }
}
