/*
 * Holds the reading-task block of DailyTasksBean: a title, a subtitle, an int overall status and
 * the list of individual TasksBean entries, each read by Gson from its matching key.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 阅读任务bean类
 */
public class ReadingTaskBean implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("taskOverallStatus")
    public int taskOverallStatus;

    /**
     * This is null when "tasks" is absent, and an empty list when the JSON array is empty.
     */
    @SerializedName("tasks")
    public List<TasksBean> tasks;

    @Override
    public String toString() {
        return "ReadingTaskBean{" +
                "title='" + title + '\'' +
                "subTitle='" + subTitle + '\'' +
                "taskOverallStatus='" + taskOverallStatus + '\'' +
                "tasks='" + tasks + '\'' +
                '}';
    }
}
