/*
 * Shows the sign-in result dialog: the streak count, today's points, tomorrow's points and a
 * SignView, all drawn from a serialized SignInDetailsBean passed through the arguments. onCreate
 * pulls the bean and its streak out of the arguments. initView then turns the streak into a
 * position in a seven-day points table and fills the texts. Only the close icon is wired to a
 * click, and it dismisses the dialog.
 */
package com.daltedex.literaturemodule.reward.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInDetailsBean
import com.daltedex.literaturemodule.global.base.BaseDialogFragment
import com.daltedex.literaturemodule.reward.view.SignView

class SignInDialogFragment : BaseDialogFragment(), View.OnClickListener {
    companion object {
        private val TAG = SignInDialogFragment::class.java.simpleName

        private const val PARAMS_SIGN_IN = "key_sign_in"

        fun newInstance(signIn: SignInDetailsBean): SignInDialogFragment {
            val fragment = SignInDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(PARAMS_SIGN_IN, signIn)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 1 only when there are no arguments; otherwise onCreate replaces it with
     * comboSignInDays.
     */
    private var mSignInDays: Int = 1
    private lateinit var mSignInDetails: SignInDetailsBean

    override fun getLayout() = R.layout.frag_dialog_sign_in

    override fun onClick(view: View?) {
        view?.let {
            if (view.id == R.id.iv_close) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun initView(view: View) {
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)

        // Maps the streak to a position 1..7 in a seven-day cycle: 9 days gives 2, 7 gives 7, and
        // 0 gives 7 before the check below forces 1. Today's points come from index signInDayStep
        // - 1 and tomorrow's from index signInDayStep, wrapping to 0 after day 7. Because of that
        // indexing, dayToPointsConfig needs at least seven entries.
        var signInDayStep = mSignInDays % 7
        if (signInDayStep == 0) signInDayStep = 7
        // 连续签到天数为 0 时从 1 开始
        if(mSignInDays == 0) signInDayStep = 1
        // 明天具体到天数的话，要从 0 开始
        val tomorrowSignInDayStep = if (signInDayStep > 6) 0 else signInDayStep
        view.findViewById<TextView>(R.id.tv_sign_in_title)?.let {
            it.text = getString(R.string.A_000072, mSignInDays)
        }
        val dayToPointsConfig = mSignInDetails.dayToPointsConfig
        view.findViewById<TextView>(R.id.tv_tomorrow_tips)?.let {
            it.text = getString(R.string.A_000073, (dayToPointsConfig[tomorrowSignInDayStep].points))
        }
        view.findViewById<TextView>(R.id.tv_gain_points)?.let {
            it.text = String.format("积分+%d", dayToPointsConfig[signInDayStep - 1].points)
        }
        view.findViewById<SignView>(R.id.sign_view).updateView(mSignInDetails, mSignInDays)
    }

    override fun getMarginStartAndEnd() = 30f

    override fun getHeight() = 345f

    override fun useWrapContent() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // mSignInDetails is assigned only here. Without arguments it stays uninitialized and
            // initView fails when reading it, so the dialog must be built through newInstance.
            mSignInDetails = it.getSerializable(PARAMS_SIGN_IN) as SignInDetailsBean
            mSignInDays = mSignInDetails.comboSignInDays
        }
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        // Recorded before the transaction, so a show that throws and is dropped still counts.
        Stat.record("PATH_REWARD_V3", "key_welfare_center_sign_in_dialog", "show")
        try {
            val ft = manager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {

        }
    }
}
