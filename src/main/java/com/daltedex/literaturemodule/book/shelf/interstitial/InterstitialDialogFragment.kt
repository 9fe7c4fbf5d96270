/*
 * A dialog that cannot be cancelled from outside shows an image taken from the app config, and a
 * tap on that image opens the lottery screen. The show method records a stat and adds the fragment
 * through a commit that allows state loss. onCreateView inflates the layout and wires both click
 * targets. onActivityCreated sizes the window and then starts fetchData, which stores the response
 * in mResult and calls updateView to load the image. Because the fetch starts after onCreateView,
 * mInterstitialIv is already assigned when the result arrives.
 */
package com.daltedex.literaturemodule.book.shelf.interstitial

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.StringUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.shelf.interstitial.model.InterstitialModel
import com.daltedex.literaturemodule.data.net.module.config.ConfigResult
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.ImageUtil
import com.trello.rxlifecycle2.components.support.RxDialogFragment

class InterstitialDialogFragment : RxDialogFragment(), View.OnClickListener {

    companion object {
        private val TAG = InterstitialDialogFragment::class.java.simpleName

        fun newInstance(): InterstitialDialogFragment {
            return InterstitialDialogFragment()
        }
    }

    private val mModel = InterstitialModel()

    /**
     * Holds the latest config response, set by fetchData and read by updateView; it stays null
     * until a response arrives.
     */
    var mResult: ConfigResult? = null

    /**
     * The show event is recorded before the transaction. commitAllowingStateLoss lets the dialog
     * be added after state is saved, and any IllegalStateException is logged rather than thrown.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        Stat.record("PATH_REWARD_V3", "key_reward_guild", "show")
        try {
            val ft = manager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Log.e(e, TAG, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mModel.onCreate()
    }

    private var mInterstitialIv: ImageView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.frag_dialog_interstitial, container, false)
        init(view)
        // This runs here because a window feature must be requested before the dialog's content
        // view is set.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Swallow the back key so the dialog can only be closed via its own buttons
        getDialog().setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        return view
    }

    private fun init(view: View) {
        view.findViewById<View>(R.id.iv_interstitial_close).setOnClickListener(this)
        view.findViewById<View>(R.id.cd_interstitial).setOnClickListener(this)
        mInterstitialIv = view.findViewById(R.id.iv_interstitial)
    }

    /**
     * The close button only dismisses. The image card records a click, opens the lottery screen
     * and then dismisses; context!! throws if the fragment is detached at that moment.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_interstitial_close -> {
                Stat.record("path_shelf", "key_shelf_interstitial", "click_interstitial_close")
                dismissAllowingStateLoss()
            }
            R.id.cd_interstitial -> {
                Stat.record("PATH_REWARD_V3", "key_reward_guild", "click")
                IntentHelper.toLottery(context!!)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Only the "interstitial" scene is requested. The stream goes through RxUtils' lifecycle and
     * scheduler transformers, and only the onNextEx branch updates state.
     */
    private fun fetchData() {
        mModel.fetchAppConfig(arrayOf("interstitial"))
                .compose(RxUtils.bindToLifecycle(this))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onNextEx {
                        mResult = it
                        updateView()
                    }
                }
    }

    /**
     * A touch outside the dialog does not close it. Zero decor padding and a transparent
     * background let the layout define the visible shape. The width is the screen width minus
     * px_84 on each side; for example, a 1080 px screen with px_84 at 84 px gives 912 px.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        dialog.setCanceledOnTouchOutside(false)
        if (window != null) {
            val decorView = window.decorView
            decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(resources.displayMetrics.widthPixels - resources.getDimensionPixelOffset(R.dimen.px_84) * 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        fetchData()
    }

    /**
     * This does nothing while mResult is null or the URL is empty; otherwise the image is loaded
     * into mInterstitialIv.
     */
    internal fun updateView() {
        if (mResult != null) {
            val url = mResult!!.interstitial.url
            if (!StringUtils.isEmpty(url)) {
                ImageUtil.load(url!!, mInterstitialIv)
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }
}
