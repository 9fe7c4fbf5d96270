package com.daltedex.literaturemodule.reward.lottery

import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryConfigResult
import com.daltedex.literaturemodule.data.net.module.lottery.reward.LotteryResult
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.reward.contract.LotteryContract
import com.daltedex.literaturemodule.reward.dialog.RewardDialogFragment
import com.daltedex.literaturemodule.reward.presenter.LotteryPresenter
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.ImageUtil

/**
 * The lottery center (GET lottery_center/enter_v2): the prizes, a draw for usePointsNum points
 * (POST lottery_center/get_reward_v2), the user's prizes with their claim button, and the rules.
 */
class LotteryActivity : BaseMvpFragmentActivity<LotteryContract.IPresenter>(), LotteryContract.IView {

    private var mResult: LotteryConfigResult? = null
    private var mPrizeGrid: GridLayout? = null
    private var mPoints: TextView? = null
    private var mDrawButton: TextView? = null
    private var mMyRewardList: LinearLayout? = null
    private var mRules: TextView? = null
    private var mWinners: TextView? = null
    private var mDrawing = false

    override fun getLayoutId(): Int = R.layout.act_lottery

    override fun registerPresenter(): Class<out LotteryContract.IPresenter> = LotteryPresenter::class.java

    override fun initView() {
        findViewById<TitleBar>(R.id.titlebarWhite)?.run {
            setTitle("幸运抽奖")
            setLeftImageVisiable(true)
            setUpLeftImage {
                finish()
                return@setUpLeftImage false
            }
        }
        mPrizeGrid = findViewById(R.id.act_lottery_prize_grid)
        mPoints = findViewById(R.id.act_lottery_points)
        mDrawButton = findViewById(R.id.act_lottery_draw)
        mMyRewardList = findViewById(R.id.act_lottery_my_reward)
        mRules = findViewById(R.id.act_lottery_rules)
        mWinners = findViewById(R.id.act_lottery_winners)
        mDrawButton?.setOnClickListener { draw() }
    }

    override fun initData() {
        presenter.lotteryEnter()
    }

    private fun draw() {
        val result = mResult ?: return
        if (mDrawing) return
        // The first draw is free.
        if (!result.isFirstGetReward && result.currentPoints < result.usePointsNum) {
            ToastUtil.show("积分不足，去福利中心赚积分吧")
            IntentHelper.toWelfare(this)
            return
        }
        mDrawing = true
        presenter.applyReward()
    }

    override fun showError(errMes: String) {
        ToastUtil.show("加载失败，请检查网络后重试")
    }

    override fun onLotteryEnterSuccess(result: LotteryConfigResult) {
        if (isFinishing) return
        mResult = result
        UserManager.setUserPoints(result.currentPoints)
        mPoints?.text = String.format("我的积分：%d", result.currentPoints)
        mDrawButton?.text = String.format("抽奖（%d积分/次）", result.usePointsNum)
        mWinners?.text = result.userGetRewardInfo?.joinToString("\n") ?: ""
        mRules?.text = result.activityRules?.joinToString("\n") ?: ""
        bindPrizes(result, -1)
        bindMyRewards(result)
    }

    private fun bindPrizes(result: LotteryConfigResult, selected: Int) {
        val grid = mPrizeGrid ?: return
        grid.removeAllViews()
        val inflater = LayoutInflater.from(this)
        result.rewardInfo?.forEachIndexed { index, info ->
            val item = inflater.inflate(R.layout.item_lottery_prize, grid, false)
            item.findViewById<TextView>(R.id.item_lottery_prize_desc).text = info.rewardDesc
            ImageUtil.load(this, info.rewardImage ?: "", item.findViewById<ImageView>(R.id.item_lottery_prize_image))
            item.isSelected = index == selected
            grid.addView(item)
        }
    }

    private fun bindMyRewards(result: LotteryConfigResult) {
        val list = mMyRewardList ?: return
        list.removeAllViews()
        val inflater = LayoutInflater.from(this)
        result.myReward?.forEach { reward ->
            val item = inflater.inflate(R.layout.item_lottery_my_reward, list, false)
            item.findViewById<TextView>(R.id.item_lottery_my_reward_desc).text =
                    String.format("%s（%d/%d）", reward.desc, reward.curAwardChipNum, reward.canExchangeAwardChipNum)
            ImageUtil.load(this, reward.rewardImage ?: "", item.findViewById<ImageView>(R.id.item_lottery_my_reward_image))
            val button = item.findViewById<TextView>(R.id.item_lottery_my_reward_button)
            button.text = reward.button
            val canExchange = reward.canExchangeAwardChipNum > 0 && reward.curAwardChipNum >= reward.canExchangeAwardChipNum
            button.isEnabled = canExchange
            button.setOnClickListener {
                IntentHelper.toRewardFeedback(this, reward.rewardImage ?: "", reward.desc ?: "")
            }
            list.addView(item)
        }
    }

    override fun onApplyRewardSuccess(result: LotteryResult) {
        mDrawing = false
        if (isFinishing) return
        val config = mResult ?: return
        val info = config.rewardInfo?.getOrNull(result.rewardIndex)
        bindPrizes(config, result.rewardIndex)
        if (result.noAdsTime > 0) {
            UserManager.setNoAdOverTime(result.noAdsTime)
        }
        if (info == null || info.rewardNum <= 0) {
            RewardDialogFragment.newInstance(RewardDialogFragment.TYPE_NO_REWARD).show(supportFragmentManager, "reward")
        } else {
            ToastUtil.show(result.hint ?: info.hint ?: info.rewardDesc)
        }
        // The points and my prizes changed on the server.
        presenter.lotteryEnter()
    }

    override fun onApplyRewardFailed() {
        mDrawing = false
        if (isFinishing) return
        RewardDialogFragment.newInstance(RewardDialogFragment.TYPE_GET_FAIL).show(supportFragmentManager, "reward")
    }

    override fun onResume() {
        super.onResume()
        mResult?.let { mPoints?.text = String.format("我的积分：%d", it.currentPoints) }
    }

}
