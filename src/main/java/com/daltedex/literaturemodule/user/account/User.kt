package com.daltedex.literaturemodule.user.account

/**
 * A snapshot of the user's points and today's read time (seconds), handed to
 * [UserManager.UserInfoListener].
 */
data class User(val points: Int, val readTime: Int)
