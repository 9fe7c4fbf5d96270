package com.daltedex.literaturemodule.user.account

import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.library.utils.SPUtil

/**
 * The signed-in (or anonymous) user's reward state: points, today's read time, the encrypted
 * user id, sign-in and the ad-free end time granted by the server. Values live in SPUtil, and
 * every change of points or read time is passed to the registered [UserInfoListener]s.
 */
object UserManager {

    private const val KEY_POINTS = "user_points"
    private const val KEY_READ_TIME = "user_read_time"
    private const val KEY_ENCRYPT_USER_ID = "encrypt_user_id"
    private const val KEY_NO_AD_OVER_TIME = "no_ad_over_time"
    private const val KEY_SIGN_IN_DATE = "sign_in_date"
    private const val KEY_MERGE_USER_INFO = "merge_user_info"
    private const val KEY_USER_GENDER = "user_gender"
    private const val KEY_HAS_READ_BOOKS = "has_read_books"

    interface UserInfoListener {
        fun change(userInfo: User)
    }

    private val mListeners = ArrayList<UserInfoListener>()

    fun addUserInfoListener(listener: UserInfoListener) {
        if (!mListeners.contains(listener)) mListeners.add(listener)
    }

    fun removeUserInfoListener(listener: UserInfoListener) {
        mListeners.remove(listener)
    }

    private fun notifyChange() {
        val user = User(getUserPoints(), getUserReadTime())
        for (listener in ArrayList(mListeners)) {
            listener.change(user)
        }
    }

    fun getUserPoints(): Int = SPUtil.inst.getInt(KEY_POINTS, 0)

    fun setUserPoints(points: Int) {
        SPUtil.inst.putInt(KEY_POINTS, points)
        notifyChange()
    }

    val userPoints: Int
        @JvmName("userPointsValue") get() = getUserPoints()

    /** Today's read time in seconds. */
    fun getUserReadTime(): Int = SPUtil.inst.getInt(KEY_READ_TIME, 0)

    fun setUserReadTime(seconds: Int) {
        SPUtil.inst.putInt(KEY_READ_TIME, seconds)
        notifyChange()
    }

    val userReadTime: Int
        @JvmName("userReadTimeValue") get() = getUserReadTime()

    fun getEncryptUserId(): String = SPUtil.inst.getString(KEY_ENCRYPT_USER_ID, "") ?: ""

    fun setEncryptUserId(id: String?) {
        SPUtil.inst.putString(KEY_ENCRYPT_USER_ID, id ?: "")
    }

    var encryptUserId: String
        @JvmName("encryptUserIdValue") get() = getEncryptUserId()
        @JvmName("encryptUserIdAssign") set(value) = setEncryptUserId(value)

    /** The ad-free time ends at this unix time in seconds (0: none). */
    fun setNoAdOverTime(overTimeSeconds: Int) {
        SPUtil.inst.putLong(KEY_NO_AD_OVER_TIME, overTimeSeconds.toLong())
    }

    fun hasNoAd(): Boolean {
        return System.currentTimeMillis() / 1000 < SPUtil.inst.getLong(KEY_NO_AD_OVER_TIME, 0)
    }

    private fun today(): String = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(java.util.Date())

    fun setSignIn() {
        SPUtil.inst.putString(KEY_SIGN_IN_DATE, today())
    }

    fun hasSignIn(): Boolean = today() == SPUtil.inst.getString(KEY_SIGN_IN_DATE, "")

    fun resetSignIn() {
        SPUtil.inst.putString(KEY_SIGN_IN_DATE, "")
    }

    fun setMergeUserInfo(merged: Boolean) {
        SPUtil.inst.putBoolean(KEY_MERGE_USER_INFO, merged)
    }

    fun hasMergeUserInfo(): Boolean = SPUtil.inst.getBoolean(KEY_MERGE_USER_INFO, false)

    fun resetBookHasRead() {
        PrefUtil.setKey(KEY_HAS_READ_BOOKS, false)
    }

    fun getUserGender(): Int = SPUtil.inst.getInt(KEY_USER_GENDER, 0)

    val userGender: Int
        @JvmName("userGenderValue") get() = getUserGender()
}
