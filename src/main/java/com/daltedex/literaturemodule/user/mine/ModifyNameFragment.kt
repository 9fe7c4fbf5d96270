/*
 * Shows a centered dialog where the user edits their nickname, seeded from the string passed to
 * newInstance. onCreateView inflates the layout and binds the edit field and the confirm and close
 * buttons. onActivityCreated runs afterwards, sizes the window and fills the field from the
 * arguments. Confirming a non-blank name passes it to AccountManager.notifyLogInNickname, stores
 * it under "user_info" in SPUtil and dismisses.
 */
package com.daltedex.literaturemodule.user.mine

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.ScreenUtil
import com.daltedex.library.utils.ToastUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.user.account.AccountManager

/**
 * 修改昵称弹窗
 */
class ModifyNameFragment : DialogFragment(), View.OnClickListener {

    private var mUserInfo: String? = null

    private lateinit var mEdit: EditText
    private lateinit var mModify: TextView
    private lateinit var mClose: ImageView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = this.dialog
        val window = dialog.window
        // The window uses a fixed 220dp height, a width of the screen minus 80dp, and a strong
        // 0.85 dim behind the dialog.
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(0))
            val lp = window.attributes
            lp.gravity = Gravity.CENTER
            lp.height = DimenUtil.dp2px(220f)
            lp.width = ScreenUtil.getScreenWidth() - DimenUtil.dp2px(80f)
            lp.windowAnimations = R.style.FadeDialogAnimation
            lp.dimAmount = 0.85f
            window.attributes = lp
        }
        // Arguments are set only by newInstance, so creating the fragment any other way makes this
        // !! throw. mEdit is already initialized because onCreateView ran first.
        mUserInfo = arguments!!.getString(FRAGMENT_USER)
        mEdit.setText(mUserInfo)
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.frag_modify_ok -> {
                // The trim removes every char at or below a space from both ends. A
                // whitespace-only entry therefore becomes empty, shows the toast and keeps the
                // dialog open.
                val inputName = mEdit.getText().toString().trim { it <= ' ' }

                if (TextUtils.isEmpty(inputName)) {
                    ToastUtil.show("昵称不能为空")
                    return
                }

                AccountManager.getInst()!!.notifyLogInNickname(inputName)
                SPUtil.inst.putString("user_info", inputName)
                dismissAllowingStateLoss()
            }
            R.id.frag_modify_close -> dismissAllowingStateLoss()
            else -> {
            }
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        val contentView = inflater.inflate(R.layout.frag_modifyname, container, false)
        mEdit = contentView.findViewById(R.id.frag_modify_text)
        mModify = contentView.findViewById(R.id.frag_modify_ok)
        mModify.setOnClickListener(this)
        mClose = contentView.findViewById(R.id.frag_modify_close)
        mClose.setOnClickListener(this)
        val dialog = this.dialog
        val window = dialog.window
        // The title feature is requested here, before the dialog's content is set.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return contentView
    }

    companion object {
        /**
         * This argument key is shared by newInstance and onActivityCreated.
         */
        internal const val FRAGMENT_USER = "user"

        fun newInstance(user: String): ModifyNameFragment {
            val fragment = ModifyNameFragment()
            val bundle = Bundle()
            bundle.putString(FRAGMENT_USER, user)
            fragment.arguments = bundle
            return fragment
        }
    }
}
