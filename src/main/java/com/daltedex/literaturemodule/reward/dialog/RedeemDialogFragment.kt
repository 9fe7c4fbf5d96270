/*
 * Shows a bottom-anchored dialog that lets the user spend points on one exchange rule.
 * `newInstance` stores the config, the rule and a callback. `onCreateView` fills in the title, the
 * details and a button label chosen by the user's current points. A tap on the button either opens
 * the welfare screen or starts a redemption: `loading` starts a dot-animation ticker and
 * `fetchRedeem` sends the request. On success the callback is called and the dialog closes. On
 * failure the button is reset so the user can retry. Both subscriptions share
 * `mCompositeDisposable`, which `onDetach` disposes while dropping the callback.
 */
package com.daltedex.literaturemodule.reward.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResult
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResult
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.reward.model.RedeemModel
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.permission.utils.ResUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RedeemDialogFragment : DialogFragment(), View.OnClickListener {

    companion object {
        /**
         * The values are assigned straight to fields, not put in an arguments bundle, so they
         * exist only on this instance; a fragment the system re-creates starts with them null, and
         * `onCreateView` dismisses in that case.
         */
        fun newInstance(
                redeemConfigResult: RedeemConfigResult, bean: ExchangeRulesBean, callback: RedeemCallback
        ): RedeemDialogFragment {
            val fragment = RedeemDialogFragment()
            fragment.mRedeemConfigResult = redeemConfigResult
            fragment.mExchangeRulesBean = bean
            fragment.mRedeemCallback = callback
            return fragment
        }
    }


    private var mRedeemConfigResult: RedeemConfigResult? = null

    var mExchangeRulesBean: ExchangeRulesBean? = null

    private var mTvRedeemTitle: TextView? = null
    private var mTvRedeemDetails: TextView? = null
    var mTvDoRedeem: TextView? = null

    /**
     * Set on the first accepted tap and cleared only by the failure handler, so repeated taps
     * during a request start nothing; success leaves it set because the dialog is dismissed.
     */
    var isLoading = false

    /**
     * Holds both the ticker and the network subscription. The failure path uses `clear` so the
     * composite can be reused for a retry, while `onDetach` uses `dispose` to end it for good.
     */
    private val mCompositeDisposable = CompositeDisposable()

    var mRedeemCallback: RedeemCallback? = null

    private var mModel = RedeemModel()

    interface RedeemCallback {
        fun redeemOK(bean: ExchangeRulesBean, result: RedeemResult)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Zero decor padding, a transparent background and `MATCH_PARENT` width let the layout
        // span the screen edge to edge, pinned to the bottom.
        dialog.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                height = LinearLayout.LayoutParams.WRAP_CONTENT
                width = LinearLayout.LayoutParams.MATCH_PARENT
                windowAnimations = R.style.BottomDialogAnimation
            }
        }
        mModel.onCreate()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_do_redeem -> {
                val userPoints = UserManager.getUserPoints()
                // Points are read again at tap time rather than taken from the label set in
                // `onCreateView`. Equality is enough: 100 points against a `needPoints` of 100
                // starts the redemption.
                if (userPoints >= (mExchangeRulesBean!!.needPoints)) {
                    if (!isLoading) {
                        isLoading = true
                        loading()
                        Stat.record("path_redeem", "key_redeem_dialog", mExchangeRulesBean!!.id)
                    }

                } else {
                    val context = v.context
                    // With too few points no request is made; the user is sent elsewhere and the
                    // dialog stays open.
                    IntentHelper.toWelfare(context)
                }
            }
            R.id.iv_close -> {
                dismissAllowingStateLoss()
            }
        }
    }

    fun loading() {
        // Animate the button text with 1 to 3 dots while the redeem request runs
        Observable.interval(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onNext(t: Any) {
                        // The interval emits 0, 1, 2, ... every 500 ms. For example, tick 4 gives
                        // 4 % 3 = 1, which shows two dots. The first change appears only after 500
                        // ms.
                        val i = (t as Long  %3).toInt()
                        // Ticks that arrive after the fragment is detached, or while the host
                        // activity is finishing, are ignored so no view is touched.
                        if (activity == null){
                            return
                        }
                        if (activity!!.isDestroyed || activity!!.isFinishing){
                            return
                        }
                        when (i) {
                            0 -> {
                                mTvDoRedeem?.text = "正在兑换."
                            }
                            1 -> {
                                mTvDoRedeem?.text = "正在兑换.."
                            }
                            else -> {
                                mTvDoRedeem?.text = "正在兑换..."
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (activity == null){
                            return
                        }
                        if (activity!!.isDestroyed || activity!!.isFinishing){
                            return
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Registering the ticker here lets a failure or `onDetach` stop it.
                        mCompositeDisposable.add(d)
                    }


                })
        // The request starts right after the ticker, so the animation runs for as long as the
        // request is pending.
        fetchRedeem("${mExchangeRulesBean!!.id}")
    }


    private fun fetchRedeem(id: String) {
        mModel.fetchRedeem(id)
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx {
                        // Adding the request's disposable means `onDetach` cancels an unfinished
                        // redemption.
                        mCompositeDisposable.add(it)
                    }
                    onNextEx {
                        if (activity == null){
                            return@onNextEx
                        }
                        if (activity!!.isDestroyed || activity!!.isFinishing){
                            return@onNextEx
                        }
                        // The callback runs before dismissal. The ticker is not cleared on this
                        // path and stops only when `onDetach` disposes the composite.
                        mRedeemCallback?.redeemOK(mExchangeRulesBean!!, it)
                        dismissAllowingStateLoss()
                    }
                    onErrorEx {
                        if (activity == null){
                            return@onErrorEx
                        }
                        if (activity!!.isDestroyed || activity!!.isFinishing){
                            return@onErrorEx
                        }
                        // Clearing stops the ticker before the label is restored; otherwise the
                        // next tick would overwrite the restored text.
                        mCompositeDisposable.clear()
                        ToastUtil.show("兑换失败")
                        // Restores the same label `onCreateView` shows for a user with enough
                        // points, then re-enables taps through `isLoading`.
                        mTvDoRedeem?.text = ResUtils.getString(R.string.A_000062, mExchangeRulesBean?.subtitle + "")
                        isLoading = false
                    }
                }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Guards against a re-created instance whose fields were never set, so the `!!` reads
        // below cannot throw.
        if (mExchangeRulesBean == null) {
            dismissAllowingStateLoss()
            return null
        }
        val view = inflater.inflate(R.layout.dialog_redeem, container, false)
        mTvRedeemTitle = view.findViewById<TextView>(R.id.tv_redeem_title)
        mTvRedeemDetails = view.findViewById<TextView>(R.id.tv_redeem_details)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)
        mTvDoRedeem = view.findViewById<TextView>(R.id.tv_do_redeem)
        mTvDoRedeem?.setOnClickListener(this)

        // Appending an empty string turns a null title into the text "null" instead of failing.
        mTvRedeemTitle?.text = mExchangeRulesBean?.title + ""
        val timeShow = mExchangeRulesBean?.timeShow + ""
        mTvRedeemDetails?.text = ResUtils.getString(R.string.A_000061, timeShow, timeShow)

        val userPoints = UserManager.getUserPoints()
        // The label is chosen once here and is not refreshed if points change while the dialog is
        // open.
        if (userPoints >= (mExchangeRulesBean!!.needPoints)) {
            mTvDoRedeem?.text = ResUtils.getString(R.string.A_000062, mExchangeRulesBean?.subtitle + "")
        } else {
            mTvDoRedeem?.text = ResUtils.getString(R.string.A_000063)
        }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // After disposal, any disposable later added to this composite is disposed at once, so
        // late subscriptions cannot keep the fragment alive.
        mCompositeDisposable.dispose()
        mRedeemCallback = null
    }

}
