package com.daltedex.literaturemodule.user.account

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.account.IAccountListener
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.user.account.login.LoginStateChangeListener

/**
 * Holds the local nickname (SP "user_info") and tells the registered [LoginStateChangeListener]s
 * about nickname changes and logouts reported by AccountUtil.
 */
class AccountManager private constructor() {

    private val mListeners = ArrayList<LoginStateChangeListener>()

    private val mAccountListener: IAccountListener = object : IAccountListener() {
        override fun onLogoutSuccess(byUser: Boolean) {
            super.onLogoutSuccess(byUser)
            for (listener in ArrayList(mListeners)) {
                listener.onLogOut()
            }
        }
    }

    init {
        AccountUtil.registerListener(mAccountListener)
    }

    /** The nickname saved on this device, or null when none was set. */
    val userInfo: String?
        get() = SPUtil.inst.getString("user_info", "")

    fun registerLoginStateChangeListener(listener: LoginStateChangeListener) {
        if (!mListeners.contains(listener)) mListeners.add(listener)
    }

    fun unRegisterLoginStateChangeListener(listener: LoginStateChangeListener) {
        mListeners.remove(listener)
    }

    fun notifyLogInNickname(nickname: String) {
        for (listener in ArrayList(mListeners)) {
            listener.notifyNickname(nickname)
        }
    }

    companion object {
        val ACCOUNT_TYPE = "phone"

        private var sInst: AccountManager? = null

        @Synchronized
        fun getInst(): AccountManager? {
            if (sInst == null) {
                sInst = AccountManager()
            }
            return sInst
        }
    }
}
