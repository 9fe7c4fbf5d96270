/*
 * Runs the rewards screen: it asks the presenter for the task-center data and swaps a loading,
 * error or content fragment into a single container. A task changes state in steps. A click or
 * completion event stores the task in a field and calls changeTaskStatus with "finish_task". The
 * success callbacks then chain to "get_reward" and, for the normal video task, to "reset". Each
 * step updates points, the fragment's views and RewardTaskManager. The fetched result is cached in
 * mResult and changed in place, and the per-task fields carry context from a request to its
 * callback. Login and permission flags set before leaving the screen are acted on in onRestart.
 */
package com.daltedex.literaturemodule.reward.welfare

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.StatusBarUtil
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.library.utils.rxbus.RxBusMessage
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAdAutoSignHelper
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAdWelfareCenter
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil
import com.daltedex.literaturemodule.data.net.module.reward.welfare.ChangeTaskStatusResult
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInResult
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResult
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.reward.contract.WelfareCenterContract
import com.daltedex.literaturemodule.reward.dialog.GainPointsDialogFragment
import com.daltedex.literaturemodule.reward.dialog.SignInDialogFragment
import com.daltedex.literaturemodule.reward.interfaces.IScrollChangeListener
import com.daltedex.literaturemodule.reward.interfaces.ITaskCallback
import com.daltedex.literaturemodule.reward.interfaces.IVideoAdCallback
import com.daltedex.literaturemodule.reward.presenter.WelfareCenterPresenter
import com.daltedex.literaturemodule.reward.view.GuidanceView
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.daltedex.permission.utils.callershow.CallerShowUtils
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Acts as the contract's view and also receives scroll offsets, retry requests from ErrorFragment,
 * task clicks through ITaskCallback and rewarded-video completion through IVideoAdCallback.
 */
