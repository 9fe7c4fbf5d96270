package com.daltedex.literaturemodule.reward.feedback

import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.exchage.RewardExchangeResultBean
import com.daltedex.literaturemodule.reward.contract.RewardFeedBackContract
import com.daltedex.literaturemodule.reward.presenter.RewardFeedBackPresenter
import com.daltedex.literaturemodule.utils.ImageUtil

/**
 * Claims a lottery prize: the winner's name, phone and address go to POST lottery_center/exchange.
 * Extras: awardUrl (the prize's image), awardName.
 */
class RewardFeedbackActivity : BaseMvpFragmentActivity<RewardFeedBackContract.IPresenter>(), RewardFeedBackContract.IView {

    private var mAwardName: String = ""
    private var mName: EditText? = null
    private var mPhone: EditText? = null
    private var mAddress: EditText? = null
    private var mSubmit: TextView? = null

    override fun getLayoutId(): Int = R.layout.act_reward_feedback

    override fun registerPresenter(): Class<out RewardFeedBackContract.IPresenter> = RewardFeedBackPresenter::class.java

    override fun initView() {
        findViewById<TitleBar>(R.id.titlebarWhite)?.run {
            setTitle("领取奖品")
            setLeftImageVisiable(true)
            setUpLeftImage {
                finish()
                return@setUpLeftImage false
            }
        }
        mAwardName = intent.getStringExtra("awardName") ?: ""
        findViewById<TextView>(R.id.act_reward_feedback_award_name).text = mAwardName
        ImageUtil.load(this, intent.getStringExtra("awardUrl") ?: "", findViewById<ImageView>(R.id.act_reward_feedback_award_image))
        mName = findViewById(R.id.act_reward_feedback_name)
        mPhone = findViewById(R.id.act_reward_feedback_phone)
        mAddress = findViewById(R.id.act_reward_feedback_address)
        mSubmit = findViewById(R.id.act_reward_feedback_submit)
        mSubmit?.setOnClickListener { submit() }
    }

    private fun submit() {
        val name = mName?.text.toString().trim()
        val phone = mPhone?.text.toString().trim()
        val address = mAddress?.text.toString().trim()
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            ToastUtil.show("请填写完整的收货信息")
            return
        }
        mSubmit?.isEnabled = false
        // The prize is named by reward_name; the intent carries no prize type.
        presenter.exchange(0, mAwardName, name, phone, address)
    }

    override fun fetchOK(result: RewardExchangeResultBean) {
        ToastUtil.show("提交成功，奖品将尽快寄出")
        finish()
    }

    override fun fetchOKExisted() {
        ToastUtil.show("该奖品已经领取过了")
        finish()
    }

    override fun fetchFail() {
        mSubmit?.isEnabled = true
        ToastUtil.show("提交失败，请稍后重试")
    }
}
