/*
 * Shows a lock-screen page of fragments over the keyguard, which a swipe-back gesture dismisses.
 * Callers use the static startActivity, which logs the trigger, sets the static
 * newLockScreenIntent and isUsbConnected fields, and launches or reuses the activity; onNewIntent
 * or onRestart then handle that request once. onResume logs a throttled visible event and stamps
 * mOnResumeLastTime. onStop uses that stamp to judge whether leaving was a user action and whether
 * to finish. The SwipeBackActivityHelper is created in initView, and onPostCreate, onResume and
 * the swipe methods rely on it.
 */
package com.daltedex.smartdialer.feeds.lockscreen;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity;
import com.daltedex.library.mvp.contract.UniversalContract;
import com.daltedex.library.mvp.presenter.UniversalPresenter;
import com.daltedex.smartdialer.feeds.lockscreen.baidu.LockScreenWebViewUtil;
import com.daltedex.smartdialer.feeds.lockscreen.swipebacklayout.lib.SwipeBackLayout;
import com.daltedex.smartdialer.feeds.lockscreen.swipebacklayout.lib.Utils;
import com.daltedex.smartdialer.feeds.lockscreen.swipebacklayout.lib.app.SwipeBackActivityBase;
import com.daltedex.smartdialer.feeds.lockscreen.swipebacklayout.lib.app.SwipeBackActivityHelper;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.utils.ServerTimeUtil;
import com.fairy.novel.R;

import java.util.ArrayList;

public class LockScreenActivity extends BaseMvpFragmentActivity<UniversalContract.IPresenter> implements UniversalContract.IView, SwipeBackActivityBase
{
	public static String FULL_CLASS_NAME = "com.daltedex.smartdialer.feeds.lockscreen.LockScreenActivity";
	LockScreenAdapter mAdapter;
	private ArrayList<Fragment> fragments = new ArrayList<>();

	public static String TAG = "LockScreenActivity_SmartDialer";

	private LockScreenBaiduViewFragment lockScreenBaiduViewFragment;


	/**
	 * While true, onResume skips the visible event. onResume and newIntentProcess reset it to
	 * false.
	 */
	private boolean isNewsOrRedpacketClicked = false;

	private SwipeBackActivityHelper mHelper;

	/**
	 * Time of the last onResume, read by isUserBehavior.
	 */
	private long mOnResumeLastTime;

	private long mRecordVisibileLastTime;  //记录上一次上报visible_actually的时间

	private boolean hasForceAdOccur = false;  //进入广告页标志位

	/**
	 * Static so that startActivity can set it before an instance exists; onResume refreshes it
	 * while the screen is on.
	 */
	private static boolean isUsbConnected; //是否正在充电

	private static boolean newLockScreenIntent;  //由startActivity发起的新锁屏请求标志位

	private static final int PAGE_REWARD_LOCK = 0;
	private static final int PAGE_AD = 1;

	private ViewPager viewPager;

	/**
	 * Finishes only when all of these hold: the charge lock feature is open, its switch type is 0,
	 * isUsbConnected is false, the stop counts as user behavior, and canShow allows it. clear runs
	 * just before finishing.
	 */
	private void finishOnSomeCondition(boolean isUserBehavior) {
		if (!LockScreenChargeUtil.isOpen()) {
			return;
		}

		int type = LockScreenChargeUtil.getSwitchType();
		TLog.i(LockScreenChargeUtil.TAG, "finishOnSomeCondition type : " + type + ", isUsbConnected : " + isUsbConnected + ", isUserBehavior : " + isUserBehavior);
		if (isUserBehavior && type == 0 && !isUsbConnected) {
			if (LockScreenChargeUtil.canShow()) {
				LockScreenChargeUtil.clear();
				TLog.i(LockScreenChargeUtil.TAG, "finish lockscreen activity gogogo!");
				LockScreenActivity.this.finish();
			}
		}
	}

	private boolean isUserBehavior() {
		// For example, a resume at t and a stop at t + 1500 ms gives 1500 > 1000, which counts as
		// a user action; a stop at t + 800 ms does not.
		long currentDuration = System.currentTimeMillis() - mOnResumeLastTime;
		TLog.i(LockScreenChargeUtil.TAG, "onStop()~~" + currentDuration);

		if (currentDuration > 1000) {
			return true;
		}
		return false;
	}

	private class LockScreenAdapter extends FragmentPagerAdapter
	{
		LockScreenAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// A position past the end of the list gets a new empty Fragment instead of an index
			// error.
			if (position > fragments.size() - 1)
			{
				return new Fragment();
			}
			return fragments.get(position);
		}

