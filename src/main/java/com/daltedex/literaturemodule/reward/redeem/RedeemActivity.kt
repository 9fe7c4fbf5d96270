/*
 * Hosts the redeem page by asking the presenter for redeem configuration and putting a loading,
 * error or RedeemFragment page into the container, depending on the outcome. Data is fetched on
 * every onResume, on retry from the error page, and when an RxBus LOGIN_SUCCESS message carrying 1
 * arrives. Scroll offsets reported through onScrollChange fade in the title bar background and
 * switch the status bar, back icon and title colours. The RxBus subscription made in initData is
 * held in a CompositeDisposable and disposed in onDestroy.
 */
package com.daltedex.literaturemodule.reward.redeem

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.library.mvp.activity.BaseMvpAppCompatActivity
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.StatusBarUtil
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.library.utils.rxbus.RxBusMessage
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResult
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.reward.contract.RedeemContract
import com.daltedex.literaturemodule.reward.dialog.RedeemSuccessDialogFragment
import com.daltedex.literaturemodule.reward.interfaces.IRedeemCallback
import com.daltedex.literaturemodule.reward.interfaces.IScrollChangeListener
import com.daltedex.literaturemodule.reward.presenter.RedeemPresenter
import com.daltedex.literaturemodule.utils.FragmentUtil

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.HashMap

