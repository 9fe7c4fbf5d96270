package com.daltedex.literaturemodule.user.account.login

interface LoginStateChangeListener {
    fun notifyNickname(nickname: String)

    fun onLogOut()

    fun onLoginFailure(e: Exception)
}
