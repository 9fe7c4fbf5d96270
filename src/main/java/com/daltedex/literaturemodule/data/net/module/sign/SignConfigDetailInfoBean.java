/*
 * Holds the sign-in details that Gson maps from the server's snake_case JSON keys. SignResult
 * nests this bean under sign_in_result, and this bean nests today's rewards as a
 * SignConfigTodaySignInRewardInfoBean.
 */
package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 调用服务器签到返回的数据bean
 *  签到规则显示的bean
 */
public class SignConfigDetailInfoBean implements Serializable {

    @SerializedName("sign_in_total_days")
    public int signInTotalDays;
    @SerializedName("today_sign_in_reward_info")
    public SignConfigTodaySignInRewardInfoBean todaySignInRewardInfo;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("get_phone_chip_day_num")
    public List<Integer> getPhoneChipDayNum;
    @SerializedName("top_hint_show_status")
    public int topHintShowStatus;

}
