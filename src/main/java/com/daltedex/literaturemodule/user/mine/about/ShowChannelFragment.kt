/*
 * Dialog that shows the app version name and the channel code. onCreateView inflates the layout,
 * keeps both labels and drops the title feature; onActivityCreated then styles the window and
 * fills the labels, relying on the views found earlier. A tap anywhere on the content closes it.
 */
package com.daltedex.literaturemodule.user.mine.about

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
import android.widget.TextView

import com.daltedex.library.utils.ChannelCodeUtil
import com.daltedex.library.utils.VersionUtils
import com.daltedex.literaturemodule.R

class ShowChannelFragment : DialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Attaches an empty argument Bundle; AboutActivity calls the constructor directly instead.
         */
        fun newInstance(): ShowChannelFragment {
            val args = Bundle()
            val fragment = ShowChannelFragment()
            fragment.arguments = args
            return fragment
        }

    }

    //销毁Fragment
    override fun onClick(v: View) {
        // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
        // where dismiss would throw.
        dismissAllowingStateLoss()
    }


    private var mChannelCode: TextView? = null
    private var mVersionCode : TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_show_channel, container, false)

        mChannelCode = view?.findViewById(R.id.frag_channel)
        mVersionCode = view?.findViewById(R.id.frag_version)

        view?.setOnClickListener {
            this.onClick(view)
        }
        // Window features must be requested before the dialog's content is set, so this happens
        // here.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //设置全局样式
        dialog.window?.run {
            // Zero decor padding, a transparent background and wrap-content size leave only the
            // inflated layout visible, centred.
            val padding = 0
            decorView.setPadding(padding, padding, padding, padding)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                gravity = Gravity.CENTER
                height = WindowManager.LayoutParams.WRAP_CONTENT
                width = WindowManager.LayoutParams.WRAP_CONTENT
                windowAnimations = R.style.FadeDialogAnimation
            }
        }

        mVersionCode!!.setText("版本号：" + VersionUtils.getVersionName(activity!!))
        mChannelCode!!.setText("渠道号：" + ChannelCodeUtil.getChannelCode())
    }


}