class WelfareCenterActivity : BaseMvpFragmentActivity<WelfareCenterContract.IPresenter>(), View.OnClickListener, WelfareCenterContract.IView, IScrollChangeListener, RetryListener, ITaskCallback, IVideoAdCallback {
    private var mGuidanceView: View? = null
    private var mWelfareCenterFragment: WelfareCenterFragment? = null
    private var mTitleBar: ConstraintLayout? = null
    private var mBackImageView: ImageView? = null
    private var mTvTitleBar: TextView? = null
    /**
     * Holds the last successful fetch. Sign-in and task callbacks change it in place and read task
     * lists from it. While it is null those callbacks skip their work.
     */
    private var mResult: WelfareCenterResult? = null
    /**
     * Becomes true once changeTitle has switched to light status-bar mode with the dark back icon,
     * so later scroll events do not reapply the same mode.
     */
    private var mStatusBarDark = false
    /**
     * Set when sign-in is tapped while logged out, so onRestart can sign in once a login has
     * happened.
     */
    private var mHasToLogIn: Boolean = false
    /**
     * Set by clickOpenPermission. onRestart finishes the permission task only while this is true.
     */
    private var mHasToPermission: Boolean = false
    private var mCommercialRewardAdWelfareCenter: CommercialRewardAdWelfareCenter? = null
    /**
     * These hold the task currently in flight for each flow. The status callbacks read these
     * fields rather than the server response to know which task to update.
     */
    private var mNormalTask: TasksBean? = null
    private var mSignAdVideoTask: TasksBean? = null
    private var mNewUserTask: TasksBean? = null
    /**
     * The points shown in GainPointsDialogFragment. It is set at click time for normal and
     * new-user tasks and computed in onGetRewardSuccess for extra and daily tasks.
     */
    private var mRewardNum: Int = 0
    /**
     * The daily id lists move through the flow: unfinished ids are sent as finished, then merged
     * into the unclaimed ids, which are summed and cleared when the reward arrives.
     */
    private var mDailyTaskUnFinishIds: ArrayList<Int>? = null
    private var mDailyTaskUnclaimedIds: ArrayList<Int>? = null
    /**
     * The position in newUserTasks of the item to remove after its reward succeeds.
     */
    private var mGetRewardIndex: Int = 0
    /**
     * Holds the RxBus subscription so onDestroy can dispose it.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(): Int = R.layout.act_welfare_center

    override fun isOpenImmersive() = false

    override fun registerPresenter(): Class<out WelfareCenterContract.IPresenter> = WelfareCenterPresenter::class.java

    override fun initView() {
        initImmersionBar()
        mTitleBar = findViewById(R.id.title_bar_rel)
        // The title bar starts fully transparent and fades in through changeTitle. mutate keeps
        // the alpha change from reaching other users of the same drawable.
        mTitleBar?.background?.mutate()?.alpha = 0

        mBackImageView = findViewById(R.id.act_back)
        mBackImageView?.setOnClickListener(this)
        mTvTitleBar = findViewById(R.id.act_welfare_center_title)

        // The status bar is translucent, so this spacer view is sized to the real status-bar
        // height to push the title below it.
        val statusBar = findViewById<View>(R.id.status_bar)
        val layoutParams = statusBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
        statusBar.layoutParams = layoutParams

        // Listens for login results from anywhere in the app. A LOGIN_SUCCESS message with value 1
        // refetches the task center so it reflects the logged-in account.
        RxBus.getIns().toObservable(RxBusMessage::class.java).subscribe(object : Observer<RxBusMessage> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(s: RxBusMessage) {
                if (s.tag == "LOGIN_SUCCESS") {
                    val loginResult = s.`object` as Int
                    if (loginResult != 0 && loginResult == 1) {
                        presenter.fetchTaskCenter()
                    }
                }
            }

            override fun onComplete() {
            }

        })
    }

    override fun initData() {
        super.initData()
        // The ad helper is created and given this callback before any video can be clicked, so its
        // completion arrives at onVideoComplete.
        mCommercialRewardAdWelfareCenter = CommercialRewardAdWelfareCenter(this)
        mCommercialRewardAdWelfareCenter?.registerCallback(this)
        // Logged-out users may be sent straight to login, but the fetch below still runs. A later
        // successful login fetches again through the RxBus listener.
        if (!AccountUtil.isLogged() && AdIntervalUtil.isDirectGotoLogin()) IntentHelper.toLogin(this)
        presenter.fetchTaskCenter()
    }

    private fun initImmersionBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.act_back -> {
                finish()
            }
            else -> {
            }
        }
    }

    override fun showLoading() {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_welfare_center_container, LoadingFragment.newInstance())
    }

    override fun dismissLoading() {
    }

    override fun showError(errMes: String) {
        if (!isFinishing) {
            // ErrorFragment gets this activity as its RetryListener. The light mode switches to
            // the dark back icon and title color, and retry switches back.
            FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_welfare_center_container, ErrorFragment.newInstance(this))
            setStatusBarMode(true)
        }
    }

    override fun showSignInDialog(continueSignInCount: Int, addPoints: Int) {
        if (!isFinishing) {
        }
    }

    /**
     * Each success builds a new fragment and replaces the previous one, so a retry or refetch
     * after login starts again from fresh views.
     */
    override fun onFetchTaskCenterSuccess(welfareCenterResult: WelfareCenterResult) {
        if (isFinishing) return

        mResult = welfareCenterResult
        mWelfareCenterFragment = WelfareCenterFragment.newInstance(welfareCenterResult)
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_welfare_center_container, mWelfareCenterFragment!!)

        // This uses the title of the first points-store entry for the statistics. For example, a
        // title of "X" is sent as "material_X", and an empty list gives "material_".
        var materialName = ""
        mResult?.run {
            if (isLogin && isSignInToday) UserManager.setSignIn()
            val storeInfo = this.pointsStoreInfo
            if (storeInfo.isNotEmpty()) {
                materialName = storeInfo[0].title
            }
        }
        // Logged-in users get an extra login event in addition to the all-users event below.
        mResult?.run {
            if (this.isLogin) {
                var map = HashMap<String, String>()
                map["key_welfare_center_login"] = "show"
                map["key_welfare_center_login_material"] = "material_$materialName"
                Stat.record("PATH_REWARD_V3", map)
                Stat.realTimeSend()

            }
        }
        var map = HashMap<String, String>()
        map["key_welfare_center_all"] = "show"
        map["key_welfare_center_all_material"] = "material_$materialName"
        Stat.record("PATH_REWARD_V3", map)
        Stat.realTimeSend()
        Log.d("Stat_material", "key_welfare_center_all and key_welfare_center_login material name $materialName")

        welfareCenterResult.currentPoints.run {
            UserManager.setUserPoints(this.toInt())
        }

