/*
 * Shows a centered 280×245 dp dialog with two buttons and reports the choice through
 * IAddShelfCallBack. It works like AddShelfFragment but has no book, cover or stats. Its layout
 * reuses the frag_add_shelf_cancel and frag_add_shelf_ensure ids, which onClick matches. Each
 * button closes the dialog first, then calls addShelfCancel or addShelfEnsure.
 */
package com.daltedex.literaturemodule.book.read

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.daltedex.library.utils.ClickUtil
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R

class PermissionEntryDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Calls go through null-safe access, so without a callback both buttons still close the
     * dialog.
     */
    private var mIAddShelfCallBack: IAddShelfCallBack? = null

    companion object {
        fun newInstance(callBack: IAddShelfCallBack): PermissionEntryDialogFragment {
            val fragment = PermissionEntryDialogFragment()
            fragment.mIAddShelfCallBack = callBack
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes = it.attributes.apply {
                gravity = Gravity.CENTER
                width = DimenUtil.dp2px(280f)
                height = DimenUtil.dp2px(245f)
                windowAnimations = R.style.FadeDialogAnimation
            }
        }
    }

    override fun onClick(v: View) {
        // Taps flagged by isFastClick(600) are ignored, so a single decision reaches the callback
        // once.
        if (ClickUtil.isFastClick(600)) {
            return
        }

        when (v.id) {
            R.id.frag_add_shelf_cancel -> {
                dismissAllowingStateLoss()
                mIAddShelfCallBack?.addShelfCancel()
            }

            R.id.frag_add_shelf_ensure -> {
                dismissAllowingStateLoss()
                mIAddShelfCallBack?.addShelfEnsure()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_permission_entry_dialog, container, false)
        val window = dialog.window
        // Outside taps cannot close this dialog, so it is meant to be left through a button; a
        // back-press cancel calls no callback, because only onClick does.
        dialog.setCanceledOnTouchOutside(false)
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }

        view.findViewById<View>(R.id.frag_add_shelf_cancel).setOnClickListener(this)
        view.findViewById<View>(R.id.frag_add_shelf_ensure).setOnClickListener(this)
        return view
    }
}
