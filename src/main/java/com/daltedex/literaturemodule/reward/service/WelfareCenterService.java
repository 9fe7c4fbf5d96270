/*
 * Declares the Retrofit HTTP endpoints for a task center (enter, change task status, sign in,
 * points history, reward redemption and its rules) and for a lottery center (enter, draw and prize
 * exchange). Retrofit builds the implementation, and each method returns an RxJava Observable
 * whose item is the server body wrapped in BaseHttpResult. Every parameter, including the session
 * token and the user's contact details for an exchange, goes into the query string, even on POST
 * calls. No request is sent until a caller subscribes, and subscribing again sends the request
 * again. The methods share no state, and the interface imposes no order between calls.
 */
package com.daltedex.literaturemodule.reward.service;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryConfigResult;
import com.daltedex.literaturemodule.data.net.module.lottery.reward.LotteryResult;
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsResult;
import com.daltedex.literaturemodule.data.net.module.reward.exchage.RewardExchangeResultBean;
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResult;
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResult;
import com.daltedex.literaturemodule.data.net.module.reward.welfare.ChangeTaskStatusResult;
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInResult;
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WelfareCenterService {

    /**
     * Enters the task center; autoSignIn is passed to the server unchanged as an int, and the
     * shown code gives its values no meaning.
     */
    @GET("/firefly/task_center/enter_task_center_v2")
    Observable<BaseHttpResult<WelfareCenterResult>>
    fetchTaskCenter(@Query("_token") String token, @Query("autoSignIn") int autoSignIn);

    /**
     * Retrofit repeats an array query once per element, so task ids {3, 7} are sent as
     * task_ids=3&task_ids=7 next to one action_type value.
     */
    @POST("/firefly/task_center/change_task_status")
    Observable<BaseHttpResult<ChangeTaskStatusResult>>
    fetchChangeTaskStatus(@Query("_token") String token,  @Query("task_ids") int[] id, @Query("action_type") String action);

    /**
     * Only the token is sent; the result type is SignInResult.
     */
    @POST("/firefly/task_center/sign_in")
    Observable<BaseHttpResult<SignInResult>>
    signIn(@Query("_token") String token);

    /**
     * Paging is left to the server: the page and count values go through unchanged, for example
     * page=2&count=20.
     */
    @GET("/firefly/task_center/points_history")
    Observable<BaseHttpResult<PointsDetailsResult>>
    fetchPointsDetails(@Query("_token") String token,
                       @Query("page") int page,
                       @Query("count") int count);

    /**
     * The rule id travels as a string query parameter next to the token.
     */
    @POST("/firefly/task_center/exchange_reward_v2")
    Observable<BaseHttpResult<RedeemResult>>
    fetchRedeem(@Query("_token") String token,
                @Query("rule_id") String ruleId);

    /**
     * Uses GET with only the token and yields a RedeemConfigResult.
     */
    @GET("/firefly/task_center/points_exchange_rule_v2")
    Observable<BaseHttpResult<RedeemConfigResult>>
    fetchRedeemConfig(@Query("_token") String token);



    /**
     * 转盘抽奖位置
     *
     * @param token
     * @return
     */
    @GET("/firefly/lottery_center/enter_v2")
    Observable<BaseHttpResult<LotteryConfigResult>>
    lotteryEnter(@Query("_token") String token,
                 @Query("version") String version);

    /**
     * 提交我要抽奖
     *
     * @param token
     * @return
     */
    @POST("/firefly/lottery_center/get_reward_v2")
    Observable<BaseHttpResult<LotteryResult>>
    applyReward(@Query("_token") String token,
                @Query("version") String version);



    /**
     * 兑换
     *
     * @param token
     * @return
     */
    @POST("/firefly/lottery_center/exchange")
    Observable<BaseHttpResult<RewardExchangeResultBean>>
    exchange(@Query("_token") String token,
             @Query("version") String version,
             @Query("reward_type") int rewardType,
             @Query("reward_name") String rewardName,
             @Query("username") String username,
             @Query("phone") String phone,
             @Query("address") String address,
             @Query("alipay") String alipay,
             @Query("wechat") String wechat);
}
