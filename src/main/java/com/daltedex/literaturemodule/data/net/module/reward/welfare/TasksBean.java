/*
 * Describes one task as Gson reads it: id, texts, reward amount and type, an int jump tag and
 * status, needed reading minutes, task type, and used and limit counts. The same class serves
 * new-user tasks, normal tasks, reading tasks and the sign-in ad video task.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * tasks Bean 类
 */
public class TasksBean implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("rewardNum")
    public int rewardNum;

    @SerializedName("rewardType")
    public String rewardType;

    @SerializedName("jumpTag")
    public int jumpTag;

    @SerializedName("taskStatus")
    public int taskStatus;

    @SerializedName("needReadingMinute")
    public int needReadingMinute;

    @SerializedName("taskType")
    public String taskType;

    @SerializedName("usedCount")
    public int usedCount;

    @SerializedName("limitCount")
    public int limitCount;


    /**
     * toString prints id, title, subtitle, rewardNum, rewardType and taskStatus only. It leaves
     * out jumpTag, needReadingMinute, taskType, usedCount and limitCount.
     */
    @Override
    public String toString() {
        return "TaskDetailsBean{" +
                "id='" + id + '\'' +
                "title='" + title + '\'' +
                "subtitle='" + subtitle + '\'' +
                "rewardNum='" + rewardNum + '\'' +
                "rewardType='" + rewardType + '\'' +
                "taskStatus='" + taskStatus + '\'' +
                '}';
    }
}