        // The guidance overlay is shown before the task data is pushed to RewardTaskManager.
        showGuidance()
        updateRewardTaskManagerData()
    }

    private fun showGuidance() {
        // The overlay appears until the preference flag is stored. That flag is written only when
        // pointsStoreInfo is non-null, but the statistic is recorded every time the stub is
        // inflated.
        if (!SPUtil.inst.getBoolean("reward_guidance_show", false)) {
            mGuidanceView = findViewById<ViewStub>(R.id.guidance_view_stub).inflate()
            mGuidanceView?.run {
                val view = this.findViewById<GuidanceView>(R.id.guide_view)
                mResult?.run {
                    if (this.pointsStoreInfo != null) {
                        view.updateView(this)
                        SPUtil.inst.putBoolean("reward_guidance_show", true)
                    }
                }
            }
            Stat.record("PATH_REWARD_V3", "key_welfare_center_guidance", "show")
        }
    }

    /**
     * Marks the cached result as signed in, so a later clickSignIn only shows the dialog instead
     * of requesting sign-in again. Nothing happens if mResult is null.
     */
    override fun signInSuccess(result: SignInResult) {
        mResult?.run {
            this.isSignInToday = true

            val signInDetails = result.signInDetails
            this.signInDetails = signInDetails

            SignInDialogFragment.newInstance(signInDetails).show(supportFragmentManager, "sign_in")

            mWelfareCenterFragment?.updateSignInView()

            result.currentPoints.run {
                UserManager.setUserPoints(this)
                mWelfareCenterFragment?.updateCurrentView(this)
            }
            if (this.isLogin) UserManager.setSignIn()
        }
    }

    override fun signInFailed() {
        ToastUtil.show("签到失败！")
    }

    /**
     * Only records the task and the flag. The finish request is sent from onRestart after all
     * permissions are allowed.
     */
    override fun clickOpenPermission(position: Int, openPermission: TasksBean) {
        mNewUserTask = openPermission
        mHasToPermission = true

    }

    /**
     * The normal video reward flows onVideoComplete, then finish_task, then get_reward, then
     * reset. The reward amount is captured here for the final dialog.
     */
    override fun clickVideoAds(position: Int, normalTask: TasksBean) {
        mNormalTask = normalTask
        mRewardNum = normalTask.rewardNum
        mCommercialRewardAdWelfareCenter?.fetchAndStartRewardAD()
        Stat.record("PATH_REWARD_V3", "key_welfare_center_login_do", "click")
    }

    override fun clickExtraVideoAd() {
        val task = mResult?.taskDetails?.dailyTasks?.signAdVideoTask
        Log.d(TAG, "clickExtraVideoAd-> $task")
        task?.let {
            mSignAdVideoTask = it

            // This uses a separate helper with its own callback, so the extra video reports
            // EXTRA_TASK rather than NORMAL_TASK. If the result has no signAdVideoTask, nothing is
            // started.
            val commercialRewardAdAutoSignHelper = CommercialRewardAdAutoSignHelper(this, object : IVideoAdCallback {
                override fun onVideoComplete() {
                    val ids = intArrayOf(task.id)
                    presenter?.changeTaskStatus(ids, "finish_task", EXTRA_TASK)
                }
            })
            commercialRewardAdAutoSignHelper.fetchAndStartRewardAD()
        }
    }

    /**
     * Only unfinished ids are sent, but both lists are stored even when empty. For example,
     * unfinished [3,4] and unclaimed [1] become unclaimed [1,3,4] and unfinished [] after the
     * finish succeeds.
     */
    override fun changeDailyTaskStatus(unFinishTaskIds: ArrayList<Int>, unclaimedIds: ArrayList<Int>) {
        if (!unFinishTaskIds.isEmpty()) {
            val ids = unFinishTaskIds.toIntArray()
            presenter?.changeTaskStatus(ids, "finish_task", DAILY_TASK)
        }
        mDailyTaskUnFinishIds = unFinishTaskIds
        mDailyTaskUnclaimedIds = unclaimedIds
    }

    /**
     * The reward total later shown is computed in onGetRewardSuccess from mDailyTaskUnclaimedIds,
     * not from taskIds. Two statistics are recorded per id.
     */
    override fun clickGetDailyReadingTaskReward(taskIds: IntArray) {
        presenter.changeTaskStatus(taskIds, "get_reward", DAILY_TASK)
        taskIds.forEach {
            Stat.record("PATH_REWARD_V3", "key_welfare_center_get_points", "click_$it")
            Stat.record("PATH_REWARD_V3", "key_welfare_center_reading_task_get", "click_$it")
        }
        if (AccountUtil.isLogged()) {
            Stat.record("PATH_REWARD_V3", "key_welfare_center_login_get", "click")
        }

    }

    /**
     * Stores the task so onFinishTaskSuccess can mark it finished.
     */
    override fun finishFirstRead10Min(firstRead: TasksBean) {
        mNewUserTask = firstRead
        val ids = intArrayOf(firstRead.id)
        presenter.changeTaskStatus(ids, "finish_task", NEW_USER_TASK)
    }

    override fun finishFirstAddBook2SelfTask(addShelf: TasksBean) {
        mNewUserTask = addShelf
        val ids = intArrayOf(addShelf.id)
        presenter.changeTaskStatus(ids, "finish_task", NEW_USER_TASK)
    }

    /**
     * There are three cases. A logged-out user goes to login with a flag set for onRestart. A user
     * already signed in today sees the cached sign-in dialog. Otherwise a sign-in request is sent.
     * Nothing happens while mResult is null.
     */
    override fun clickSignIn() {
        if (!AccountUtil.isLogged()) {
            mHasToLogIn = true
            IntentHelper.toLogin(this)
        } else {
            mResult?.run {
                if (this.isSignInToday) {
                    val signInDetails = this.signInDetails
                    SignInDialogFragment.newInstance(signInDetails).show(supportFragmentManager, "sign_in")

                    Stat.record("PATH_REWARD_V3", "key_welfare_center_sign_in", "click")
                } else {
                    presenter.signIn()
                    Stat.record("PATH_REWARD_V3", "key_welfare_center_no_sign_in", "click")
                }
            }
        }

    }

    /**
     * 播放完成看视频回调
     */
    override fun onVideoComplete() {
        // Relies on clickVideoAds having set mNormalTask first, and throws if it is null.
        val ids = intArrayOf(mNormalTask!!.id)
        presenter.changeTaskStatus(ids, "finish_task", NORMAL_TASK)
    }

    override fun clickGetNewTaskReward(position: Int, newUserTasks: TasksBean) {
        // Saved so onGetRewardSuccess removes this position from the cached list.
        mGetRewardIndex = position
        newUserTasks.run {
            mRewardNum = this.rewardNum
            val ids = intArrayOf(this.id)
            presenter?.changeTaskStatus(ids, "get_reward", NEW_USER_TASK)

            Stat.record("PATH_REWARD_V3", "key_welfare_center_get_points", "click_${this.id}")
        }
        if (AccountUtil.isLogged()) {
            Stat.record("PATH_REWARD_V3", "key_welfare_center_login_get", "click")
        }
    }

    /**
     * percent is scrollY divided by 72dp in pixels. At a density of 3, 72dp is 216px: a scrollY of
     * 108 gives 0.5, alpha 127 and a dark status bar with white icons. A scrollY of 216 or more
     * gives alpha 255 and, past 0.75, light mode with dark icons.
     */
    private fun changeTitle(percent: Float) {
        val alpha = (255 * percent).toInt()
        val a = if (alpha > 255) 255 else alpha
        if (mNeedChangeTitle || a != 255) {
            mTitleBar?.background?.mutate()?.alpha = a
            if (percent < 0.75f) {
                if (mStatusBarDark) {
                    StatusBarUtil.setDarkMode(this)
                    mStatusBarDark = false
                    mBackImageView?.setImageResource(R.drawable.novel_back_white_copy)
                    mTvTitleBar?.setTextColor(Color.parseColor("#ffffff"))
                }
            } else {
                if (!mStatusBarDark) {
                    StatusBarUtil.setLightMode(this)
                    mStatusBarDark = true
                    mBackImageView?.setImageResource(R.drawable.ic_back)
                    mTvTitleBar?.setTextColor(Color.parseColor("#313131"))
                }
            }
        }
        // This is computed after the block, so it only gates the next call. After alpha reaches
        // 255, following calls that stay at 255 skip the update, and any lower alpha applies it.
        mNeedChangeTitle = a != 255
    }

    /**
     * Starts true, so a first call that is already at full alpha still applies the styling.
     */
    private var mNeedChangeTitle = true

    /**
     * The fetch shows the loading fragment again, so the status bar returns to dark mode to match
     * the transparent title.
     */
    override fun retry() {
        presenter.fetchTaskCenter()
        setStatusBarMode(false)
    }

    /**
     * Applies the scheme directly. It changes neither mStatusBarDark nor the title-bar alpha.
     */
    private fun setStatusBarMode(isLightMode: Boolean) {
        if (isLightMode) {
            StatusBarUtil.setLightMode(this)
            mBackImageView?.setImageResource(R.drawable.ic_back)
            mTvTitleBar?.setTextColor(Color.parseColor("#313131"))
        } else {
            StatusBarUtil.setDarkMode(this)
            mBackImageView?.setImageResource(R.drawable.novel_back_white_copy)
            mTvTitleBar?.setTextColor(Color.parseColor("#ffffff"))
        }
    }

    /**
     * Points may change on other screens, so the displayed total is refreshed from UserManager on
     * every resume.
     */
    override fun onResume() {
        super.onResume()
        mWelfareCenterFragment?.updateCurrentView(UserManager.userPoints)
    }

    /**
     * Disposes the RxBus subscription and releases the ad helper and its callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.dispose()
        mCommercialRewardAdWelfareCenter?.unregisterCallback()
        mCommercialRewardAdWelfareCenter?.onDestroy()
    }

    /**
     * Normal and extra tasks chain straight to get_reward. A new-user task is marked finished and
     * its list is redrawn, and daily ids move to unclaimed. In each case the task data is then
     * synced to RewardTaskManager.
     */
    override fun onFinishTaskSuccess(changeTaskStatusResult: ChangeTaskStatusResult, taskType: String) {
        when (taskType) {
            NORMAL_TASK -> {
                mNormalTask?.run {
                    this.taskStatus = 1
                    val ids = intArrayOf(this.id)
                    presenter.changeTaskStatus(ids, "get_reward", NORMAL_TASK)
                }
            }
            NEW_USER_TASK -> {
                val newUserTasks = mResult?.taskDetails?.newUserTasks
                newUserTasks?.run {
                    mNewUserTask?.run {
                        this.taskStatus = 1
                    }
                    mWelfareCenterFragment?.updateNewUserTasksUI(this)
                }
            }
            DAILY_TASK -> {
                // Requires changeDailyTaskStatus to have run first, because it throws if the
                // unfinished list is null.
                mDailyTaskUnclaimedIds?.addAll(mDailyTaskUnFinishIds!!)
                mResult?.run {
                    val dailyTask = this.taskDetails?.dailyTasks
                    dailyTask?.run {
                        mWelfareCenterFragment?.updateReadingGo(dailyTask)
                        mDailyTaskUnFinishIds?.clear()
                    }
                }
            }
            EXTRA_TASK -> {
                mSignAdVideoTask?.run {
                    this.taskStatus = 1
                    val ids = intArrayOf(this.id)
                    presenter.changeTaskStatus(ids, "get_reward", EXTRA_TASK)
                }
            }
        }
        updateRewardTaskManagerData()
    }

    override fun onFinishTaskFailed() {
    }

    /**
     * The gain-points dialog is shown for every type with mRewardNum. adType becomes 1 only for
     * the extra video task, which passes true to the dialog.
     */
    override fun onGetRewardSuccess(changeTaskStatusResult: ChangeTaskStatusResult, taskType: String) {
        var newUserTasks: MutableList<TasksBean>? = null
        var adType = 0
        when (taskType) {
            NORMAL_TASK -> {
                val taskId = intArrayOf(mNormalTask!!.id)
                // Resetting lets the same video task be watched again, and onResetTaskSuccess
                // counts the use.
                presenter.changeTaskStatus(taskId, "reset", NORMAL_TASK)
            }
            NEW_USER_TASK -> {
                newUserTasks = mResult?.taskDetails?.newUserTasks
                newUserTasks?.run {
                    // The bounds check skips removal if the list shrank after the click, but the
                    // fragment is still refreshed.
                    if (mGetRewardIndex < this.size) {
                        this.removeAt(mGetRewardIndex)
                    }
                    mWelfareCenterFragment?.removeNoviceTaskItemView(this)
                }
            }
            EXTRA_TASK -> {
                mRewardNum = mSignAdVideoTask?.rewardNum ?: 0
                adType = 1
                Log.d(TAG, "SignAdVideoTask-> $mSignAdVideoTask  ->RewardNum-> $mRewardNum")
            }
            DAILY_TASK -> {
                // This sums the rewards of the unclaimed reading tasks and marks them claimed. For
                // example, tasks 1 (10 points), 3 (20) and 4 (30) with unclaimed [1,3] give 30,
                // and tasks 1 and 3 get status 2.
                var tasks = mResult?.taskDetails?.dailyTasks?.readingTask?.tasks
                var num = 0
                tasks?.run {
                    for (item in this) {
                        if (mDailyTaskUnclaimedIds!!.contains(item.id)) {
                            num += item.rewardNum
                            item.taskStatus = 2
                        }
                    }
                }
                mDailyTaskUnclaimedIds!!.clear()
                mRewardNum = num
                mResult?.taskDetails?.dailyTasks?.run { mWelfareCenterFragment?.updateReadingGo(this) }
            }
        }
        // The server's point total replaces the local value.
        val point = changeTaskStatusResult.currentPoints
        UserManager.setUserPoints(point)
        mWelfareCenterFragment?.updateCurrentView(point)
        GainPointsDialogFragment.newInstance(mRewardNum, adType != 0).show(this.supportFragmentManager, "GainPointsDialogFragment")

        updateRewardTaskManagerData()
    }

    override fun onGetRewardFailed() {
    }

    /**
     * taskType is not read here. This handles only mNormalTask, putting it back to status 0 and
     * counting one use. For example, with a limit of 5, going from 4 to 5 uses updates that task's
     * view by its index in the normalTask list.
     */
    override fun onResetTaskSuccess(changeTaskStatusResult: ChangeTaskStatusResult, taskType: String) {
        mNormalTask?.run {
            this.taskStatus = 0
            this.usedCount++
            if (this.usedCount == this.limitCount) {
                val index = mResult?.taskDetails?.dailyTasks?.normalTask?.indexOf(this)
                mWelfareCenterFragment?.updateVideoTaskView(index!!)
            }
        }
    }

    override fun onResetTaskFailed() {

    }

    /**
     * These checks run on returning from system settings or login. The permission flag clears only
     * once every permission is allowed, so a denial keeps it pending for the next restart. The
     * task is finished only if it is jumpTag 3 and still status 0.
     */
    override fun onRestart() {
        super.onRestart()
        if (CallerShowUtils.allPermissionAllow(this) && mHasToPermission) {
            mNewUserTask?.run {
                if (this.jumpTag == 3 && this.taskStatus == 0) {
                    val ids = intArrayOf(this.id)
                    presenter.changeTaskStatus(ids, "finish_task", NEW_USER_TASK)
                }
            }
            mHasToPermission = false
        }
        // Completes a sign-in that was started while logged out.
        if (AccountUtil.isLogged()) {
            if (mHasToLogIn) {
                presenter.signIn()
                mHasToLogIn = false
            }
        }
    }

    /**
     * Any key, including back, hides a visible guidance overlay and is consumed, so the activity
     * is not closed by it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (mGuidanceView?.visibility == View.VISIBLE) {
            mGuidanceView?.visibility = View.GONE
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onScrollChange(scrollY: Int) {
        // The title reaches full opacity after 72dp of scrolling.
        changeTitle(scrollY * 1.0f / DimenUtil.dp2px(72f))
    }

    /**
     * Pushes the cached task details to RewardTaskManager after each fetch and status change.
     */
    private fun updateRewardTaskManagerData() {
        mResult?.run {
            RewardTaskManager.updateTaskData(taskDetails)
        }
    }

    /**
     * The task-type strings go through the presenter and come back in the callbacks to choose the
     * branch.
     */
    companion object St {
        val TAG: String = WelfareCenterActivity::class.java.simpleName
        private val NORMAL_TASK = "normal_task"
        private val NEW_USER_TASK = "new_user_task"
        private val DAILY_TASK = "daily_task"
        private val EXTRA_TASK = "extra_task"
        private const val LOG_IN_REQUEST_CODE = 10000
    }
}
