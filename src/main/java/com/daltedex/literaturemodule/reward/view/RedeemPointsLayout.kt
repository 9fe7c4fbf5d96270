/*
 * Lists the redemption rules from a RedeemConfigResult as rows, each with a button that opens a
 * RedeemDialogFragment, and handles the outcome through callbacks built in init. On a successful
 * redemption, a rule tipped "新用户专享" is removed from the shared result and the list is rebuilt. The
 * remaining rules are then posted on RxBus under RXBUS_KEY_REDEEM_RULE_LIST. The user's ad-free
 * time and points are stored, and a success dialog opens whose callback closes the activity and
 * opens the reading page. The context is cast to RedeemActivity throughout, so the layout must be
 * hosted there.
 */
package com.daltedex.literaturemodule.reward.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResult
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResult
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.reward.dialog.RedeemDialogFragment
import com.daltedex.literaturemodule.reward.dialog.RedeemSuccessDialogFragment
import com.daltedex.literaturemodule.reward.redeem.RedeemActivity
import com.daltedex.literaturemodule.user.account.UserManager

class RedeemPointsLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Kept so redeemOK can remove a rule from it and re-render, and so each button passes the
     * latest result to the dialog.
     */
    var mResult: RedeemConfigResult? = null
    var mContainer: LinearLayout? = null
    var mCallback: RedeemDialogFragment.RedeemCallback
    /**
     * Assigned in init after mCallback, which is fine because mCallback only reads it when a
     * redemption completes.
     */
    lateinit var mRedeemSuccessDialogCallback: RedeemSuccessDialogFragment.RedeemSuccessDialogCallback

    companion object {
        const val RXBUS_KEY_REDEEM_RULE_LIST = "redeem_rule_list_change"
    }

    init {
        inflate(context, R.layout.reward_redeem_points_layout, this)
        mContainer = findViewById(R.id.container)

        mCallback = object : RedeemDialogFragment.RedeemCallback {
            override fun redeemOK(bean: ExchangeRulesBean, result: RedeemResult) {
                if (context == null) {
                    return
                }
                val redeemActivity = context as RedeemActivity
                // Once the activity is finishing, nothing from the result is applied, including
                // the points and ad-free time.
                if (redeemActivity.isFinishing) {
                    return
                }

                // Only an exact tip match removes the rule, so a new-user offer disappears after
                // one redemption; removal relies on the bean's equality within the list.
                if ("新用户专享" == bean.tips) {
                    mResult?.exchangeRules?.remove(bean)
                    // Rebuilds the rows from the same result object, which now lacks the redeemed
                    // rule.
                    updateUI(mResult!!)
                    RxBus.getIns().post(RXBUS_KEY_REDEEM_RULE_LIST, mResult?.exchangeRules)
                }

                UserManager.setNoAdOverTime(result.noAdsTime)
                UserManager.setUserPoints(result.currentPoints)
                val newInstance = RedeemSuccessDialogFragment.newInstance(result.timeShow, mRedeemSuccessDialogCallback)
                newInstance.show(redeemActivity.supportFragmentManager, "RedeemSuccessDialogFragment")
            }
        }

        mRedeemSuccessDialogCallback = object : RedeemSuccessDialogFragment.RedeemSuccessDialogCallback {
            override fun goToReading() {
                if (context == null) {
                    return
                }
                val redeemActivity = context as RedeemActivity
                redeemActivity.finish()
                IntentUtils.startPageIntent(0)
            }
        }
    }

    fun updateUI(result: RedeemConfigResult) {
        mResult = result;
        // If the rules are null, the method returns before clearing, so the old rows stay even
        // though mResult was already replaced.
        var exchangeRules = mResult?.exchangeRules ?: return
        mContainer?.removeAllViews()
        val size = exchangeRules.size
        for (i in 0 until size) {
            val bean = exchangeRules[i]
            val itemView = LayoutInflater.from(context).inflate(R.layout.reward_redeem_points_layout_item, mContainer, false)
            val title = itemView.findViewById<TextView>(R.id.title)
            val points = itemView.findViewById<TextView>(R.id.points)
            val button = itemView.findViewById<ImageView>(R.id.bt)
            val new_user_tag = itemView.findViewById<ImageView>(R.id.new_user_tag)
            val hot_tag = itemView.findViewById<ImageView>(R.id.hot_tag)
            val line = itemView.findViewById<View>(R.id.line)
            title.text = bean.title
            points.text = bean.subtitle
            // Hides the divider under the last row.
            if (i == exchangeRules.size - 1) {
                line.visibility = View.GONE
            }
            // An empty tip or an unknown tip shows neither badge, and exactly one badge shows for
            // the two recognised tips.
            if (TextUtils.isEmpty(bean.tips)) {
                new_user_tag.visibility = View.GONE
                hot_tag.visibility = View.GONE
            } else if ("新用户专享" == bean.tips) {
                new_user_tag.visibility = View.VISIBLE
                hot_tag.visibility = View.GONE
            } else if ("热门" == bean.tips) {
                new_user_tag.visibility = View.GONE
                hot_tag.visibility = View.VISIBLE
            } else {
                new_user_tag.visibility = View.GONE
                hot_tag.visibility = View.GONE
            }
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AccountUtil.isLogged()) {
                        // Logged-in users get the dialog and the login-click event, and guests are
                        // sent to login; the all-click event below is recorded in both cases.
                        RedeemDialogFragment.newInstance(mResult!!, bean, mCallback).show((context as RedeemActivity).supportFragmentManager, "RedeemDialogFragment")
                        Stat.record("path_redeem", "key_redeem_login_button_click", bean.id)
                    } else {
                        IntentHelper.toLogin(v!!.context)
                    }
                    Stat.record("path_redeem", "key_redeem_all_button_click", bean.id)
                }

            })
            mContainer?.addView(itemView)
        }
    }

    override fun onClick(v: View?) {

    }
}
