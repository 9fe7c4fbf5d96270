/*
 * Shows a one-button reward result dialog whose message and read-button action depend on an
 * integer type that newInstance stores in the arguments. onCreateView inflates the layout, and
 * init fills it in for that type. onActivityCreated then makes the attached window transparent and
 * sizes it. onClick dismisses the dialog, and for the two non-normal types it also finishes the
 * host activity. show is overridden to add the fragment through a transaction that tolerates state
 * loss.
 */
package com.daltedex.literaturemodule.reward.dialog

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
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R

/**
 * Reward result dialog. Its text and read-button behavior depend on mType, which newInstance
 * keeps in the arguments, so a dialog the system rebuilds keeps it too.
 */
class RewardDialogFragment : DialogFragment(), View.OnClickListener {

    companion object {
        var TYPE_GET_FAIL = 1
        var TYPE_NORMAL = 2
            private set
        var TYPE_NO_REWARD = 3
            private set

        fun newInstance(type: Int): RewardDialogFragment {
            val fragment = RewardDialogFragment()
            fragment.arguments = Bundle().apply { putInt(KEY_TYPE, type) }
            return fragment
        }

        private const val KEY_TYPE = "type"
    }

    /**
     * Read from the arguments on each access, so missing arguments or a missing key give
     * TYPE_NORMAL. A value matching none of the three types leaves the layout's own text in place
     * and makes the read button do nothing.
     */
    private val mType: Int
        get() = arguments?.getInt(KEY_TYPE, TYPE_NORMAL) ?: TYPE_NORMAL

    private var mBtnRead: TextView? = null
    private var mBtnClose: ImageView? = null

    private fun init(view: View) {
        // The root view gets this listener too, but unless its id is one of the two button ids,
        // taps on it reach no branch in onClick.
        view.setOnClickListener(this)
        mBtnRead = view.findViewById(R.id.btn_read)
        mBtnClose = view.findViewById(R.id.img_close)
        mBtnRead!!.setOnClickListener(this)
        mBtnClose!!.setOnClickListener(this)
        val realView = view.findViewById<TextView>(R.id.content)
        if (mType == TYPE_NORMAL) {
            realView.setText("每天坚持阅读\n即可获得更多抽奖机会")
            mBtnRead?.text = "我知道了"
        } else if (mType == TYPE_GET_FAIL) {
            realView.text = context!!.getString(R.string.A_000049)
            mBtnRead?.text = "继续阅读"
        } else if (mType == TYPE_NO_REWARD) {
            realView.setText("没有抽到奖品，\n下次中奖概率会更高哦")
            mBtnRead?.text = "前往阅读"
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window: Window? = dialog.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Leaves an 80dp margin on each side. If dp2px(80f) returns 240, a 1080-pixel-wide
            // screen gives 1080 - 480 = 600 pixels, and the height follows the content.
            val width = resources.displayMetrics.widthPixels - DimenUtil.dp2px(80f) * 2
            dialog.window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_read -> {
                if (mType == TYPE_NORMAL) {
                    dismissAllowingStateLoss()
                } else if (mType == TYPE_GET_FAIL) {
                    dismissAllowingStateLoss()
                    // activity is null once the fragment is detached, and then only the dismiss
                    // happens.
                    this@RewardDialogFragment.activity?.finish()
                } else if (mType == TYPE_NO_REWARD) {
                    dismissAllowingStateLoss()
                    this@RewardDialogFragment.activity?.finish()
                }
            }
            R.id.img_close -> {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.reward_dialog_view, container, false)
        init(view)
        // Runs before the dialog gets its content view, which requestFeature needs. The key
        // listener consumes only the search key, so back still cancels the dialog.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_SEARCH
        }
        return view
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            // Committing with state loss lets the dialog be added after the host has saved its
            // state. An IllegalStateException from the transaction is dropped, and the dialog is
            // then not shown.
            val ft = manager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {

        }
    }
}
