package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * tasks Bean 类
 */
public class TasksBean implements Serializable {

    @c_2("id")
    public int id;

    @c_2("title")
    public String title;

    @c_2("subtitle")
    public String subtitle;

    @c_2("rewardNum")
    public int rewardNum;

    /**
     * rewardType and taskType are Strings, while taskStatus and jumpTag are ints.
     */
    @c_2("rewardType")
    public String rewardType;

    @c_2("jumpTag")
    public int jumpTag;

    @c_2("taskStatus")
    public int taskStatus;

    @c_2("needReadingMinute")
    public int needReadingMinute;

    @c_2("taskType")
    public String taskType;

    @c_2("usedCount")
    public int usedCount;

    @c_2("limitCount")
    public int limitCount;


    /**
     * Prints only id, title, subtitle, rewardNum, rewardType and taskStatus; jumpTag,
     * needReadingMinute, taskType and the counts are left out.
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
