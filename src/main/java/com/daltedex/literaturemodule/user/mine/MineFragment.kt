/*
 * Drives the profile tab. It shows the nickname, reading time and points, and routes taps to
 * login, nickname editing, sign-out, reading record, feedback, about, welfare and points screens.
 * initView must run before initData and bind, because bind writes to lateinit views. bind works
 * out the logged-in or logged-out layout from AccountUtil and mLocalName, and it is called again
 * after resume, a nickname update, sign-out and user-info changes. Listeners registered in
 * initData are removed in onDestroyView.
 */
package com.daltedex.literaturemodule.user.mine

import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ScreenUtil
import com.daltedex.library.utils.ValueOf
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.user.account.AccountManager
import com.daltedex.literaturemodule.user.account.User
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.user.account.login.LoginStateChangeListener
import com.daltedex.literaturemodule.utils.SnackbarUtil

class MineFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView, LoginStateChangeListener {
    private lateinit var mNickname: TextView
    private lateinit var mModify: View
    private lateinit var mOutLogin: View
    private lateinit var mBg: View
    /**
     * Holds the nickname being shown. It is loaded from AccountManager, replaced by
     * notifyNickname, or filled with a generated default when empty.
     */
    private var mLocalName: String? = null
    private var mReadTime: TextView? = null
    private var mPoints: TextView? = null
    /**
     * Called by UserManager with new user info. It returns early when the fragment has no activity
     * or the activity is finishing, so views of a leaving screen are not touched. Otherwise it
     * rebinds and shows readTime divided by 60 and the points.
     */
    private val mUserInfoChangeListener = object : UserManager.UserInfoListener {
        override fun change(userInfo: User) {
            activity ?: return
            val host = activity ?: return
            if (host.isFinishing) {
                return
            }

            bind()
            mReadTime?.let {
                it.text = ValueOf.toString(userInfo.readTime / 60)
            }
            mPoints?.let {
                it.text = ValueOf.toString(userInfo.points)
            }
        }
    }

