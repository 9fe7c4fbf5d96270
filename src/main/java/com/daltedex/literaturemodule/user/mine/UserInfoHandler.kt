package com.daltedex.literaturemodule.user.mine

import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.user.mine.model.UserModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Asks GET /firefly/handle_user_info for the current user. A fetch sends the stored encrypted
 * user id; a merge sends the anonymous user's id once after login, so the server can move that
 * user's reading and points to the account. Listeners of UserManager hear about every answer.
 */
object UserInfoHandler {

    private val mModel = UserModel()

    fun fetchUserInfo() {
        request(UserManager.getEncryptUserId(), false)
    }

    fun mergeUserInfo(noLoginUserId: String) {
        if (UserManager.hasMergeUserInfo()) return
        request(noLoginUserId, true)
    }

    private fun request(noLoginUserId: String, merge: Boolean) {
        mModel.fetchUserInfo(noLoginUserId)
                .compose(RxUtils.schedulerIO2Main())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: Any) {
                        if (merge) UserManager.setMergeUserInfo(true)
                        // Re-setting the read time passes the current values to the listeners.
                        UserManager.setUserReadTime(UserManager.getUserReadTime())
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
    }
}
