package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.t.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * 阅读任务bean类
 */
public class ReadingTaskBean implements Serializable {

    @c_2("title")
    public String title;

    @c_2("subTitle")
    public String subTitle;

    /**
     * An int of its own, separate from the taskStatus of each entry in tasks.
     */
    @c_2("taskOverallStatus")
    public int taskOverallStatus;

    /**
     * Printed through each TasksBean's toString; a null list prints as "null".
     */
    @c_2("tasks")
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
