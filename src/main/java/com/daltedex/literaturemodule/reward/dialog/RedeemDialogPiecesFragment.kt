/*
 * Shows a full-width bottom dialog that spends the user's points on one award-chip item.
 * newInstance stores the config, the chip info and the callback as plain fields, not in the
 * arguments Bundle. onCreateView fills the texts and chooses the button label by whether the
 * user's points reach needPoints. A tap with enough points calls loading(), which starts the dot
 * animation and then fetchRedeem. Success passes the result to the callback and dismisses the
 * dialog, while failure restores the label. Both subscriptions go into mCompositeDisposable, which
 * onDetach disposes.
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
import android.widget.TextView
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResult
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangAwardChipInfo
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResult
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.reward.model.RedeemModel
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.permission.utils.ResUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RedeemDialogPiecesFragment : DialogFragment(),View.OnClickListener {

    private var mRedeemConfigResult: RedeemConfigResult? = null
    var exchangAwardChipInfo: ExchangAwardChipInfo? = null

    private var mTvRedeemTitle: TextView?=null
    private var mTvRedeemDetails: TextView?=null

    var mTvDoRedeem: TextView?=null
    val mCompositeDisposable = CompositeDisposable()
    private var mModel = RedeemModel()
    var mRedeemCallback: RedeemCallback? = null
    /**
     * Set in onClick before a request starts and reset only on failure, because success dismisses
     * the dialog; it keeps repeated taps from starting parallel requests.
     */
    var isLoading = false

    companion object {
        fun newInstance(redeemConfigResult: RedeemConfigResult, bean: ExchangAwardChipInfo, callback: RedeemCallback): RedeemDialogPiecesFragment {
            val fragment = RedeemDialogPiecesFragment()
            fragment.mRedeemConfigResult = redeemConfigResult
            fragment.exchangAwardChipInfo = bean
            fragment.mRedeemCallback=callback
            return fragment
        }

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        val window = dialog.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            // The values are written on the window's own attributes object and then set back on
            // the window below, so the dialog sits at the bottom, full width and wrapping its
            // content.
            lp.run {
                lp.gravity = Gravity.BOTTOM
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.windowAnimations = R.style.BottomDialogAnimation
            }

            window.attributes = lp
        }
        mModel.onCreate()
    }

    override fun onClick(v: View) {
        val resId = v.id
        when (resId) {
            R.id.tv_do_redeem -> {

                // The same check as in onCreateView, so the tap matches the label. For example,
                // with 50 points and needPoints 100, control skips this block and opens the
                // welfare screen instead.
                if (UserManager.getUserPoints() >= exchangAwardChipInfo!!.needPoints) {
                    if (!isLoading){
                        isLoading=true
                        loading()
                        Stat.record("path_redeem","key_redeem_dialog",exchangAwardChipInfo!!.id)
                        return
                    }

                    // A tap while a request is already running is ignored.
                    return
                }
                IntentHelper.toWelfare(v.context)
            }
            R.id.iv_close -> {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewGroup = inflater.inflate(R.layout.dialog_redeem, container,false)
        mTvRedeemTitle = viewGroup.findViewById(R.id.tv_redeem_title)
        mTvRedeemDetails = viewGroup.findViewById(R.id.tv_redeem_details)
        viewGroup.findViewById<View>(R.id.iv_close).setOnClickListener(this)
        mTvDoRedeem = viewGroup.findViewById(R.id.tv_do_redeem)
        mTvDoRedeem?.setOnClickListener(this)

        // onCreateView must still return a view, so the dialog dismisses itself and hands back the
        // inflated layout unfilled.
        if (exchangAwardChipInfo == null) {
            dismissAllowingStateLoss()
            return viewGroup
        }
        mTvRedeemTitle?.text = exchangAwardChipInfo?.title + ""
        mTvRedeemDetails?.text=exchangAwardChipInfo?.exchangeHint + ""
        // Affordable items show A_000062 formatted with the subtitle; otherwise A_000063 is shown,
        // and a tap leads to the welfare screen.
        if (UserManager.getUserPoints() >= exchangAwardChipInfo!!.needPoints){
            mTvDoRedeem?.text=ResUtils.getString(R.string.A_000062,exchangAwardChipInfo?.subtitle + "")
        }else{
            mTvDoRedeem?.text=ResUtils.getString(R.string.A_000063)
        }
        return viewGroup
    }

    override fun onDetach() {
        super.onDetach()
        // Cancels both the dot animation and any pending redeem request. A disposed composite also
        // disposes anything added to it later.
        mCompositeDisposable.dispose()
    }


    private fun fetchRedeem(id: String) {
         val observable = mModel.fetchRedeem(id)
                 .subscribeOn(Schedulers.io())
                 .compose(RxUtils.schedulerIO2Main())
         // Adding the disposable here lets onDetach cancel the request and lets the error path
         // clear it together with the animation.
         observable.subscribeNet {
             onSubscribeEx {
                 mCompositeDisposable.add(it)
             }
             onNextEx {
                 // Results that arrive after the activity is gone or closing are dropped without
                 // touching the views.
                 if (activity == null) return@onNextEx
                 if (activity!!.isDestroyed || activity!!.isFinishing) return@onNextEx

                 mRedeemCallback?.redeemOK(exchangAwardChipInfo!!,it)
                 dismissAllowingStateLoss()
             }
             onErrorEx {
                 if (activity == null) return@onErrorEx
                 if (activity!!.isDestroyed || activity!!.isFinishing) return@onErrorEx
                 // Clearing stops the interval from loading(); otherwise its next tick would
                 // overwrite the restored label. Unlike dispose, clear leaves the composite usable
                 // for a retry.
                 mCompositeDisposable.clear()
                 ToastUtil.show("兑换失败")
                 mTvDoRedeem?.text=ResUtils.getString(R.string.A_000062,exchangAwardChipInfo?.subtitle + "")
                 isLoading=false
             }
         }
    }

    // Animates the dots on the redeem button while the request runs
    fun loading() {
        // The interval emits 0, 1, 2, … every 500 ms, starting after the first delay. t % 3 cycles
        // the label through one, two and three dots, so t = 4 shows two dots.
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onNext(t: Long) {
                        if (activity == null) return
                        if (activity!!.isDestroyed || activity!!.isFinishing) return

                        when ((t % 3).toInt()) {
                            0 -> {
                                mTvDoRedeem?.text="正在兑换."
                            }
                            1 -> {
                                mTvDoRedeem?.text="正在兑换.."
                            }
                            else -> {
                                mTvDoRedeem?.text="正在兑换..."
                            }

                        }


                    }

                    override fun onError(e: Throwable) {
                        if (activity == null) return
                        if (activity!!.isDestroyed || activity!!.isFinishing) return

                    }

                    override fun onComplete() {
                    }

                    // Registered in the shared composite so that onDetach and the error path can
                    // stop the animation.
                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                        this@RedeemDialogPiecesFragment.mCompositeDisposable.add(d)
                    }

                })
        // The request starts right after the animation is subscribed, keyed by the chip id as a
        // string.
        fetchRedeem(exchangAwardChipInfo!!.id.toString() + "")
    }

    /**
     * Called once, on the main thread, with the chip that was redeemed and the server's result.
     */
    interface RedeemCallback{
        fun redeemOK(data:ExchangAwardChipInfo,result:RedeemResult)
    }

}