class RedeemActivity : BaseMvpAppCompatActivity<RedeemContract.IPresenter>(), RedeemContract.IView, RetryListener, IScrollChangeListener, IRedeemCallback,
        RedeemSuccessDialogFragment.RedeemSuccessDialogCallback {

    /**
     * Records whether changeTitle last applied light status bar mode, so StatusBarUtil is called
     * only when the 0.75 threshold is crossed; changeTitleBar does not update it.
     */
    private var mStatusBarDark: Boolean = false
    private var mTitleBar: ConstraintLayout? = null
    private var mTvTitleBar: TextView? = null
    private var mBackImageView: ImageView? = null
    /**
     * Lets changeTitle skip its work once it has already run at full opacity; it turns true again
     * as soon as alpha drops below 255.
     */
    private var mNeedChangeTitle: Boolean = true
    private var mPointsDetailBt: TextView? = null

    private val mCompositeDisposable = CompositeDisposable()

    private var mRedeemFragment: RedeemFragment? = null

    override fun onScrollChange(scrollY: Int) {
        // The fade spans the first 72dp of scroll, so 36dp of scroll gives a fraction of 0.5.
        changeTitle(scrollY * 1f / DimenUtil.dp2px(72f))

    }

    private fun changeTitle(fraction: Float) {
        // The value is capped at 255 because the fraction grows past 1 on longer scrolls; for
        // example, 0.5 gives 127, while 2.0 gives 510, which becomes 255.
        var alpha = (255 * fraction).toInt()
        if (alpha > 0xFF) {
            alpha = 0xFF
        }
        // The only skipped case is a call at alpha 255 that follows an earlier call at 255, so
        // repeated scrolling below the header does not reapply the icons and colours.
        if (mNeedChangeTitle || alpha != 0xFF) {
            // mutate() gives this view its own drawable state, so changing the alpha does not
            // reach other views that share the same background.
            mTitleBar?.background?.mutate()?.alpha = alpha

            // 字体颜色渐变
            if (fraction < 0.75f) {
                // Below 0.75, which is 54dp of scroll, the page shows a white back icon and title
                // with dark status bar mode.
                if (mStatusBarDark) {
                    StatusBarUtil.setDarkMode(this)
                    mStatusBarDark = false
                }
                mBackImageView?.setImageResource(R.drawable.novel_back_white_copy)
                mTvTitleBar?.setTextColor(Color.parseColor("#ffffff"))
            } else {

                // At 0.75 or more, the page uses the dark back icon and title with light status
                // bar mode.
                if (!mStatusBarDark) {
                    StatusBarUtil.setLightMode(this)
                    mStatusBarDark = true
                }
                mBackImageView?.setImageResource(R.drawable.ic_back)
                mTvTitleBar?.setTextColor(Color.parseColor("#313131"))
            }
        }

        mNeedChangeTitle = alpha != 0xFF
    }

    /**
     * Sets the icon and colours directly without touching the background alpha or mStatusBarDark;
     * retry and showError use it to switch between the error page style and the loaded page style.
     */
    private fun changeTitleBar(isLightMode: Boolean) {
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

    override fun onViewClick(view: View) {
        super.onViewClick(view)
        when (view.id) {
            R.id.act_back -> {
                finish()
            }
            R.id.points_detail_bt -> {
                Stat.record("path_redeem", "key_redeem_points_detail", "click")
                IntentHelper.toPointsDetail(view.context)
            }
        }
    }

    override fun registerPresenter(): Class<out RedeemContract.IPresenter> = RedeemPresenter::class.java

    private fun initImmersionBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
    }

    override fun getLayoutId(): Int = R.layout.act_redeem

    override fun initData() {
        super.initData()

        // A user who is not logged in goes straight to login when AdIntervalUtil allows it, and
        // the page keeps loading behind the login screen.
        if (AccountUtil.isLogged().not() && AdIntervalUtil.isDirectGotoLogin()) {
            IntentHelper.toLogin(this)
        }

        // The disposable arrives in onSubscribe and is kept so that onDestroy can end the
        // subscription.
        RxBus.getIns().toObservable(RxBusMessage::class.java)
                .subscribe(object : Observer<RxBusMessage> {

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(s: RxBusMessage) {
                        if (s.tag == "LOGIN_SUCCESS") {
                            // Only the value 1 triggers a refetch; other values under this tag are
                            // ignored.
                            when (s.`object` as Int) {
                                1 -> { //login success
                                    presenter.fetchRedeemConfig()
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    override fun initView() {

        initImmersionBar()
        // 处理预留的statusbar高度的View设置status bar高度
        val statusBar = findViewById<View>(R.id.status_bar)
        // Sizes the placeholder view to the system status bar height so the title bar sits just
        // below the status bar.
        var lp = statusBar.layoutParams as ConstraintLayout.LayoutParams
        lp.height = StatusBarUtil.getStatusBarHeight(this)
        statusBar.layoutParams = lp

        mTitleBar = findViewById(R.id.title_bar_rel)
        mBackImageView = findViewById(R.id.act_back)
        // Uses !!, so the layout must contain act_back.
        setOnClickListener(mBackImageView!!)

        mTvTitleBar = findViewById(R.id.act_welfare_center_title)

        // The title bar starts fully transparent, which matches alpha 0 at zero scroll.
        mTitleBar?.background?.mutate()?.alpha = 0x00
        mPointsDetailBt = findViewById(R.id.points_detail_bt)
        mPointsDetailBt?.setOnClickListener(this)

    }


    override fun showLoading() {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_redeem_container, LoadingFragment.newInstance())
    }

    override fun dismissLoading() {
    }

    override fun isOpenImmersive(): Boolean = false

    /**
     * Called by ErrorFragment, this restores the white icons that showError replaced while the
     * page fetches again.
     */
    override fun retry() {
        loadData()
        changeTitleBar(isLightMode = false)
    }

    private fun loadData() {
        presenter.fetchRedeemConfig()
    }

    override fun loadDataOK(result: RedeemConfigResult) {
        // Skips the fragment replacement and the stats once the activity is finishing.
        if (isFinishing) {
            return
        }
        // The reference is kept so that loadDataAfterRedeem and goToReading can reach the
        // fragment.
        mRedeemFragment = RedeemFragment.newInstance(result)
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_redeem_container, mRedeemFragment!!)
        // upload here
        val awardChipsInfo = result.exchangeAwardInfo.getAwardChipsInfo
        val title = awardChipsInfo.title
        // Logged-in users record both the login event and the "all" event, while everyone records
        // the "all" event; each record is followed by realTimeSend.
        if (AccountUtil.isLogged()) {
            val map = HashMap<String, String>()
            map.put("key_redeem_login", "show")
            map.put("key_redeem_login_material", "material_$title")
            Stat.record("PATH_REWARD_V3", map)
            Stat.realTimeSend()
        }
        val map = HashMap<String, String>()
        map.put("key_redeem_all", "show")
        map.put("key_redeem_all_material", "material_$title")
        Stat.record("PATH_REWARD_V3", map)
        Stat.realTimeSend()
        Log.d("Stat_material", "key_redeem_all and key_redeem_login material name $title")
    }

    override fun loadDataAfterRedeem(result: RedeemConfigResult) {
        // This must only run after loadDataOK has set mRedeemFragment.
        mRedeemFragment!!.updateUI(result)
    }

    override fun showError(errMes: String) {
        if (isFinishing) {
            return
        }

        // The error page shows dark icons on a light status bar.
        changeTitleBar(isLightMode = true)

        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_redeem_container, ErrorFragment.newInstance(this))

    }

    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Fetches on every resume, so the page refreshes each time the user comes back to it, for
        // example from points detail or login.
        loadData()
    }

    override fun reload() {
        presenter.fetchRedeemConfig(false)
    }

    // Reached from a success dialog restored without its callback, e.g. after a rotation.
    override fun goToReading() {
        // Does nothing when no fragment has been created or the fragment holds no callback.
        mRedeemFragment?.mRedeemSuccessDialogCallback?.goToReading()
    }
}
