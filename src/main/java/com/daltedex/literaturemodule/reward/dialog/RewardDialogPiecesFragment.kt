/*
 * Shows a one-button dialog that reuses the reward dialog layout, with body text taken from a
 * caller-supplied string kept in the arguments. onCreateView inflates the layout and init fills in
 * the text. onActivityCreated makes the window transparent and sizes it, and both buttons dismiss
 * it. Showing the dialog and tapping the read button are reported through Stat.record under the
 * same path and key, told apart by the last argument.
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

import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R

class RewardDialogPiecesFragment : DialogFragment(), View.OnClickListener {

    companion object {
        fun newInstance(content: String): RewardDialogPiecesFragment {
            val fragment = RewardDialogPiecesFragment()
            fragment.arguments = Bundle().apply { putString(KEY_CONTENT, content) }
            return fragment
        }

        private const val KEY_CONTENT = "content"
    }

    /**
     * Kept in the arguments by newInstance, so a dialog the system rebuilds keeps it. Null leaves
     * the content text empty.
     */
    val mContent: String?
        get() = arguments?.getString(KEY_CONTENT)

    private var mBtnRead: TextView? = null
    private var mBtnClose: ImageView? = null

    private fun init(view: View) {
        // Both button lookups are asserted non-null on the next lines, so the inflated layout must
        // contain btn_read and img_close.
        view.setOnClickListener(this)
        mBtnRead = view.findViewById(R.id.btn_read)
        mBtnClose = view.findViewById(R.id.img_close)
        mBtnRead!!.setOnClickListener(this)
        mBtnClose!!.setOnClickListener(this)
        val realView = view.findViewById<TextView>(R.id.content)

        mBtnRead?.text = "我知道了"
        realView.text = mContent
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window: Window? = dialog.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Uses a 40dp margin per side, half that of RewardDialogFragment, so this dialog is
            // wider on the same screen. If dp2px(40f) returns 120, a 1080-pixel screen gives 1080
            // - 240 = 840 pixels.
            val width = resources.displayMetrics.widthPixels - DimenUtil.dp2px(40f) * 2
            dialog.window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_read -> {
                // Recorded before dismissing; tapping the close icon records nothing.
                Stat.record("path_reward_v3", "key_redeem_pieces_dialog_success", "click")
                dismissAllowingStateLoss()
            }
            R.id.img_close -> {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.reward_dialog_view, container, false)
        init(view)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Only the search key is consumed, so back and every other key keep their default
        // handling.
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_SEARCH
        }
        return view
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            val ft = manager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {

        }
        // Runs after the try block, so the show event is recorded even when the transaction threw
        // and nothing was shown.
        Stat.record("path_reward_v3", "key_redeem_pieces_dialog_success", "show")
    }
}
