package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.t.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * 任务bean类
 */
public class DailyTasksBean implements Serializable {

    /**
     * The field name is singular, but toString labels it normalTasks after the annotation string.
     */
    @c_2("normalTasks")
    public List<TasksBean> normalTask;

    @c_2("readingTasks")
    public ReadingTaskBean readingTask;

    /**
     * signAdVideoTask is not part of the toString output.
     */
    @c_2("signAdVideoTask")
    public TasksBean signAdVideoTask;

    @Override
    public String toString() {
        return "DailyTasksBean{" +
                "normalTasks='" + normalTask + '\'' +
                ", readingTasks=" + readingTask +
                '}';
    }
}
