package com.daltedex.literaturemodule.reward.welfare

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.welfare.DailyTasksBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResult
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.reward.interfaces.IScrollChangeListener
import com.daltedex.literaturemodule.reward.interfaces.ITaskCallback
import com.daltedex.literaturemodule.reward.view.DailyTaskLayout
import com.daltedex.literaturemodule.reward.view.NoviceTaskLayout
import com.daltedex.literaturemodule.reward.view.PointsStoreLayout

/**
 * The welfare center's content for one task-center result: the points header, the novice tasks,
 * the daily tasks (sign-in, reading, videos) and the points store. Clicks go to the host
 * activity, which must implement ITaskCallback and IScrollChangeListener.
 */
class WelfareCenterFragment : Fragment() {

    private var mResult: WelfareCenterResult? = null
    private var mPoints: TextView? = null
    private var mNoviceTaskLayout: NoviceTaskLayout? = null
    private var mDailyTaskLayout: DailyTaskLayout? = null
    private var mPointsStoreLayout: PointsStoreLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mResult == null) mResult = arguments?.getSerializable(ARG_RESULT) as? WelfareCenterResult
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_welfare_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPoints = view.findViewById(R.id.frag_welfare_center_points)
        mNoviceTaskLayout = view.findViewById(R.id.frag_welfare_center_novice_task)
        mDailyTaskLayout = view.findViewById(R.id.frag_welfare_center_daily_task)
        mPointsStoreLayout = view.findViewById(R.id.frag_welfare_center_points_store)
        view.findViewById<View>(R.id.frag_welfare_center_points_details).setOnClickListener {
            IntentHelper.toPointsDetail(it.context)
        }

        val scrollView = view.findViewById<NestedScrollView>(R.id.frag_welfare_center_scroll)
        scrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            (activity as? IScrollChangeListener)?.onScrollChange(scrollY)
        }

        val taskCallback = activity as? ITaskCallback
        taskCallback?.let {
            mNoviceTaskLayout?.setGainPointsCallback(it)
            mDailyTaskLayout?.setTaskCallback(it)
        }

        val result = mResult ?: return
        updateCurrentView(result.currentPoints.toInt())
        val newUserTasks = result.taskDetails?.newUserTasks
        if (newUserTasks.isNullOrEmpty()) {
            mNoviceTaskLayout?.visibility = View.GONE
        } else {
            mNoviceTaskLayout?.updateView(newUserTasks)
        }
        result.taskDetails?.dailyTasks?.let { dailyTasks ->
            mDailyTaskLayout?.updateReadingTaskView(dailyTasks)
            mDailyTaskLayout?.updateDailyReadingGo(dailyTasks)
            mDailyTaskLayout?.updateVideoTaskView(dailyTasks)
        }
        updateSignInView()
        result.pointsStoreInfo?.let { mPointsStoreLayout?.updateView(it) }
    }

    fun updateSignInView() {
        mResult?.let { mDailyTaskLayout?.updateSignInView(it.isSignInToday) }
    }

    fun updateCurrentView(points: Int) {
        mPoints?.text = points.toString()
    }

    fun updateNewUserTasksUI(newUserTasks: List<TasksBean>) {
        mNoviceTaskLayout?.updateView(newUserTasks as? ArrayList<TasksBean> ?: ArrayList(newUserTasks))
    }

    fun removeNoviceTaskItemView(newUserTasks: List<TasksBean>) {
        updateNewUserTasksUI(newUserTasks)
    }

    /**
     * The task lists DailyTaskLayout handed to the activity are the ones the activity changes, so
     * only the button is redrawn here.
     */
    fun updateReadingGo(dailyTasksBean: DailyTasksBean) {
        mDailyTaskLayout?.updateDailyReadingGo(dailyTasksBean)
    }

    fun updateVideoTaskView(taskPosition: Int) {
        mDailyTaskLayout?.updateVideoTaskView(taskPosition)
    }

    companion object {
        private const val ARG_RESULT = "welfare_center_result"

        fun newInstance(result: WelfareCenterResult): WelfareCenterFragment {
            val fragment = WelfareCenterFragment()
            val args = Bundle()
            args.putSerializable(ARG_RESULT, result)
            fragment.arguments = args
            // The activity changes this same result (sign-in, task states) and then asks for a
            // redraw.
            fragment.mResult = result
            return fragment
        }
    }
}
