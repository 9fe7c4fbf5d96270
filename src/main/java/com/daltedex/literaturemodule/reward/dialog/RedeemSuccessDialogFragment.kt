/*
 * Shows a centered dialog after a redemption succeeds. newInstance puts the date into the
 * arguments under "key_time" and keeps the callback in a field. onCreate reads the date back, and
 * onCreateView inserts it as a format argument into an HTML string for the details text.
 * onActivityCreated narrows the window to the screen width minus two px_80 margins. The back key
 * is consumed, so only the buttons close the dialog. The show override commits while allowing
 * state loss and records a stat.
 */
package com.daltedex.literaturemodule.reward.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.permission.utils.ResUtils

class RedeemSuccessDialogFragment : DialogFragment(),View.OnClickListener {

    private var mTimes: String?=null
    private var mIvClose: ImageView?=null
    private var mTvRedeemSuccessDetails:TextView?=null
    private var mTvRedeemKnow:TextView?=null
    private var mTvRedeemGoReading:TextView?=null
    private var mCallback:RedeemSuccessDialogCallback?=null
    companion object {
        fun newInstance(date:String,callback: RedeemSuccessDialogCallback): RedeemSuccessDialogFragment {
            val fragment = RedeemSuccessDialogFragment()
            val args = Bundle()
            args.putString("key_time",date)
            fragment.arguments=args
            fragment.mCallback=callback
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mTimes= it.getString("key_time")
            // A string template turns a missing value into the text "null" instead of keeping
            // null.
            mTimes="$mTimes"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewGroup= inflater.inflate(R.layout.dialog_redeem_success, container, false)
        init(viewGroup)
        val dialog = dialog
        if (dialog.window != null) {
            // A window feature must be requested before content is added; onCreateView runs before
            // DialogFragment attaches the view to the dialog.
            dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        // Swallow the back key so the dialog is closed only through its buttons
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        // Html.fromHtml renders the markup in A_000060 after mTimes has been formatted into it.
        mTvRedeemSuccessDetails?.text=Html.fromHtml(ResUtils.getString(R.string.A_000060,mTimes))
        return viewGroup
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        val window = dialog.window ?: return
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        // Example: on a 1080-pixel-wide screen where px_80 resolves to 80 pixels, the dialog is
        // 920 pixels wide.
        dialog.window.setLayout(width- resources.getDimensionPixelOffset(R.dimen.px_80)*2, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun init(view: View){
        mIvClose= view.findViewById(R.id.iv_close)
        mIvClose?.setOnClickListener(this)
        mTvRedeemSuccessDetails=view.findViewById(R.id.tv_redeem_success_details)
        mTvRedeemKnow=view.findViewById(R.id.tv_redeem_know)
        mTvRedeemKnow?.setOnClickListener(this)
        mTvRedeemGoReading=view.findViewById(R.id.tv_redeem_go_reading)
        mTvRedeemGoReading?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when(id){
            R.id.iv_close->{
                dismiss()

            }
            R.id.tv_redeem_know->{
                dismiss()

            }
            // The listener is looked up in order: the explicit callback, then the parent fragment,
            // then the activity. If none of them implement the interface, the dialog only closes.
            R.id.tv_redeem_go_reading->{
                dismiss()
                (mCallback ?: parentFragment as? RedeemSuccessDialogCallback ?: activity as? RedeemSuccessDialogCallback)?.goToReading()

            }
        }
    }

    /**
     * Committing with state loss allowed avoids the exception that a normal commit throws after
     * the state is saved. Any IllegalStateException is swallowed, which also skips the stat.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            val trancastion = manager?.beginTransaction()
            trancastion?.add(this,tag)
            trancastion?.commitAllowingStateLoss()
            Stat.record("path_reward_v3","key_redeem_pieces_dialog_success","show")
        } catch (e: java.lang.IllegalStateException) {
        }
    }

    interface RedeemSuccessDialogCallback{
        fun goToReading()
    }
}
