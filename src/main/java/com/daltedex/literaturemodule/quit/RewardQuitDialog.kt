/*
 * Shows a dialog stating how many reward points are still unclaimed and offering three actions:
 * close it, quit by finishing the host activity, or go to the welfare screen. newInstance builds
 * it with an empty argument bundle. The overridden show records a display stat, adds the fragment
 * through a state-loss-tolerant transaction and stamps the dialog date in RewardTaskManager.
 * onCreateView inflates and wires the views and blocks the back key, and onActivityCreated then
 * styles the dialog window.
 */
package com.daltedex.literaturemodule.quit

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager

class RewardQuitDialog : DialogFragment(), View.OnClickListener {

    private var mIvClose: ImageView? = null
    private var mTvGo: TextView? = null
    private var mTvQuit: TextView? = null
    private var mTvTips: TextView? = null

    private fun init(v: View) {
        mIvClose = v.findViewById(R.id.iv_close)
        mIvClose?.setOnClickListener(this)

        mTvTips = v.findViewById(R.id.tv_gain_points)
        // The unclaimed total is read once, when the view is built, and formatted into string
        // A_000044.
        val points = RewardTaskManager.getTotalUnclaimed()
        mTvTips?.text = getString(R.string.A_000044, points)

        mTvQuit = v.findViewById(R.id.tv_quit)
        mTvQuit?.setOnClickListener(this)

        mTvGo = v.findViewById(R.id.tv_go)
        mTvGo?.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Padding is cleared and the background made transparent so the inflated layout sets the
        // visible frame. Width is screen width minus two px_80 margins, e.g. 1080 - 2 * 80 = 920
        // pixels if px_80 resolves to 80, and -2 is WRAP_CONTENT for the height.
        val window = dialog.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(resources.displayMetrics.widthPixels - resources.getDimensionPixelOffset(R.dimen.px_80) * 2, -2)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                dismissAllowingStateLoss()
            }
            // Quitting dismisses the dialog and then finishes the host activity, which the cast
            // requires to be non-null.
            R.id.tv_quit -> {
                Stat.record("path_lottery_v3", "key_reward_quit_dialog_abandon", "click")
                dismissAllowingStateLoss()
                (activity as Activity).finish()
            }
            R.id.tv_go -> {
                // Unlike the other two actions, this path uses plain dismiss rather than
                // dismissAllowingStateLoss.
                dismiss()
                IntentHelper.toWelfare(activity!!)
                Stat.record("path_lottery_v3", "key_reward_quit_dialog_get", "click")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_reward_quit, container, false)
        init(view)
        val window = dialog.window
        // requestFeature has to run before the dialog's content view is set, which happens after
        // onCreateView returns.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Swallow the back key so the dialog is only closed through its buttons
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK })
        return view
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state.
     * The stat is recorded before the transaction, but the date is set only if no
     * IllegalStateException is thrown first.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            Stat.record("path_lottery_v3", "key_reward_quit_dialog_show", "show")
            manager?.beginTransaction()
                    ?.apply {
                        add(this@RewardQuitDialog, tag)
                        commitAllowingStateLoss()
                    }
            RewardTaskManager.setShowDialogDate()
        } catch (e: IllegalStateException) {

        }
    }

    companion object {
        fun newInstance(): RewardQuitDialog {
            val dialog = RewardQuitDialog()
            dialog.arguments = Bundle()
            return dialog
        }
    }
}