		@Override
		public int getCount()
		{
			return fragments.size();
		}
	}

	private void newIntentProcess()
	{
		// Both flags are reset before any early return, so they are cleared even when the request
		// is dropped.
		isNewsOrRedpacketClicked = false;
		hasForceAdOccur = false;

		if(isFinishing())
		{
			TLog.w(TAG, "onNewIntent  = LockScreenActivity is finishing...");
			return;
		}

		boolean networkConnect = NetworkUtil.isNetworkAvailable();
		// With no network the task is sent to the back instead of being shown; if that throws, the
		// activity finishes.
		if (!networkConnect) {
			try {
				moveTaskToBack(true);
			} catch (Exception e) {
				finish();
			}
			return;
		}

		LockScreenEventCollector.recordWithRechargeInfo("restart", isUsbConnected);
		LockScreenEventCollector.customEvent("not_call_refreshFeeds");
	}

	public static void startActivity(Context context)
	{
		boolean usbConnected = LockScreenUtil.isUSBConnected(context);
		boolean networkConnect = NetworkUtil.isNetworkAvailable();
		if (networkConnect) {
			LockScreenEventCollector.recordWithRechargeInfo("trigger", usbConnected);
			ServerTimeUtil.update();
		} else {
			LockScreenEventCollector.recordWithRechargeInfo("no_network_trigger", usbConnected);
		}

		// Set before launching so that, when an instance already exists, onNewIntent or onRestart
		// treat this as a new request.
		newLockScreenIntent = true;
		isUsbConnected = usbConnected;

		Intent intent = new Intent();
		intent.setClass(context, LockScreenActivity.class);
		// NEW_TASK lets a non-activity context start it. The activity is kept out of recents, and
		// CLEAR_TOP removes activities above an existing instance. Any failure to start is
		// ignored.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try
		{
			context.startActivity(intent);
		} catch (Throwable t)
		{
			//ignore
		}
	}

	@Override
	public View findViewById(int id) {
		// Views not found in the activity's own hierarchy are looked up through the swipe-back
		// helper; before mHelper exists, only the normal lookup runs.
		View v = super.findViewById(id);
		if (v == null && mHelper != null)
			return mHelper.findViewById(id);
		return v;
	}

	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public SwipeBackLayout getActivitySwipeBackLayout() {
		return getSwipeBackLayout();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.ar;
	}

	@Override
	public boolean isOpenImmersive()
	{
		return true;
	}

	@Override
	protected void initData()
	{
		super.initData();
		mAdapter = new LockScreenAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Reaching the second page marks that the ad page was shown in this session.
				if (position == PAGE_AD) {
					hasForceAdOccur = true;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Cleared so that the launch which created this instance is not handled again in
		// onNewIntent or onRestart.
		newLockScreenIntent = false;
	}

	@Override
	protected void initView()
	{
		super.initView();

		TLog.i(TAG, "LockScreenActivity_onCreate");

		boolean networkConnect = NetworkUtil.isNetworkAvailable();
		// With no network the activity finishes before the window flags and the swipe helper are
		// set up.
		if (!networkConnect) {
			finish();
			return;
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);  //解锁
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);  //解锁前可见

		mRecordVisibileLastTime = 0;

		mHelper = new SwipeBackActivityHelper(this);
		mHelper.onActivityCreate();
		getSwipeBackLayout().setSwipeMode(1);
		mHelper.getSwipeBackLayout().setEdgeTrackingEnabled(1);  //从哪边边缘滑动

		// The web fragment is added only when the native lock screen is off, so the pager can have
		// no pages at all.
		if (!LockScreenWebViewUtil.isNativeLockScreenOpen()) {
			lockScreenBaiduViewFragment = new LockScreenBaiduViewFragment();
			fragments.add(lockScreenBaiduViewFragment);
		}

		viewPager = (ViewPager) findViewById(R.id.a_m);
	}

	@Override
	public void onBackPressed()
	{
		// Back never leaves the activity; it scrolls the pager to the first page.
		viewPager.setCurrentItem(PAGE_REWARD_LOCK, true);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		TLog.i(TAG, "LockScreenActivity_onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key is consumed here. Home presses are only logged and then passed on.
		if (keyCode == KeyEvent.KEYCODE_MENU)  //屏蔽菜单键
		{
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			LockScreenEventCollector.customEvent("native close lock screen by home button");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// Whichever of onNewIntent and onRestart runs first after startActivity clears the flag,
		// so each request is handled once.
		if (newLockScreenIntent) {
			newLockScreenIntent = false;
			newIntentProcess();
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.onPostCreate();
	}

	@Override
	protected void onRestart()
	{
		if (newLockScreenIntent) {
			newLockScreenIntent = false;
			newIntentProcess();
		}
		super.onRestart();
	}

	@Override
	@TargetApi(19)
	protected void onResume()
	{
		TLog.i(TAG, "LockScreenActivity_onResume");

		// Resets any partial swipe left over, so the page shows fully.
		mHelper.getSwipeBackLayout().forceSlideViewToZero();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		boolean isScreenOn = LockScreenUtil.isScreenOn(this);
		long currentTime = System.currentTimeMillis();
		// The visible event is logged at most once per 2000 ms, and only when the screen is on and
		// isNewsOrRedpacketClicked is false. mRecordVisibileLastTime starts at 0, so the first
		// such resume always passes the time check.
		if (isScreenOn && !isNewsOrRedpacketClicked && (currentTime - mRecordVisibileLastTime) > 2000) {
			isUsbConnected = LockScreenUtil.isUSBConnected(this);
			LockScreenEventCollector.recordWithRechargeInfo("visible_actually", isUsbConnected);
			mRecordVisibileLastTime = currentTime;
		}
		isNewsOrRedpacketClicked = false;

		super.onResume();
		// Stamped after super.onResume, so isUserBehavior measures from the end of resume.
		mOnResumeLastTime = System.currentTimeMillis();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (isNewsOrRedpacketClicked)
		{
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		TLog.i(TAG, "LockScreenActivity_onStop");

		ServerTimeUtil.update();

		// The finish check runs after the server time refresh and uses the time elapsed since the
		// last resume.
		finishOnSomeCondition(isUserBehavior());
	}

	@Override
	public Class<? extends UniversalContract.IPresenter> registerPresenter()
	{
		return UniversalPresenter.class;
	}

	@Override
	public void scrollToFinishActivity() {
		LockScreenEventCollector.customEvent("native close lock screen by swipe gesture");
		// The window is made translucent before the slide-out, so whatever lies beneath shows
		// through while the page scrolls away.
		Utils.convertActivityToTranslucent(this);
		getSwipeBackLayout().scrollToFinishActivity();

	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mHelper.getSwipeBackLayout();
	}

	interface SystemActionListener {
		void onPowerConnected();
		void onPowerDisconnected();
		void onTimeTick();
		void onBatteryChanged(Intent intent);
	}
}
