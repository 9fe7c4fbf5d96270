/*
 * Shows the welfare center's daily tasks as a vertical chain of reading milestones, a list of
 * video task rows and a sign-in button, and passes taps to an ITaskCallback given through
 * setTaskCallback. Callers supply data through updateReadingTaskView and
 * updateVideoTaskView(DailyTasksBean). These inflate rows and store the task lists and ID lists
 * that onClick, updateDailyReadingGo and the single-row updateVideoTaskView read later. Reading
 * progress is UserManager.userReadTime divided by 60, compared with each task's needReadingMinute.
 * Stat.record logs button clicks, and two ScaleAnimationUtil instances pulse buttons that have
 * something to claim.
 */
package com.daltedex.literaturemodule.reward.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ResUtil
import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.welfare.DailyTasksBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.reward.interfaces.ITaskCallback
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.ScaleAnimationUtil

/**
 * Acts as its own click listener, so a single onClick dispatches by view ID for the reading
 * button, every video row button and the sign-in button.
 */
class DailyTaskLayout constructor(context: Context?, set: AttributeSet?) : FrameLayout(context, set), View.OnClickListener {

    private var mTaskCallback: ITaskCallback? = null
    private var mDailyReadingContainer: LinearLayout? = null
    private var mVideoContainer: LinearLayout? = null
    /**
     * Video tasks from the last updateVideoTaskView(DailyTasksBean); each row button's tag is an
     * index into this list.
     */
    private var mNormalTask: List<TasksBean>? = null
    /**
     * Stored by updateReadingTaskView so that reportStat can look up the reading tasks later.
     */
    private var mDailyTasksBean: DailyTasksBean? = null
    var mIvReadingGo: ImageView? = null
    /**
     * Minutes needed by the first reading task not yet reached; stays 0 when every task is
     * reached.
     */
    private var mNextReadTimes: Int = 0
    private lateinit var mIvSignIn: ImageView
    /**
     * Only compared with 0 in onClick: any other value makes the reading button open page 0 before
     * finishing the activity.
     */
    var mFromTag: Int = -1
    private lateinit var mTvReadingTaskTips: TextView

    // 需要完成点击的阅读任务ID集合
    private val mUnFinishTaskIds = ArrayList<Int>()
    // 需要领取的阅读任务ID集合
    private val mUnGetTaskIds = ArrayList<Int>()

    /**
     * These two pulse the reading button and the sign-in button while they offer something to
     * claim; onDetachedFromWindow cancels both.
     */
    private val mReadingTaskAnimation = ScaleAnimationUtil()
    private val mSignInAnimation = ScaleAnimationUtil()

    init {
        View.inflate(context, R.layout.reward_daily_task_layout_view, this)
        mDailyReadingContainer = findViewById(R.id.ll_reading)
        mTvReadingTaskTips = findViewById(R.id.tv_reading_task_tips)
        mVideoContainer = findViewById(R.id.ll_video_container)
        mIvSignIn = findViewById(R.id.iv_sign_in)
        mIvSignIn.setOnClickListener(this)

        mIvReadingGo = findViewById(R.id.iv_daily_reading_go)
        mIvReadingGo?.setOnClickListener(this)
    }

    /**
     * Logs which milestone the user is heading for, the first task whose needReadingMinute exceeds
     * current minutes: at 25 minutes with a task of id 7 needing 30 it records click_7, and when
     * every milestone is reached it records click_-1.
     */
    private fun reportStat() {
        // Only valid after updateReadingTaskView has stored mDailyTasksBean; otherwise nothing
        // is recorded.
        if (mDailyTasksBean?.readingTask?.tasks == null) return
        val readTime = UserManager.userReadTime / 60
        var clickReadingId: Int = -1

        for (index in mDailyTasksBean?.readingTask?.tasks!!.indices) {
            val tasksBean = mDailyTasksBean?.readingTask?.tasks!![index]
            if (readTime < tasksBean.needReadingMinute) {
                clickReadingId = tasksBean.id
                break
            }
        }

        val stat = "click_$clickReadingId"
        Stat.record("PATH_REWARD_V3", "key_welfare_center_reading_task_do", stat)
    }

