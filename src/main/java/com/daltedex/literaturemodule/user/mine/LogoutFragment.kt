/*
 * Shows a centered, title-less dialog that asks the user to confirm signing out. onCreateView
 * inflates the layout, wires the cancel, close and confirm views to onClick, and removes the title
 * bar. onActivityCreated then sizes and styles the window. Confirming calls AccountUtil.logout
 * with the host activity and then dismisses. Cancelling or closing only dismisses.
 */
package com.daltedex.literaturemodule.user.mine

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.ScreenUtil
import com.daltedex.literaturemodule.R

class LogoutFragment: DialogFragment(), View.OnClickListener {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = this.dialog
        val window = dialog.window
        // A transparent background and zero decor padding let the layout's own shape fill the
        // window. The width is the screen width less 80dp, e.g. 1080px minus 240px at density 3
        // gives 840px.
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(0))
            val params = window.attributes
            params.gravity = Gravity.CENTER

            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = ScreenUtil.getScreenWidth() - DimenUtil.dp2px(80f)
            params.windowAnimations = R.style.FadeDialogAnimation
            window.attributes = params
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // dismissAllowingStateLoss does not throw if the host's state has already been saved.
            R.id.frag_logout_no, R.id.iv_close -> dismissAllowingStateLoss()
            R.id.frag_logout_yes -> {
                AccountUtil.logout(activity, true)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.frag_logout, container, false)
        contentView.findViewById<View>(R.id.frag_logout_no).setOnClickListener(this)
        contentView.findViewById<View>(R.id.frag_logout_yes).setOnClickListener(this)
        contentView.findViewById<View>(R.id.iv_close).setOnClickListener(this)
        contentView.setOnClickListener(this)
        val dialog = this.dialog
        val window = dialog.window
        // requestFeature must run before the dialog's content is set, and DialogFragment sets that
        // content after onCreateView, so the title is dropped here rather than in
        // onActivityCreated.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return contentView
    }

    companion object {
        fun newInstance(): LogoutFragment {
            return LogoutFragment()
        }
    }
}
