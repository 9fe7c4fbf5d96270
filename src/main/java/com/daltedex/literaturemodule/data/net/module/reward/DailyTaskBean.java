/*
 * Holds one daily task read from JSON: Gson fills the four fields by the snake_case keys in their
 * @SerializedName annotations, and callers read them through the getters. The setters write the
 * same fields, and toString prints all four for logging.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyTaskBean implements Serializable {

    /**
     * Kept as a String, not a number; if the JSON has no task_reward key, it stays null.
     */
    @SerializedName("task_reward")
    private String taskReward;
    /**
     * A missing key leaves 0 here and in taskRewardType, so a sent 0 cannot be told apart from an
     * absent value.
     */
    @SerializedName("task_finish_condition")
    private int taskFinishCondition;
    @SerializedName("task_desc")
    private String taskDesc;
    @SerializedName("task_reward_type")
    private int taskRewardType;

    public String getTaskDesc() {
        return taskDesc;
    }

    public int getTaskFinishCondition() {
        return taskFinishCondition;
    }

    public String getTaskReward() {
        return taskReward;
    }

    public int getTaskRewardType() {
        return taskRewardType;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public void setTaskFinishCondition(int taskFinishCondition) {
        this.taskFinishCondition = taskFinishCondition;
    }

    public void setTaskReward(String taskReward) {
        this.taskReward = taskReward;
    }

    public void setTaskRewardType(int taskRewardType) {
        this.taskRewardType = taskRewardType;
    }

    @Override
    public String toString() {
        return "DailyTaskBean{" +
                "taskReward='" + taskReward + '\'' +
                ", taskFinishCondition=" + taskFinishCondition +
                ", taskDesc='" + taskDesc + '\'' +
                ", taskRewardType=" + taskRewardType +
                '}';
    }
}
