package com.daltedex.literaturemodule.reward.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseDialogFragment

/**
 * Tells the user how many points a task just gave; isAdVideo marks the sign-in video's extra
 * reward.
 */
class GainPointsDialogFragment : BaseDialogFragment(), View.OnClickListener {
    companion object {
        private const val PARAMS_POINTS = "key_points"
        private const val PARAMS_IS_AD_VIDEO = "key_is_ad_video"

        fun newInstance(points: Int, isAdVideo: Boolean): GainPointsDialogFragment {
            val fragment = GainPointsDialogFragment()
            val bundle = Bundle()
            bundle.putInt(PARAMS_POINTS, points)
            bundle.putBoolean(PARAMS_IS_AD_VIDEO, isAdVideo)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mPoints = 0
    private var mIsAdVideo = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mPoints = it.getInt(PARAMS_POINTS)
            mIsAdVideo = it.getBoolean(PARAMS_IS_AD_VIDEO)
        }
    }

    override fun getLayout() = R.layout.frag_dialog_gain_points

    override fun initView(view: View) {
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_gain_points).text = String.format("积分+%d", mPoints)
        view.findViewById<TextView>(R.id.tv_title).text = if (mIsAdVideo) "看视频额外奖励" else "恭喜获得积分"
    }

    override fun onClick(view: View?) {
        dismissAllowingStateLoss()
    }

    override fun getMarginStartAndEnd() = 40f

    override fun getHeight() = 240f

    override fun useWrapContent() = true

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            val ft = manager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }
}
