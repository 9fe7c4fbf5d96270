/*
 * Shows a full-width bottom sheet for the reading screen, with a report entry and a cancel entry.
 * The Callback comes from newInstance or, when that left it unset, is looked up in onAttach. A
 * report tap records a stat, calls report() and closes the sheet. Every other tap only closes it,
 * including a tap on the sheet's background.
 */
package com.daltedex.literaturemodule.book.read

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R

class MoreFuncFragment : DialogFragment(), View.OnClickListener {

    /**
     * Set by newInstance, or taken from the host on reattach. When it is null, report() is skipped but the dialog still closes.
     */
    var mCallback: Callback? = null

    companion object {
        fun newInstance(callback: Callback): MoreFuncFragment {
            val fragment = MoreFuncFragment()
            fragment.mCallback = callback
            return fragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (mCallback == null) {
            // The parent fragment is tried before the hosting context, so a parent fragment that
            // implements Callback wins over the activity.
            mCallback = parentFragment as? Callback ?: context as? Callback
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes = it.attributes.apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                windowAnimations = R.style.BottomDialogAnimation
            }
        }
    }

    /**
     * On report, the stat and report() both run before the dismiss is requested.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.frag_more_func_cancel) {
            dismissAllowingStateLoss()
        } else if (v.id == R.id.frag_more_func_report) {
            Stat.record("path_read", "key_error_feedback", "click")
            mCallback?.report()
            dismissAllowingStateLoss()
        } else {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_more_func, container, false)
        view.findViewById<View>(R.id.frag_more_func_cancel).setOnClickListener(this)
        view.findViewById<View>(R.id.frag_more_func_report).setOnClickListener(this)
        // The root view shares this listener, and its id matches neither entry, so a tap outside
        // the two entries falls into the final branch and dismisses.
        view.setOnClickListener(this)
        val window = dialog.window
        if (window != null) {
            // The title feature is requested here because the dialog only receives its content
            // view after onCreateView returns.
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return view
    }

    interface Callback {
        fun report()
    }

}
