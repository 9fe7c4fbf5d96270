/*
 * Groups the daily tasks that Gson reads from one JSON object: a list of plain tasks, one
 * reading-task block, and a single sign-in ad video task.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 任务bean类
 */
public class DailyTasksBean implements Serializable {

    /**
     * The mapping follows the annotation value "normalTasks", not the field name, so only the
     * annotation has to match the server key.
     */
    @SerializedName("normalTasks")
    public List<TasksBean> normalTask;

    @SerializedName("readingTasks")
    public ReadingTaskBean readingTask;

    @SerializedName("signAdVideoTask")
    public TasksBean signAdVideoTask;

    @Override
    public String toString() {
        return "DailyTasksBean{" +
                "normalTasks='" + normalTask + '\'' +
                ", readingTasks=" + readingTask +
                '}';
    }
}
