/*
 * Confirms removal of one reading record or of all of them. newInstance packs the position, the
 * all flag and the prompt text into the arguments, and onCreate reads them back and logs a show
 * event. onViewCreated fills in the prompt and wires the three buttons, and onActivityCreated
 * sizes the window once the dialog exists. Confirming passes the position and flag to the host's
 * IReadRecordCallback, which is picked up in onAttach, then dismisses the dialog and logs a click
 * event.
 */
package com.daltedex.literaturemodule.user.mine.record

import android.content.Context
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
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.user.mine.record.callback.IReadRecordCallback

class RemoveRecordDialog : DialogFragment(), View.OnClickListener {

    /**
     * This stays -1 only when no arguments bundle was set, and newInstance always sets one.
     */
    private var mPosition = -1
    private var mAll = false
    private var mContent: String = ""
    private var mCallback: IReadRecordCallback? = null

    private fun initView(view: View) {
        val removeContent: TextView = view.findViewById(R.id.tv_remove_content)
        removeContent.text = mContent
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        window?.let {
            val decorView = it.decorView
            decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(0))
            // The width is the screen width minus px_80 on each side, so a 1080 px screen with
            // px_80 = 80 gives 920 px, and the height wraps the content.
            it.setLayout(resources.displayMetrics.widthPixels - resources.getDimensionPixelOffset(R.dimen.px_80) * 2, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The as? cast leaves the callback null when the host doesn't implement the interface, and
        // confirming then only dismisses the dialog.
        this.mCallback = context as? IReadRecordCallback
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                dismissAllowingStateLoss()
            }
            R.id.iv_close -> {
                dismissAllowingStateLoss()
            }
            R.id.tv_confirm -> {
                // The callback runs before dismissal and gets the position and flag exactly as
                // they were passed to newInstance.
                mCallback?.removeRecord(mPosition, mAll)
                dismissAllowingStateLoss()
                // The event key separates clear-all confirmations from single-record ones, and it
                // matches the show event logged in onCreate.
                if (mAll) {
                    Stat.record("path_reading_record", "key_clear_dialog_confirm", "click")
                } else {
                    Stat.record("path_reading_record", "key_long_click_dialog_confirm", "click")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mPosition = it.getInt(KEY_POSITION, 0)
            mAll = it.getBoolean(KEY_ALL, false)
            // Each default applies only to a missing key, while a missing bundle leaves the field
            // initializers in place.
            mContent = it.getString(KEY_CONTENT, "")
        }
        // The show event fires in onCreate, so it is logged again each time the fragment is
        // recreated.
        if (mAll) {
            Stat.record("path_reading_record", "key_clear_dialog", "show")
        } else {
            Stat.record("path_reading_record", "key_long_click_dialog", "show")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.frag_dialog_remove_record, container, false)

        dialog?.window?.apply {
            // The title feature has to be requested before the dialog's content is set, which is
            // why this happens here and not later.
            requestFeature(Window.FEATURE_NO_TITLE)
        }

        // Back key closes the dialog
        dialog.setOnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                // The back key is consumed and just dismisses the dialog, while every other key
                // falls through to default handling.
                KeyEvent.KEYCODE_BACK -> {
                    dialog.dismiss()
                    true
                }
                else -> {
                    false
                }
            }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * The dialog adds itself through its own transaction, committed with state loss allowed, so
     * showing it after the host has saved its state does not fail on commit.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            val transaction = manager?.beginTransaction()
            transaction?.add(this, tag)
            transaction?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    companion object {

        private const val KEY_POSITION = "position"
        private const val KEY_ALL = "all"
        private const val KEY_CONTENT = "content"


        /**
         * This is the only place that sets the arguments that onCreate reads, and the framework
         * restores them when it recreates the fragment.
         */
        fun newInstance(position: Int, all: Boolean, content: String): RemoveRecordDialog {
            val removeRecordDialog = RemoveRecordDialog()
            val args = Bundle()
            args.putInt(KEY_POSITION, position)
            args.putBoolean(KEY_ALL, all)
            args.putString(KEY_CONTENT, content)
            removeRecordDialog.arguments = args
            return removeRecordDialog
        }
    }

}