    /**
     * When logged out, the nickname view shows the login prompt and the modify and sign-out views
     * are hidden. When logged in, an empty name is first replaced by createDefaultName, which is
     * kept only in mLocalName, and both views are made visible.
     */
    private fun bind() {
        if (!AccountUtil.isLogged()) {
            mNickname.text = "点击登录"
            mModify.visibility = View.GONE
            mOutLogin.visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(mLocalName)) {
                mLocalName = createDefaultName()
            }
            mNickname.text = mLocalName
            mModify.visibility = View.VISIBLE
            mOutLogin.visibility = View.VISIBLE
        }
    }

    /**
     * Appends the prefix, an underscore and six digits of the current time in milliseconds. The
     * substring from length-8 to length-2 drops the last two digits and keeps the six before them,
     * so a value ending in 12345678 yields 123456.
     */
    fun createDefaultName(): String {
        val sb = StringBuilder()
        return sb.append("书友").append("_").append(System.currentTimeMillis().toString().substring(System.currentTimeMillis().toString().length - 8, System.currentTimeMillis().toString().length - 2)).toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_mine
    }

    override fun initData() {
        mLocalName = AccountManager.getInst()!!.userInfo
        bind()

        // The header spans the screen width with a 5:3 ratio, e.g. 1080px wide gives 3*1080/5 =
        // 648px high.
        val layoutParams = mBg.layoutParams
        layoutParams.width = ScreenUtil.getScreenWidth()
        layoutParams.height = 3 * layoutParams.width / 5
        mBg.layoutParams = layoutParams

        // These registrations pair with the removals in onDestroyView. The view is bound again
        // once both are in place.
        AccountManager.getInst()!!.registerLoginStateChangeListener(this) // 登录事件
        UserManager.addUserInfoListener(mUserInfoChangeListener)
        bind()
    }

    override fun initView() {
        mNickname = findViewById(R.id.frag_mine_nickname) as TextView
        mModify = findViewById(R.id.frag_mine_nickname_modify)
        mOutLogin = findViewById(R.id.frag_mine_out)
        mBg = findViewById(R.id.frag_mine_bg)
        (mOutLogin).setOnClickListener(this)
        (findViewById<View>(R.id.frag_mine_nickname_container)).setOnClickListener(this)
        (findViewById<View>(R.id.tv_frag_mine_reading_record)).setOnClickListener(this)
        (findViewById<View>(R.id.frag_mine_feedback)).setOnClickListener(this)
        (findViewById<View>(R.id.frag_mine_info)).setOnClickListener(this)
        (findViewById<View>(R.id.frag_mine_welfare_rel)).setOnClickListener(this)

        // The points and read-time views are nullable casts, so every later use goes through ?.
        // and tolerates a layout without them.
        mPoints = findViewById(R.id.points) as TextView?
        mPoints?.setOnClickListener(this)
        findViewById<View>(R.id.tv_user_point_title).setOnClickListener(this)

        mReadTime = findViewById(R.id.read_time) as TextView?
        mReadTime?.text = ValueOf.toString(UserManager.userReadTime / 60)
        mPoints?.text = ValueOf.toString(UserManager.userPoints)
    }

    /**
     * Receives a new nickname and redraws the header with it.
     */
    override fun notifyNickname(nickname: String) {
        mLocalName = nickname
        bind()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AccountManager.getInst()!!.unRegisterLoginStateChangeListener(this)
        UserManager.removeUserInfoListener(mUserInfoChangeListener)
    }

    /**
     * After sign-out the header falls back to the logged-out state, and a snackbar anchored on the
     * nickname view reports it.
     */
    override fun onLogOut() {
        bind()
        SnackbarUtil.show(mNickname, "已退出登录")
    }

    /**
     * Re-reads the login state and read time on each resume, picking up changes made while other
     * screens were on top.
     */
    override fun onResume() {
        super.onResume()
        bind()
        mReadTime?.text = ValueOf.toString(UserManager.userReadTime / 60)
    }

    override fun onViewClick(v: View) {
        val id = v.id
        when (id) {
            // When logged out, this opens login. When logged in, it opens the nickname dialog
            // seeded with mLocalName, which is set to an empty string first so the !! below cannot
            // fail on null.
            R.id.frag_mine_nickname_container -> {
                if (!AccountUtil.isLogged()) {
                    IntentHelper.toLogin(v.context)
                    Stat.record("path_user", "key_user", "click_user_login")
                } else {
                    if (TextUtils.isEmpty(mLocalName))
                        mLocalName = ""
                    (v.context as FragmentActivity).apply {
                        supportFragmentManager
                                .beginTransaction()
                                .add(ModifyNameFragment.newInstance(mLocalName!!), MineFragment::class.java.simpleName)
                                .commitAllowingStateLoss()
                    }
                    Stat.record("path_user", "key_user", "click_user_modify")
                }
            }
            R.id.tv_frag_mine_reading_record -> {
                IntentHelper.toReadingRecord(v.context)
                Stat.record("path_user", "key_user", "click_user_reading_record")
            }
            R.id.frag_mine_feedback -> IntentHelper.toFeedBack(v.context)
            R.id.frag_mine_info -> {
                IntentHelper.toAbout(v.context)
                Stat.record("path_user", "key_user", "click_user_about")
            }
            // Sign-out goes through a confirmation dialog, and logout happens only if it is
            // confirmed there.
            R.id.frag_mine_out -> {
                (v.context as FragmentActivity).apply {
                    supportFragmentManager
                            .beginTransaction()
                            .add(LogoutFragment.newInstance(), MineFragment::class.java.simpleName)
                            .commitAllowingStateLoss()
                }
            }
            R.id.frag_mine_welfare_rel -> {
                IntentHelper.toWelfare(v.context)
                Stat.record("path_reward", "key_reward_mine", "click");
            }
            R.id.points,R.id.tv_user_point_title -> {
                IntentHelper.toPointsRedeem(v.context)
                Stat.record("path_reward", "key_reward_mine_points", "click");
            }
            else -> {
            }
        }
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter> {
        return UniversalPresenter::class.java
    }

    /**
     * On becoming the visible page, it records the view, refreshes the read time and asks
     * UserInfoHandler to fetch user info.
     */
    override fun setCurrentFragment(isVisibleToUser: Boolean) {
        super.setCurrentFragment(isVisibleToUser)
        if (isVisibleToUser) {
            Stat.record("path_kernel", "key_kernel", "show_mine")
            mReadTime?.let {
                it.text = ValueOf.toString(UserManager.userReadTime / 60)
            }
            UserInfoHandler.fetchUserInfo()
        }
    }

    override fun onLoginFailure(e: Exception) {
    }

    companion object {

        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

}
