/*
 * A Gson-mapped task entry that pairs three reward text fields with an integer claim state; it is
 * Serializable, so it can be stored in a Bundle.
 */
package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 任务列表接口读到的数据，里面包含奖品信息和领取状态
 */
public class SignConfigTaskInfoBean implements Serializable {
    @SerializedName("reward_subtitle")
    public String rewardSubtitle;
    @SerializedName("reward_desc")
    public String rewardDesc;
    //0 - 未完成 1 - 可以领取 2 - 已经领取
    @SerializedName("reward_get_status")
    public int rewardGetStatus;
    @SerializedName("reward_title")
    public String rewardTitle;
}
