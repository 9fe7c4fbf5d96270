/*
 * Renders the novice reward tasks as rows in a container and routes taps on each row's button to
 * claiming a reward, navigation, login or a permission flow. updateView rebuilds every row from a
 * list and skips tasks with status 2. It tags each button with that task's index in the list and
 * starts a scale animation on buttons whose task has status 1. onClick reads the index back to
 * find the task in the stored list, so updateView must run before any tap. The animations are
 * collected so they can be cancelled on each rebuild and when the view is detached.
 */
package com.daltedex.literaturemodule.reward.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.reward.interfaces.ITaskCallback
import com.daltedex.literaturemodule.utils.ScaleAnimationUtil
import com.daltedex.permission.accessibilitypermission.AccessibilityPermissionProcessHaiLaiDianActivity

class NoviceTaskLayout @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet?
) : FrameLayout(context, attrs), View.OnClickListener {

    private var mNewUserTasks //新手任务数据
            : ArrayList<TasksBean>? = null
    private var mTaskCallback: ITaskCallback? = null
    private val mAnimationList = arrayListOf<ScaleAnimationUtil>()
    private var mLineContainer: LinearLayout? = null
    /**
     * When this is 0, the reading jump in onClick skips opening the reading page and only finishes
     * the activity; the default is -1.
     */
    var mFromTag = -1


    init {
        inflate(context, R.layout.reward_novice_task_view, this)
        mLineContainer = findViewById(R.id.ll_container)

    }

    private fun cancelAllAnimation() {
        for (animation in mAnimationList) {
            animation.cancelAnimation()
        }
    }

    /**
     * The context is cast to Activity, so this layout must be hosted directly in an Activity.
     */
    fun finish() {
        (context as Activity).finish()
    }

    override fun onClick(view: View?) {
        // The tag is an index into the full task list, including skipped status-2 entries, not the
        // row position: for tasks [status 2, status 1] the single row carries tag 1.
        val position = view?.tag as Int
        val task = mNewUserTasks!![position]

        //点击发放统计
        if (AccountUtil.isLogged()) {
            // Logged-in users record both the login-click and the all-click events, and guests
            // record only the all-click event; both are suffixed with the task id.
            Stat.record("PATH_REWARD_V3", "key_welfare_center_login_button_click", "click_" + task.id)
        }
        Stat.record("PATH_REWARD_V3", "key_welfare_center_all_button_click", "click_" + task.id)

        when (view!!.id) {
            R.id.tv_done -> {
                if (AccountUtil.isLogged()) {
                    val taskStatus = task.taskStatus
                    // Logged-in taps claim a reward when the status is 1 and start the task when
                    // it is 0; any other status does nothing, and a logged-out tap always goes to
                    // login.
                    if (taskStatus == 1) { //待领取
                        mTaskCallback?.clickGetNewTaskReward(position, task)
                    } else if (taskStatus == 0) { //待完成
                        Stat.record("PATH_REWARD_V3", "key_welfare_center_login_do", "click")
                        when (task.jumpTag) {
                            0 -> { //去阅读页
                                if (mFromTag != 0) {
                                    IntentUtils.startPageIntent(0)
                                }
                                finish()
                            }
                            1 -> { //去登录
                                IntentHelper.toLogin(view.context)
                            }
                            // Jump tags outside 0 to 3 fall through with no action.
                            2 -> {
                                IntentUtils.startPageIntent(1)
                                finish()
                            }
                            3 -> { //去开启权限
                                // The callback is told first, then the accessibility permission
                                // screen is started on top of this one.
                                mTaskCallback?.clickOpenPermission(position, task)
                                AccessibilityPermissionProcessHaiLaiDianActivity.start(getContext())
                            }
                        }
                    }
                } else {
                    IntentHelper.toLogin(view.context)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAllAnimation()
    }

    fun setGainPointsCallback(taskCallback: ITaskCallback) {
        mTaskCallback = taskCallback
    }

    fun updateView(newUserTasks: ArrayList<TasksBean>) {
        // Animations from the previous rows are stopped before their views are removed, and the
        // list is cleared so later cancels do not hit stale entries.
        cancelAllAnimation()
        mAnimationList.clear()
        mNewUserTasks = newUserTasks
        mLineContainer?.removeAllViews()
        // For an empty list the whole layout is hidden and the loop adds no rows.
        if (newUserTasks.isEmpty()) {
            visibility = View.GONE
        }
        val size = newUserTasks.size
        for (i in 0 until size) {
            val task = newUserTasks[i]
            if (task.taskStatus == 2) continue
            val taskItem = LayoutInflater.from(context).inflate(R.layout.reward_novice_task_item, mLineContainer, false)
            val taskTitle = taskItem.findViewById<TextView>(R.id.tv_title)
            val taskSubtitle = taskItem.findViewById<TextView>(R.id.tv_subtitle)
            val pointsTv = taskItem.findViewById<TextView>(R.id.tv_reward_points)
            val taskButton = taskItem.findViewById<ImageView>(R.id.tv_done)
            // Reading tasks (jump tag 0) and other tasks use different "go" images while pending;
            // any other status shows the claim image.
            if (task.jumpTag == 0) {
                taskButton?.setImageResource(if (task.taskStatus == 0) R.drawable.ic_task_go_reading_btn else R.drawable.ic_task_get_reward_btn)
            } else {
                taskButton?.setImageResource(if (task.taskStatus == 0) R.drawable.ic_task_do_btn else R.drawable.ic_task_get_reward_btn)
            }

            taskButton.setTag(i)
            taskButton.setOnClickListener(this)

            //动画
            if (task.taskStatus == 1) {
                val animationUtil = ScaleAnimationUtil()
                animationUtil.runScaleAnimation(taskButton)
                mAnimationList.add(animationUtil)
            }

            //底部分割线
            val viewLine = taskItem.findViewById<View>(R.id.view_line)
            // The divider is hidden only when this task is last in the input list, so if that last
            // task has status 2 and is skipped, the last shown row keeps its divider.
            if (i == newUserTasks.size - 1 && viewLine != null) {
                viewLine.visibility = View.GONE
            }

            taskTitle?.text = task.title
            taskSubtitle?.text = task.subtitle
            // A rewardNum of 50 is shown as "50积分".
            pointsTv?.text = String.format("%d积分", task.rewardNum)

            mLineContainer?.addView(taskItem)
        }
    }
}
