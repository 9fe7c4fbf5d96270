/*
 * Result body of RewardConfigResponse: a count, the reward_info list, the daily_task list and the
 * daily sign-in block, each mapped from its snake_case key.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResultBean implements Serializable {

    @SerializedName("get_reward_times")
    public int getRewardTimes;
    @SerializedName("reward_info")
    public List<RewardInfoBean> rewardInfoBeanList;
    @SerializedName("daily_task")
    public List<DailyTaskBean> dailyTaskList;
    @SerializedName("daily_sign_in_info")
    public RewardSignInfo dailySignInfo;

}