    /**
     * With 25 minutes read and mNextReadTimes 30 it passes 25 and 5 to A_000039; once minutes
     * reach RewardTaskManager.getMaxTaskReadTime() it passes only the minutes to A_000040. Relies
     * on mNextReadTimes set earlier by updateReadingTaskView.
     */
    private fun updateReadingTaskTips() {
        val curReadTime = UserManager.userReadTime / 60
        val remainTime = mNextReadTimes - curReadTime

        if (curReadTime >= RewardTaskManager.getMaxTaskReadTime()) {
            mTvReadingTaskTips.text = context.getString(R.string.A_000040, curReadTime)
        } else {
            mTvReadingTaskTips.text = context.getString(R.string.A_000039, curReadTime, remainTime)
        }
    }

    fun finish() {
        // The cast throws ClassCastException when the view was created with a context that is not
        // an Activity.
        val activity = context as Activity
        activity.finish()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_daily_reading_go -> {
                // The login-button stat is logged only for logged-in users, while the all-button
                // stat below is logged for everyone.
                if (AccountUtil.isLogged())
                    Stat.record("PATH_REWARD_V3", "key_welfare_center_login_button_click", "click")
                Stat.record("PATH_REWARD_V3", "key_welfare_center_all_button_click", "click")


                if (!AccountUtil.isLogged()) {
                    IntentHelper.toLogin(v.context)
                    return
                } else {
                    // Nothing to claim, so the button leaves the welfare page for reading, opening
                    // page 0 first unless mFromTag is 0.
                    if (mUnGetTaskIds.isEmpty()) {
                        if (mFromTag != 0) {
                            IntentUtils.startPageIntent(0)
                        }
                        finish()

                        // finish() only asks the activity to close, so mDailyTasksBean is still
                        // readable for the stat here.
                        reportStat()

                        Stat.record("PATH_REWARD_V3", "key_welfare_center_login_do", "click")

                    } else {
                        // Copies every claimable ID into an IntArray so that the callback receives
                        // them all in one call.
                        val ids = IntArray(mUnGetTaskIds.size)
                        for (i in ids.indices) {
                            ids[i] = mUnGetTaskIds[i]
                        }
                        mTaskCallback?.clickGetDailyReadingTaskReward(ids)
                    }
                }
            }

            R.id.tv_normal_task_go -> {
                // The tag is the row index set in updateVideoTaskView(DailyTasksBean).
                val taskPosition = v.tag as Int
                if (!AccountUtil.isLogged()) {
                    IntentHelper.toLogin(v.context)
                } else {
                    mTaskCallback?.clickVideoAds(taskPosition, mNormalTask!![taskPosition])
                }

                // These stats are logged whether or not the user is logged in; a null mNormalTask
                // throws here.
                val tasksBean = mNormalTask?: throw NullPointerException()
                val clickId = tasksBean[taskPosition]
                if (AccountUtil.isLogged()) {
                    val clickLoginStat = "click_" + clickId.id
                    Stat.record("PATH_REWARD_V3", "key_welfare_center_login_button_click", clickLoginStat)
                }
                val clickAllStat = "click_" + clickId.id
                Stat.record("PATH_REWARD_V3", "key_welfare_center_all_button_click", clickAllStat)
            }

            R.id.iv_sign_in -> {
                mTaskCallback?.clickSignIn()
            }
        }
    }

    /**
     * Stops both pulsing animations so that they don't keep running on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mReadingTaskAnimation.cancelAnimation()
        mSignInAnimation.cancelAnimation()
    }

    fun setTaskCallback(taskCallback: ITaskCallback) {
        mTaskCallback = taskCallback
    }

    /**
     * Chooses the reading button state from mUnGetTaskIds, so it must run after
     * updateReadingTaskView fills that list. With nothing to claim, reaching the last task's
     * minutes shows the done image and removes the listener, otherwise go-reading; any claimable
     * ID shows the reward image with a pulse. An empty task list throws IndexOutOfBoundsException
     * at the last-element lookup.
     */
    fun updateDailyReadingGo(dailyTasksBean: DailyTasksBean) {
        val readTime = UserManager.userReadTime / 60
        val readingTasks = dailyTasksBean.readingTask.tasks

        if (mUnGetTaskIds.isEmpty()) {
            if (readTime >= readingTasks[(readingTasks.size - 1)].needReadingMinute) {
                mIvReadingGo?.setImageResource(R.drawable.ic_task_done_btn)
                mIvReadingGo?.setOnClickListener(null)
            } else {
                mIvReadingGo?.setImageResource(R.drawable.ic_task_go_reading_btn)
                mIvReadingGo?.setOnClickListener(this)
            }
            mReadingTaskAnimation.cancelAnimation()
        } else {
            mIvReadingGo?.setImageResource(R.drawable.ic_task_get_reward_btn)
            mIvReadingGo?.setOnClickListener(this)
            mReadingTaskAnimation.runScaleAnimation(mIvReadingGo)
        }
    }

    /**
     * Rebuilds the reading chain from scratch: it clears the rows, both ID lists and
     * mNextReadTimes, then inflates one row per task. For tasks needing 10, 30 and 60 minutes at
     * 25 minutes read, the first row is drawn done, the others grey, and mNextReadTimes becomes
     * 30.
     */
    fun updateReadingTaskView(dailyTasksBean: DailyTasksBean) {
        this.mDailyTasksBean = dailyTasksBean

        val readTime = UserManager.userReadTime / 60

        mDailyReadingContainer?.removeAllViews()
        mUnFinishTaskIds.clear()
        mUnGetTaskIds.clear()
        mNextReadTimes = 0
        val dailyTasks = dailyTasksBean.readingTask.tasks
        val dailyTasksSize = dailyTasks.size
        for (index in 0 until dailyTasksSize) {
            val dailyTask = dailyTasks[index]
            val taskDataBinding = LayoutInflater.from(context).inflate(
                    R.layout.reward_daily_task_reading_item, mDailyReadingContainer, false)
            val mVTop = taskDataBinding.findViewById<View>(R.id.view_top)
            val mVOval = taskDataBinding.findViewById<View>(R.id.reading_oval)
            val mVDown = taskDataBinding.findViewById<View>(R.id.view_down)
            val needTime = dailyTask.needReadingMinute

            when {
                // 已完成的
                needTime <= readTime -> {
                    mVOval?.background = ResUtil.getDrawable(R.drawable.ic_daily_reading_done)
                    mVTop?.setBackgroundColor(Color.parseColor("#ff500a"))
                    mVDown?.setBackgroundColor(Color.parseColor("#ff500a"))
                    // Reached but still at status 0, so it goes into mUnFinishTaskIds, which is
                    // reported through changeDailyTaskStatus.
                    if (dailyTask.taskStatus == 0) {
                        mUnFinishTaskIds.add(dailyTask.id)
                    }
                }

                // 未完成的
                else -> {
                    // Only the first unreached task in list order sets the next target shown in
                    // the tips.
                    if (mNextReadTimes == 0) {
                        mNextReadTimes = needTime
                    }

                    mVOval?.background = ResUtil.getDrawable(R.drawable.shape_daily_task_unfinished_oval)
                    mVTop?.setBackgroundColor(Color.parseColor("#eaeaea"))
                    mVDown?.setBackgroundColor(Color.parseColor("#eaeaea"))
                }
            }

            // The first row hides its upper connector and the last row its lower one, so the line
            // only joins neighbouring ovals.
            if (index == 0) {
                mVTop?.visibility = View.GONE
            }
            if (index == dailyTasks.size - 1) {
                mVDown?.visibility = View.GONE
            }
            val tvTitleCondition = taskDataBinding.findViewById<TextView>(R.id.tv_reading_time)
            val tvReadingPoints = taskDataBinding.findViewById<TextView>(R.id.tv_reading_points)
            tvTitleCondition?.text = dailyTask.title
            // Reward label, e.g. rewardNum 50 becomes 50积分.
            tvReadingPoints?.text = String.format("%d积分", dailyTask.rewardNum)
            mDailyReadingContainer?.addView(taskDataBinding)

            // Status 1 marks a claimable reward, independent of the minutes check above.
            if (dailyTask.taskStatus == 1) {
                mUnGetTaskIds.add(dailyTask.id)
            }
        }

        // Order matters: the button state and the callback need the finished ID lists, and the
        // tips need mNextReadTimes.
        updateDailyReadingGo(dailyTasksBean)

        mTaskCallback?.changeDailyTaskStatus(mUnFinishTaskIds, mUnGetTaskIds)

        updateReadingTaskTips()
    }

    /**
     * true shows the signed image and stops the pulse; false shows the go-sign image and pulses
     * it.
     */
    fun updateSignInView(status: Boolean) {
        mIvSignIn.setImageResource(if (status) R.drawable.ic_sign_in else R.drawable.ic_go_sign)

        if (!status) {
            mSignInAnimation.runScaleAnimation(mIvSignIn)
        } else {
            mSignInAnimation.cancelAnimation()
        }
    }

    /**
     * Refreshes one video row after its bean in mNormalTask has changed. A row that reaches
     * limitCount gets the done image and loses its listener. Status values other than 0 and 1
     * leave the image unchanged, and no listener is attached here.
     */
    fun updateVideoTaskView(taskPosition: Int) {
        if (taskPosition < (mVideoContainer?.childCount ?: 0)) {
            // Row n is child n + 1 of mVideoContainer, after the layout's header row; the null-safe
            // calls tolerate a missing child.
            val indexChild = mVideoContainer?.getChildAt(taskPosition + 1)
            val goIv = indexChild?.findViewById<ImageView>(R.id.tv_normal_task_go)
            val tasksBean = mNormalTask?.get(taskPosition)

            if (tasksBean != null) {
                if (tasksBean.usedCount < tasksBean.limitCount)
                    when (tasksBean.taskStatus) {
                        0 -> {
                            goIv?.setImageResource(R.drawable.ic_task_do_btn)
                        }
                        1 -> {
                            goIv?.setImageResource(R.drawable.ic_task_get_reward_btn)
                        }
                    }
                else {
                    goIv?.setImageResource(R.drawable.ic_task_done_btn)
                    goIv?.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Appends one row per normal task without clearing mVideoContainer, and tags each button with
     * its index for onClick and updateVideoTaskView(Int). A row stays clickable while usedCount is
     * below limitCount: 2 of 3 shows do or claim, while 3 of 3 shows done with no listener.
     */
    fun updateVideoTaskView(dailyTasksBean: DailyTasksBean) {
        mNormalTask = dailyTasksBean.normalTask
        val normalTasksSize = dailyTasksBean.normalTask.size
        for (index in 0 until normalTasksSize) {
            val videoTask = dailyTasksBean.normalTask[index]
            val taskDataBinding = LayoutInflater.from(context).inflate(
                    R.layout.reward_daily_video_task_item, mVideoContainer, false)
            val mTvTitle = taskDataBinding.findViewById<TextView>(R.id.tv_title)
            val mTvSubtitle = taskDataBinding.findViewById<TextView>(R.id.tv_subtitle)
            val mTvPoints = taskDataBinding.findViewById<TextView>(R.id.tv_points)
            val mIvGo = taskDataBinding.findViewById<ImageView>(R.id.tv_normal_task_go)
            mIvGo.tag = index
            if (videoTask.usedCount < videoTask.limitCount) {
                when (videoTask.taskStatus) {
                    0 -> {
                        mIvGo.setImageResource(R.drawable.ic_task_do_btn)
                    }
                    1 -> {
                        mIvGo.setImageResource(R.drawable.ic_task_get_reward_btn)
                    }
                }
                mIvGo.setOnClickListener(this)
            } else {
                mIvGo.setImageResource(R.drawable.ic_task_done_btn)
                mIvGo.setOnClickListener(null)
            }
            mTvTitle?.text = videoTask.title
            mTvSubtitle?.text = videoTask.subtitle
            mTvPoints?.text = String.format("%d积分", videoTask.rewardNum)
            mVideoContainer?.addView(taskDataBinding)
        }
    }

}
