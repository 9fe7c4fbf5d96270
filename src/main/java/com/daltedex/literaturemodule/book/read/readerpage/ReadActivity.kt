/*
 * Runs the book reading screen. It takes a BookReadEntrance from the launching intent and builds a
 * BookReadPresenter that reports back through the BookReadContract.View callbacks (book loaded,
 * chapter to open, chapter changed), while view_reader and its page loader do the paging and
 * drawing. Touch and page listeners set up in initView keep shared fields up to date:
 * mCurrentChapterId, mIsBetweenTwoChapter, mCurChapterId and mCurPagePos. The lock page, the
 * native video ad, the interaction ad and the saved read position all read these fields. Ad views
 * for the in-page slot and the chapter end are built on demand and pulled by the reader through
 * ReaderAdListener. Leaving goes through clickBack, which may first ask to shelve the book or
 * offer recommended books.
 */
package com.daltedex.literaturemodule.book.read.readerpage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.daltedex.ads.platform.AD
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.commercial.AdsUtils
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager
import com.daltedex.dialer.commercial.util.AdLimitControlUtil
import com.daltedex.imageloader.module.GlideApp
import com.daltedex.imageloader.utils.CornerTransform
import com.daltedex.library.app.AppMaster
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.AddShelfFragment
import com.daltedex.literaturemodule.book.read.BookReadContract
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.book.read.BookReadPresenter
import com.daltedex.literaturemodule.book.read.IAddShelfCallBack
import com.daltedex.literaturemodule.book.read.MoreFuncFragment
import com.daltedex.literaturemodule.book.read.ReadFeedbackEntrance
import com.daltedex.literaturemodule.book.read.catalog.OnClickCatalogListener
import com.daltedex.literaturemodule.book.read.dialog.ReadExitFragment
import com.daltedex.literaturemodule.book.read.dialog.ReadRetainRcommendBookManager
import com.daltedex.literaturemodule.book.read.handler.ReadHandler
import com.daltedex.literaturemodule.book.read.life.ReadActivityLifecycleObserver
import com.daltedex.literaturemodule.book.read.page.StringAdapter
import com.daltedex.literaturemodule.book.read.readerpage.dialog.LightSettingDialog
import com.daltedex.literaturemodule.book.read.readerpage.dialog.ReadSettingDialog
import com.daltedex.literaturemodule.book.read.readerpage.listener.ReaderAdListener
import com.daltedex.literaturemodule.book.read.readerpage.local.PageStyle
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager
import com.daltedex.literaturemodule.book.read.readtime.ReadTimeHandler
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeManager
import com.daltedex.literaturemodule.book.read.util.ReadPageManager
import com.daltedex.literaturemodule.book.read.view.BookCoverView
import com.daltedex.literaturemodule.book.read.view.ReadBottomView
import com.daltedex.literaturemodule.book.read.view.ReadTopView
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.commercial.AdsConst
import com.daltedex.literaturemodule.commercial.helper.CommercialAD
import com.daltedex.literaturemodule.commercial.helper.CommercialAdChapter
import com.daltedex.literaturemodule.commercial.helper.CommercialFullScreenAdUnlock
import com.daltedex.literaturemodule.commercial.helper.CommercialNativeVideoHelper
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAdChapter
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAdUnlock
import com.daltedex.literaturemodule.commercial.interfaces.AdFetchCallback
import com.daltedex.literaturemodule.commercial.interfaces.OnLockPageAdClickListener
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager
import com.daltedex.literaturemodule.commercial.util.InteractionWrapper
import com.daltedex.literaturemodule.commercial.util.ReadExitUtil
import com.daltedex.literaturemodule.commercial.util.RewardIntervalUtil
import com.daltedex.literaturemodule.commercial.util.UnLockChapterManager
import com.daltedex.literaturemodule.commercial.view.AdUnLockPageView
import com.daltedex.literaturemodule.commercial.view.ChapterAdView
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager
import com.daltedex.literaturemodule.user.account.User
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.EyeUtil
import com.daltedex.literaturemodule.utils.SnackbarUtil
import kotlinx.android.synthetic.main.activity_reader.*

import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Serves as the presenter's view, as the listener for the lock page's unlock result, and as the
 * callback target of AddShelfFragment.
 */
class ReadActivity : BaseActivity(), BookReadContract.View, OnLockPageAdClickListener, IAddShelfCallBack {

    private var mPresenter: BookReadContract.Presenter? = null
    private var mBook: Book? = null
    private var mBookEntrance: BookReadEntrance? = null
    /**
     * Chapter id last reported by onChapterChange. The unlock checks, the ad interval checks and
     * the end-of-book check use it; it is separate from mCurChapterId, which drawContentFinish
     * sets.
     */
    private var mCurrentChapterId = 0
    /**
     * Set on each chapter change and when turning back onto a page numbered 1. The next prePage
     * uses it once to check whether going back should reopen a locked previous chapter.
     */
    private var mIsBetweenTwoChapter = false // 是否在两个章节交互处
    /**
     * Copied from the entrance; used here only to record a launch stat.
     */
    private var mIsAutoAddShelf = false

    /**
     * Sends the time since mReadTime (set in onResume), for example resume at 1000 ms and pause at
     * 61000 ms gives 60000. The only caller, onPause, checks mBook first, so the !! holds.
     */
    private fun recordReadTime() {
        val map = HashMap<String, Any>()
        map["read_time"] = System.currentTimeMillis() - mReadTime
        map["read_book"] = mBook!!.bookId
        Stat.record("path_read", map)
        Stat.realTimeSend()
    }

    /**
     * The in-page ad view and its children are made by creteAdView, filled by showAd and recolored
     * by changeAdTheme. They stay null until an ad slot is first requested, so every use goes
     * through safe calls.
     */
    private var mReadAdView: View? = null
    private var mReadAdImageView: ImageView? = null
    private var mReadAdTitleView: TextView? = null
    private var mReadAdTextView: TextView? = null
    private var mReadAdVideoContainer: FrameLayout? = null


    /**
     * The four menu animations load on first use; initView sets their durations and interpolators.
     */
    private val mTopInAnim: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.slide_top_in)
    }
    private val mTopOutAnim: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.slide_top_out)
    }
    private val mBottomInAnim: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in)
    }
    private val mBottomOutAnim: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)
    }

    /**
     * Given to the reader as its cover page through getCoverPageView; onGetBookSuccess fills it
     * with the book.
     */
    private val mBookCoverView: BookCoverView by lazy {
        BookCoverView(this)
    }

    override fun isDefaultStyle(): Boolean {
        return false
    }

    /**
     * creteAdView takes its inflater context from this view.
     */
    override fun getView(): View {
        return window.decorView
    }

    /**
     * Subscribes as soon as the presenter is stored, so presenter callbacks can arrive from this
     * point on.
     */
    override fun setPresenter(presenter: BookReadContract.Presenter) {
        mPresenter = presenter
        presenter.subscribe()
    }

    /**
     * Ad helpers built on first use; onDestroy calls onDestroy on each of these six.
     */
    private val mCommercialRewardAdUnlock by lazy {
        CommercialRewardAdUnlock(this)
    }
    private val mCommercialFullScreenUnlock by lazy {
        CommercialFullScreenAdUnlock(this)
    }
    private val mAdChapter by lazy {
        CommercialAdChapter(this)
    }
    private val mRewardAdChapter by lazy {
        CommercialRewardAdChapter(this)
    }
    /**
     * Renders into act_ad_video_page, so it can only be created after setContentView.
     */
    private val mCommercialNativeVideoHelper by lazy {
        CommercialNativeVideoHelper(this, act_ad_video_page)
    }
    private val mCommercialAD by lazy {
        CommercialAD(this)
    }

    /**
     * Let other classes holding this activity reach the unlock and chapter reward helpers.
     */
    fun getUnlockAdPresenter(): CommercialRewardAdUnlock = mCommercialRewardAdUnlock
    fun getUnlockFullAdPresenter(): CommercialFullScreenAdUnlock = mCommercialFullScreenUnlock
    fun getChapterAdPresenter(): CommercialRewardAdChapter = mRewardAdChapter

    /**
     * Start of the current visible stretch, set in each onResume.
     */
    private var mReadTime: Long = 0

    /**
     * Local copy of the night flag. It is loaded from ReadSettingManager in onCreate and flipped
     * by the night button and by the setting dialog.
     */
    private var isNightMode: Boolean = false
    /**
     * True until the first in-page or chapter-end ad is rendered. That first render forces the
     * reader to refresh and redraw; after it, onResume does the redraw instead.
     */
    private var mFirst: Boolean = true

    /**
     * Both dialogs act on the reader's page loader. mSettingDialog is first built in initView when
     * its listener is attached.
     */
    private val mSettingDialog by lazy {
        ReadSettingDialog(this, view_reader.getPageLoader())
    }

    private val mLightDialog by lazy {
        LightSettingDialog(this, view_reader.getPageLoader())
    }

    /**
     * Chapter and page index from the last drawContentFinish; onPause saves the read position from
     * them.
     */
    private var mCurPagePos: Int = 0
    private var mCurChapterId: Int = 0
    /**
     * False on the cover page and on a fresh start at chapter 1. While false, center taps do not
     * open the menu.
     */
    private var mOpenMenu: Boolean = true

    /**
     * Refreshes the reward entrance when user info changes, unless the activity is finishing;
     * onDestroy removes it.
     */
    private var mUserInfoChangeListener = object : UserManager.UserInfoListener {
        override fun change(userInfo: User) {
            if (isFinishing) {
                return
            }
            updateEntranceView()
        }
    }

    /**
     * Set when a chapter is picked from the catalog and cleared by openChapter. Picking chapter 1
     * this way therefore skips the cover and video path that a fresh start takes.
     */
    private var clickCatalogLayout = false

    /**
     * The "entrance" extra is required. Without it the activity finishes before the receiver is
     * registered, which is why onDestroy unregisters only when mBookEntrance is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader)

        mBookEntrance = intent.getSerializableExtra("entrance") as? BookReadEntrance
        if (mBookEntrance == null) {
            finish()
            return
        }

        // The instance is not kept here; this activity holds it only once setPresenter is called
        // with it.
        BookReadPresenter(mBookEntrance!!, this, SchedulerProvider.getInst())
        mIsAutoAddShelf = mBookEntrance?.isAutoAddShelf ?: false
        if (mIsAutoAddShelf) {
            Stat.record("path_read", "key_launch", mBookEntrance?.bookId.toString())
        }
        // Clears the shared ReadHandler before ads and views are set up for this book.
        ReadHandler.instance.reset()
        initAD()
        initView()
        ReadRetainRcommendBookManager.fetchReadRetainRecommendBook()
        isNightMode = ReadSettingManager.get().isNightMode
        // Battery and minute-tick broadcasts feed the status values the page loader draws;
        // mReceiver handles both.
        val info = IntentFilter()
        info.addAction(Intent.ACTION_BATTERY_CHANGED)
        info.addAction(Intent.ACTION_TIME_TICK)
        lifecycle.addObserver(ReadActivityLifecycleObserver())
        registerReceiver(mReceiver, info)
        UserManager.hasNoAd()
    }

    /**
     * Starts the ad fetch and tells ReadExitUtil this book started. The slot refresh is posted 100
     * ms later on the main thread, so it runs after onCreate has finished initView and the reader
     * listener is in place.
     */
    private fun initAD() {
        mCommercialAD.fetchAD()
        ReadExitUtil.startBook(mBookEntrance!!.bookId)
        Handler().postDelayed({
            refreshReadAd()
            refreshChapterEndAd()
        }, 100)
    }

    /**
     * Binds the current theme to the error view and both menu bars, then connects reader touch,
     * page and ad callbacks plus the setting dialog listener.
     */
    private fun initView() {
        val theme = ThemeManager.getInst().theme

        error_view.bind(theme)

        // The top bar gets 48 dp plus 10 px, matching the 10 px top padding set below.
        val params = view_read_top.layoutParams as ConstraintLayout.LayoutParams
        params.height = DimenUtil.dp2px(48f) + 10
        view_read_top.layoutParams = params

        view_read_top.bind(theme, object : ReadTopView.IReadTopCallback {
            override fun onClickAddShelf(v: View) {
                mPresenter?.addShelf()
                Stat.record("path_read", "key_read", String.format("click_read_add_shelf_%s", mBook?.bookId))
            }

            override fun onClickBack() {
                clickBack()
            }
        })

        view_read_top.setPadding(0, 10, 0, 0)

        view_read_top.bindReportCallback(object : MoreFuncFragment.Callback {
            override fun report() {
                val entrance = ReadFeedbackEntrance()
                entrance.bookName = mBook?.bookTitle
                entrance.chapterName = view_reader.getPageLoader().chapterTitle
                IntentHelper.toReadFeedback(this@ReadActivity, entrance)
            }
        })

        // Handlers for the bottom bar's light, night, setting and catalog buttons.
        view_read_bottom.bind(theme, object : ReadBottomView.OnClickCatalogListener {
            override fun onClickLight(v: View) {
                hideReadMenu()
                mLightDialog.show()
            }

            // Both branches write ReadSettingManager before recoloring, because changeAdTheme
            // reads the flag from there. Leaving night mode restores lastPageStyle; entering it
            // switches to PageStyle.NIGHT.
            override fun onClickNight(v: View) {
                if (isNightMode) {
                    isNightMode = false
                    ReadSettingManager.get().isNightMode = false
                    view_reader.refreshAdView()
                    changeAdTheme()
                    changeChapterEndAdTheme()
                    view_reader.getPageLoader().setPageStyle(ReadSettingManager.get().lastPageStyle)
                } else {
                    isNightMode = true
                    ReadSettingManager.get().isNightMode = true
                    view_reader.refreshAdView()
                    changeAdTheme()
                    changeChapterEndAdTheme()
                    view_reader.getPageLoader().setPageStyle(PageStyle.NIGHT)
                }

                // The unlock page is recolored only while shown; onChapterChange recolors it
                // whenever it shows it.
                if (act_ad_unlock_page.visibility == View.VISIBLE) {
                    act_ad_unlock_page.changeTheme()
                }
                // Uses the theme captured at the start of initView.
                error_view.changeTheme(theme)
                mBookCoverView.changeTheme()
            }

            override fun onClickSetting(v: View) {
                hideReadMenu()
                mSettingDialog.show()
            }

            override fun onClickCatalog(v: View) {
                // The drawer is locked closed below, so this button is the usual way to open it.
                ac_read_drawer.openDrawer(Gravity.START)
                hideReadMenu()
            }
        })

        // Both turn directions start enabled; onChapterChange disables a direction whose neighbor
        // chapter is locked.
        view_reader.setLeftTouchEnabled(true)
        view_reader.setRightTouchEnabled(true)
        // The reader pulls the current ad views from here. When it asks for an ad, a fresh view is
        // built and refilled, which drops the previous view.
        view_reader.setReaderAdListener(object : ReaderAdListener {
            override fun getChapterEndAdView(): View? {
                return mChapterEndAdView
            }

            override fun getAdView(): View? {
                return mReadAdView
            }

            override fun getCoverPageView(): View {
                return mBookCoverView
            }

            override fun onRequestAd() {
                creteAdView()
                refreshReadAd()
            }

            override fun onRequestChapterEndAd() {
                createChapterEndAdView()
                refreshChapterEndAd()
            }
        })

        // Ad view shown before the last turn, restored by cancel when a turn is abandoned.
        var lastAdView: View? = null

        view_reader.setTouchListener(object : ReaderView.TouchListener {
            override fun cancel() {
                mCommercialNativeVideoHelper.hideViewAd()
                if (lastAdView != null) {
                    view_reader.setAdView(lastAdView!!)
                }
            }

            // Opens the menu only when mOpenMenu allows it; toggleMenu(false) shows both bars.
            override fun center() {
                if (mOpenMenu) {
                    toggleMenu(false)
                }
            }

            // Time of the last accepted tap past the end of the final chapter.
            var clickInterval = 0L

            // With no next chapter, taps within 500 ms of the last accepted one return early: a
            // tap at 10000 ms is accepted, 10300 is dropped, 10600 is accepted. The finish screen
            // opens only when the chapter count equals mCurrentChapterId, the book is open and the
            // current page is the last one in mCurPageList.
            override fun nextPage() {
                if (view_reader.getPageLoader().hasNextChapter().not()) {
                    if (System.currentTimeMillis() - clickInterval > 500)
                        clickInterval = System.currentTimeMillis()
                    else return

                    mPresenter?.let {
                        if (it.getAllChapterSize() == mCurrentChapterId && view_reader.getPageLoader().isBookOpen) {
                            if (view_reader.getPageLoader().mCurPage.position == view_reader.getPageLoader().mCurPageList.size - 1) {
                                IntentHelper.toBookFinish(baseContext, mBook!!.bookId, mBook?.bookIsFinished == 1)
                            }
                        }
                    }
                }

                // Each turn that gets here records page time and rotates the ad, keeping the old
                // view for cancel.
                ReadTimeHandler.recordPageTime()
                lastAdView = view_reader.getAdView()
                view_reader.refreshAdView()
            }

            // The flag is cleared first so only one check happens per boundary. When the previous
            // chapter is locked and the current one is not (and the current chapter is above 1),
            // the previous chapter is loaded through the presenter. In that case the method
            // returns without rotating the ad.
            override fun prePage() {
                mCommercialNativeVideoHelper.hideViewAd()
                Log.i("Liter.AD.UnLockChapterManager", "prevprevprevprevprev : mIsBetweenTwoChapter=$mIsBetweenTwoChapter")
                if (mIsBetweenTwoChapter) {
                    mIsBetweenTwoChapter = false
                    val lastChapterLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook!!.bookId.toInt(), mCurrentChapterId - 1)
                    val CurrentChapterLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook!!.bookId.toInt(), mCurrentChapterId)
                    Log.i("Liter.AD.UnLockChapterManager", "prevprevprevprevprev : lastChapterLock=$lastChapterLock， CurrentChapterLock=$CurrentChapterLock")
                    if (mCurrentChapterId > 1 && lastChapterLock && !CurrentChapterLock) {
                        Log.i("Liter.AD.UnLockChapterManager", "prevprevprevprevprev : last chapter need lock >>>>>")
                        mPresenter!!.getChapter(mBook!!, (mCurrentChapterId - 1).toLong())
                        return
                    }
                }
                lastAdView = view_reader.getAdView()
                view_reader.refreshAdView()
            }

            // Returns false when this touch only closed the open menu, true otherwise.
            override fun onTouch(): Boolean {
                return if (hideReadMenu()) {
                    false
                } else {
                    true
                }
            }
        })

        view_reader.getPageLoader().addPageListener(object : PageLoader.PageListener {
            // Shows the chapter-start video on page 1 of any chapter above 1 whose chapter is not
            // locked, for example chapterPos 3 with pagePos 1; otherwise it hides the video. The
            // lock is checked against the loader's mCurChapterPos.
            override fun turnNext(chapterPos: Int, chapterTitle: String, pagePos: Int, pageCount: Int) {
                val chapterHasLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook!!.bookId.toInt(), view_reader.getPageLoader().mCurChapterPos)
                if (chapterPos > 1 && pagePos == 1 && !chapterHasLock) {
                    showNativeVideoAd()
                } else {
                    mCommercialNativeVideoHelper.hideViewAd()
                }

                // Any page past the first ends the between-chapters state.
                if (pagePos != 1) {
                    mIsBetweenTwoChapter = false
                }
                // With pageCount 10, this fires at pagePos 9.
                if (pageCount - pagePos == 1) { // 最后一页展示插屏广告
                    showInteractionAd(theme)
                }
                // The cover page hides the reward entrance and stops center taps from opening the
                // menu.
                if (view_reader.getPageLoader().mCurPage.pageType == "cover") {
                    reward_entrance_view.visibility = View.GONE
                    mOpenMenu = false
                } else {
                    reward_entrance_view.visibility = View.VISIBLE
                    mOpenMenu = true
                }
            }

            override fun turnPre(chapterPos: Int, chapterTitle: String, pagePos: Int, pageCount: Int) {
                // Landing on page 1 while going back arms the lock check for the next prePage.
                mIsBetweenTwoChapter = pagePos == 1
                mCommercialNativeVideoHelper.hideViewAd()
                if (view_reader.getPageLoader().mCurPage.pageType == "cover") {
                    reward_entrance_view.visibility = View.GONE
                    mOpenMenu = false
                } else {
                    reward_entrance_view.visibility = View.VISIBLE
                    mOpenMenu = true
                }
            }

            // Keeps the video only on page 0 and stores the drawn chapter and page for onPause.
            override fun drawContentFinish(chapterId: Int, chapterTitle: String, pagePos: Int, count: Int, ratio: Float) {
                if (pagePos != 0) {
                    mCommercialNativeVideoHelper.hideViewAd()
                }
                mCurChapterId = chapterId
                mCurPagePos = pagePos
            }
        })

        // Hiding takes 200 ms; showing eases in and out.
        mTopOutAnim.duration = 200
        mBottomOutAnim.duration = 200
        mTopInAnim.interpolator = AccelerateDecelerateInterpolator()
        mBottomInAnim.interpolator = AccelerateDecelerateInterpolator()

        // Locked closed, so the drawer cannot be swiped open.
        ac_read_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnRefreshListener(ReadActivityRefreshListener(this))

        // Only a switch into or out of PageStyle.NIGHT flips isNightMode and recolors the dialog
        // and ads. Any other style change keeps the night state and just sets the style and
        // recolors the lock page and cover.
        mSettingDialog.setListener(object : ReadSettingDialog.onClick {
            override fun changeTheme(style: PageStyle) {
                if (isNightMode && style != PageStyle.NIGHT) {
                    isNightMode = false
                    mSettingDialog.changeTheme()
                    view_reader.refreshAdView()
                    changeAdTheme()
                    changeChapterEndAdTheme()
                }
                if (!isNightMode && style == PageStyle.NIGHT) {
                    isNightMode = true
                    mSettingDialog.changeTheme()
                    view_reader.refreshAdView()
                    changeAdTheme()
                    changeChapterEndAdTheme()
                }

                view_reader.getPageLoader().setPageStyle(style)

                if (act_ad_unlock_page.visibility == View.VISIBLE) {
                    act_ad_unlock_page.changeTheme()
                }
                mBookCoverView.changeTheme()
            }
        })
    }

    /**
     * Each call replaces the stored chapter-end view with a new one.
     */
    private fun createChapterEndAdView(): View {
        mChapterEndAdView = ChapterAdView(this)
        return mChapterEndAdView!!
    }

    /**
     * Inflates without a parent and replaces all stored child references. The close button asks
     * the reader to close the ad and redraw the current page.
     */
    private fun creteAdView(): View? {
        mReadAdView = LayoutInflater.from(getView().context).inflate(R.layout.layout_read_ad, null)
        mReadAdView?.findViewById<ImageView>(R.id.close)?.setOnClickListener {
            view_reader.closeAdView()
            view_reader?.drawCurPage(false)
        }
        mReadAdVideoContainer = mReadAdView?.findViewById(R.id.ad_video_container)
        mReadAdImageView = mReadAdView?.findViewById(R.id.ad_image)
        mReadAdTextView = mReadAdView?.findViewById(R.id.ad_title)
        mReadAdTitleView = mReadAdView?.findViewById(R.id.title)
        return mReadAdView
    }

    /**
     * A null ad is ignored, so an existing chapter-end view keeps its content. A non-null ad is
     * rendered with the theme current at arrival, creating the view if needed.
     */
    private fun refreshChapterEndAd() {
        mAdChapter.fetchAD(object : AdFetchCallback {
            override fun onAdGot(ad: AD?) {
                if (ad != null) {
                    if (mChapterEndAdView == null) {
                        createChapterEndAdView()
                    }
                    val theme = ThemeManager.getInst().theme
                    mChapterEndAdView?.renderAdView(ad, theme)
                    if (mFirst) {
                        view_reader.refreshAdView()
                        view_reader.drawCurPage(false)
                        mFirst = false
                    }
                }
            }
        })
    }

    /**
     * Prefers a cached ad not shown before; the cache's empty callback starts a fetch. With
     * nothing cached, a fetch starts and a callback shows the first non-null result. showAd clears
     * that callback, so later fetches do not replace the shown ad.
     */
    private fun refreshReadAd() {
        var ads = AdsCacheManager.getInstance().getCacheADNoRepeat(AdsConst.TYPE_READ_NATIVE_ADS, object : AdsCacheManager.CacheAdIsEmpty {
            override fun needToFetchAd() {
                mCommercialAD.fetchAD()
            }
        })
        if (ads == null) {
            mCommercialAD.fetchAD()
            mCommercialAD.setCallback(object : AdFetchCallback {
                override fun onAdGot(ad: AD?) {
                    if (ad != null) {
                        showAd(ad)
                    }
                }
            })
        } else {
            showAd(ads)
        }
    }

    /**
     * Builds the view if missing, then sets media, text and colors. Exposure is reported at once,
     * while a click is reported only when AdLimitControlUtil's count check passes.
     */
    private fun showAd(ad: AD) {
        if (mReadAdView == null) {
            creteAdView()
        }

        configAd(ad);
        mReadAdTextView?.text = ad.desc
        mReadAdTitleView?.text = ad.title
        changeAdTheme()
        mCommercialAD.setCallback(null)

        mReadAdView?.setOnClickListener {
            if (AdLimitControlUtil.checkCountLimit(AdsConst.TYPE_READ_NATIVE_ADS, AdsUtils.getPlatform(ad))) {
                AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_READ_NATIVE_ADS, mReadAdView, ad)
            }
        }
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_READ_NATIVE_ADS, mReadAdView, ad)
        if (mFirst) {
            view_reader.refreshAdView()
            view_reader.drawCurPage(false)
            mFirst = false
        }
    }

    /**
     * Reads the night flag from ReadSettingManager, not from isNightMode. Background level 2 is
     * used at night and 1 by day; the level changes the look only if the background drawable
     * reacts to levels.
     */
    private fun changeAdTheme() {
        if (ReadSettingManager.get().isNightMode) {
            mReadAdView?.background?.level = 2
            mReadAdTextView?.setTextColor(Color.parseColor("#a6a6a6"))
            mReadAdTitleView?.setTextColor(Color.parseColor("#969696"))
        } else {
            mReadAdView?.background?.level = 1
            mReadAdTextView?.setTextColor(Color.parseColor("#313131"))
            mReadAdTitleView?.setTextColor(Color.parseColor("#313131"))
        }
    }

    /**
     * Chapter-end ad view, replaced by createChapterEndAdView and recolored by
     * changeChapterEndAdTheme.
     */
    private var mChapterEndAdView: ChapterAdView? = null

    private fun changeChapterEndAdTheme() {
        mChapterEndAdView?.changeTheme()
    }

    @SuppressLint("CheckResult")
    private fun configAd(ad: AD) {
        // A TTFeedAd with type 1 is shown as video. Its view is detached from any old parent
        // first, since Android throws if addView gets a child that already has a parent.
        if (ad.raw is TTFeedAd && ad.type == 1) {
            TLog.i(TAG, "showVideoAd $ad");
            val ttNativeAd = ad.raw as TTFeedAd
            mReadAdVideoContainer?.removeAllViews()
            val parent = ttNativeAd.adView.getParent()
            if (parent is ViewGroup) {
                TLog.i(TAG, "getParent() == [%s]", parent)
                parent.removeView(ttNativeAd.adView);
            }
            mReadAdVideoContainer?.addView(ttNativeAd.adView)
            Stat.record("path_ad", "key_ad", "video_ad_show_1")
        } else {
            TLog.i(TAG, "showImageAd $ad");

            // Image ads load through Glide with the application context and a corner transform of
            // 5f. showAd has already built the view, so mReadAdImageView is set here.
            GlideApp.with(AppMaster.applicationContext)
                    .load(ad.imageUrl)
                    .transform(CornerTransform(AppMaster.applicationContext, 5f))
                    .into(mReadAdImageView!!)
            Stat.record("path_ad", "key_ad", "image_ad_show")
        }
    }

    /**
     * Shown only when the reward interval check passes, the current chapter is not marked ad-free
     * and the user has no no-ad status; the wrapper draws into act_ad_page_new.
     */
    fun showInteractionAd(theme: ReadTheme) {
        if (RewardIntervalUtil.checkInterval() && !AdIntervalUtil.isThisChapterNoAd(mCurrentChapterId, "interaction ad") && !UserManager.hasNoAd()) {
            var wrapper = InteractionWrapper(this)
            wrapper.setTu(AdsConst.TYPE_READ_INTERACTION_ADS_NEW)
                    .setBgViewGroup(act_ad_page_new, theme)
                    .initView(null)
        }
    }

    /**
     * 在章节开头显示视频广告
     */
    fun showNativeVideoAd() {
        // Same three conditions as the interaction ad. The theme is set now, and the fetch runs
        // 300 ms later.
        if (RewardIntervalUtil.checkInterval() && !AdIntervalUtil.isThisChapterNoAd(mCurrentChapterId, "video ad") && !UserManager.hasNoAd()) {
            mCommercialNativeVideoHelper.setViewTheme(ThemeManager.getInst().theme)
            Handler().postDelayed(Runnable { mCommercialNativeVideoHelper.fetchVideoAndShowAD() }, 300)
        }
    }

    /**
     * Each press closes one layer in order: guide, menu, drawer; only after that does clickBack
     * run.
     */
    override fun onBackPressed() {
        if (act_read_guide.visibility == View.VISIBLE) {
            act_read_guide.visibility = View.GONE
        } else if (view_read_top.visibility == View.VISIBLE) {
            toggleMenu(false)
        } else if (ac_read_drawer.isDrawerOpen(Gravity.START)) {
            ac_read_drawer.closeDrawer(Gravity.START)
        } else {
            clickBack()
        }
    }

    private fun clickBack() {
        // A book not on the shelf gets AddShelfFragment, whose ensure and cancel callbacks finish
        // the activity. commitAllowingStateLoss keeps the add from throwing after state is saved.
        if (mBook != null && mBook!!.shelfed == false) {
            supportFragmentManager.beginTransaction().add(AddShelfFragment.newInstance(
                    this, mBook!!), AddShelfFragment::class.java.simpleName).commitAllowingStateLoss()
            return
        }

        // The retain dialog appears only when recommended books exist for this id and
        // "read_retain_dialog_show" is false; this method never writes that flag.
        val books = ReadRetainRcommendBookManager.getBooks(mBookEntrance!!.bookId.toInt())
        val isShow = SPUtil.inst.getBoolean("read_retain_dialog_show", false)

        if (books == null || books.isEmpty() || isShow) {
            super.onBackPressed()
            ReadExitUtil.exitCheck(mBookEntrance!!.bookId)
        } else {
            ReadExitFragment.newInstance(books, object : ReadExitFragment.Callback {
                // mSingleBookToRead is set before finish, so finish skips the READ_ACTIVITY_FINISH
                // post while the chosen book opens in a new reader.
                override fun toRead(l: Long) {
                    mSingleBookToRead = true
                    this@ReadActivity.finish()
                    IntentHelper.toBookRead(this@ReadActivity, BookReadEntrance(l, 0))
                    Stat.record("path_read", "key_read_recommend_book_read", l)
                }
            }).show(supportFragmentManager, "ReadExitFragment")
        }
    }

    /**
     * Records the exit, adds the book to the shelf, then finishes.
     */
    override fun addShelfEnsure() {
        ReadExitUtil.exitCheck(mBookEntrance!!.bookId)
        mPresenter!!.addShelf()
        this.finish()
    }

    /**
     * Records the exit and finishes without shelving.
     */
    override fun addShelfCancel() {
        ReadExitUtil.exitCheck(mBookEntrance!!.bookId)
        this.finish()
    }

    /**
     * Releases the presenter, the ad helpers, the user listener and eye protection. The receiver
     * is unregistered only when the entrance was present, matching the registration path in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.run { unsubscribe() }
        mCommercialAD.onDestroy()
        mAdChapter.onDestroy()
        mRewardAdChapter.onDestroy()
        mCommercialRewardAdUnlock.onDestroy()
        mCommercialNativeVideoHelper.onDestroy()
        mCommercialFullScreenUnlock.onDestroy()
        UserManager.removeUserInfoListener(mUserInfoChangeListener)
        if (mBookEntrance != null) {
            unregisterReceiver(mReceiver)
        }
        EyeUtil.getInstance().destroy()
    }

    /**
     * Restarts eye protection and read timing. Once the first ad has been rendered, it redraws the
     * ad slot and current page.
     */
    override fun onResume() {
        super.onResume()
        if (ReadSettingManager.get().isEyeProtect) {
            EyeUtil.getInstance().openEye(WeakReference<Activity>(this))
        }
        ReadTimeHandler.doTimeStart()
        mReadTime = System.currentTimeMillis()
        if (!mFirst) {
            view_reader.refreshAdView()
            view_reader.drawCurPage(false)
        }
    }

    /**
     * Stops timing and, while a book is open, saves the start byte offset of page mCurPagePos and
     * mCurChapterId before the presenter records the position. For example, mCurPagePos 2 saves
     * the third page's byteLengthFromStart.
     */
    override fun onPause() {
        super.onPause()
        if (ReadSettingManager.get().isEyeProtect) {
            EyeUtil.getInstance().closeEye()
        }
        ReadTimeHandler.timeEnd()
        mPresenter?.let {
            if (view_reader.getPageLoader().isBookOpen) {
                val pos = view_reader.getPageLoader().mCurPageList[mCurPagePos].byteLengthFromStart
                val chapter = mCurChapterId
                ReadPageManager.setOpenPageByteLength(pos)
                ReadPageManager.setChapterId(chapter.toLong())
                it.recordCurReadPos()
            }
        }
        if (mBook != null) {
            recordReadTime()
        }
    }

    /**
     * Hides the error view and asks for the book's saved chapter. The shelf button is shown only
     * when shelfed is false.
     */
    override fun onGetBookSuccess(book: Book) {
        mBook = book
        showView(false)
        mPresenter!!.getChapter(book, book.readChapterId)
        view_read_top.setAddShelfVisibility(book.shelfed == false)
        mBookCoverView.setBook(book)
        mBookCoverView.update(ThemeManager.getInst().theme)
        ac_read_catalogue.bind(book, object : OnClickCatalogListener {
            // A catalog pick sets the byte offset to -1 so the chapter opens from its start, and
            // marks the pick for openChapter.
            override fun onClickCatalogChapter(chapter: Chapter) {
                clickCatalogLayout = true
                ReadPageManager.setOpenPageByteLength(-1)
                ac_read_drawer.closeDrawer(Gravity.START)
                mPresenter!!.getChapter(mBook!!, chapter.chapterId)
                mCommercialNativeVideoHelper.hideViewAd()
            }
        })

        Stat.record("path_read", "key_read", String.format("show_read_%s", mBook!!.bookId))
    }

    /**
     * Keeps the failed book so the error view's retry can refetch it by id.
     */
    override fun onGetBookFail(book: Book) {
        mBook = book
        error_view.setClickListener(View.OnClickListener {
            if (mPresenter != null) {
                mPresenter!!.getBook(mBook!!.bookId)
            }
        })
        showView(true)
        view_read_top.setAddShelfVisibility(book.shelfed == false)
    }

    /**
     * Marks the book shelved locally and in ShelfManager before showing the snack.
     */
    override fun onAddShelfSuccess() {
        if (mBook != null) {
            mBook!!.shelfed = true
            ShelfManager.getInst().onBookAddShelf(mBook!!.bookId)
        }
        showSnack("已加入书架")
    }

    override fun openChapter(chapterId: Long) {
        updateEntranceView()
        var showVideoAd = false
        // Chapter 1 with a negative saved offset counts as a fresh start: no reward entrance, no
        // menu, and the loader opens with showVideoAd true. A catalog pick of chapter 1 only
        // clears the flag and leaves the entrance as it was.
        if (chapterId.toInt() == 1 && ReadPageManager.getOpenPageByteLength() < 0) {
            if (!clickCatalogLayout) {
                reward_entrance_view.visibility = View.GONE
                showVideoAd = true
                mOpenMenu = false
            } else {
                clickCatalogLayout = false
            }
        } else {
            reward_entrance_view.visibility = View.VISIBLE
            mOpenMenu = true
        }
        view_reader.getPageLoader().openChapter(chapterId.toInt(), showVideoAd)

        // After opening, the chapter-start video shows for an unlocked chapter above 1 whose
        // current page position is 0; otherwise it is hidden.
        val chapterHasLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook!!.bookId.toInt(), chapterId.toInt())
        if (chapterId.toInt() > 1 && view_reader.getPageLoader().mCurPage.position == 0 && !chapterHasLock) {
            showNativeVideoAd()
        } else {
            mCommercialNativeVideoHelper.hideViewAd()
        }
    }

    override fun onShowLoadingView() {
        showView(false)
    }

    /**
     * The presenter also becomes the page change listener, so it must already be set.
     */
    override fun setPageAdapter(adapter: StringAdapter) {
        view_reader.getPageLoader().setAdapter(adapter)
        view_reader.getPageLoader().setOnPageChangeListener(mPresenter!!)
    }

    /**
     * Posts READ_ACTIVITY_FINISH unless switching to a recommended book, and closes with no
     * transition animation.
     */
    override fun finish() {
        if (!mSingleBookToRead) {
            RxBus.getIns().post("READ_ACTIVITY_FINISH")
        }
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun showSnack(text: String) {
        SnackbarUtil.show(window.decorView, text)
    }

    /**
     * True shows the error view, false hides it.
     */
    private fun showView(show: Boolean) {
        error_view.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Marks a chapter boundary and stores the id. For a locked chapter it shows the lock page and
     * disables turning toward locked neighbors: with chapter 5 locked, 4 open and 6 locked, left
     * stays enabled and right is disabled. The catalog is told about the change either way.
     */
    override fun onChapterChange(chapterId: Long) {
        Log.i("Liter.AD.UnLockChapterManager", "onChapterChange ========= : chapterId=$chapterId")
        mIsBetweenTwoChapter = true //节数切换
        mCurrentChapterId = chapterId.toInt()
        if (UnLockChapterManager.getInstance().checkUnlockPageShow(mBook!!.bookId.toInt(), mCurrentChapterId)) {
            val theme = ThemeManager.getInst().theme
            act_ad_unlock_page.visibility = View.VISIBLE
            act_ad_unlock_page.changeTheme()
            val preChapterhasLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook!!.bookId.toInt(), mCurrentChapterId - 1)
            val nextChapterhasLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook!!.bookId.toInt(), mCurrentChapterId + 1)
            Log.i("Liter.AD.UnLockChapterManager", "preChapterhasLock ========= : $preChapterhasLock")
            Log.i("Liter.AD.UnLockChapterManager", "nextChapterhasLock ========= : $nextChapterhasLock")
            view_reader.setLeftTouchEnabled(!preChapterhasLock)
            view_reader.setRightTouchEnabled(!nextChapterhasLock)
            act_ad_unlock_page.rendUnLockView(preChapterhasLock, nextChapterhasLock, object : AdUnLockPageView.OnNextOrPreClickCallback {
                override fun onPreClick() {
                    mPresenter!!.getChapter(mBook!!, (mCurrentChapterId - 1).toLong())
                }

                // Only the next click resets the offset to -1, so the next chapter opens from its
                // start.
                override fun onNextClick() {
                    ReadPageManager.setOpenPageByteLength(-1)
                    mPresenter!!.getChapter(mBook!!, (mCurrentChapterId + 1).toLong())
                }
            })
        } else {
            act_ad_unlock_page.visibility = View.GONE
            view_reader.setLeftTouchEnabled(true)
            view_reader.setRightTouchEnabled(true)
        }

        ac_read_catalogue.onChapterChange(chapterId)
    }

    /**
     * Sticky immersive fullscreen hides the status and navigation bars; it is reapplied on each
     * focus gain.
     */
    private fun hideSystemUI() {
        val decorView = window.decorView
        val option = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        decorView.systemUiVisibility = option
    }

    /**
     * Returns true only when it closed the menu.
     */
    private fun hideReadMenu(): Boolean {
        return if (view_read_top.visibility == View.VISIBLE) {
            toggleMenu(false)
            true
        } else {
            false
        }
    }

    /**
     * The top bar's visibility decides both bars. With hideAnim true, showing brings up only the
     * top bar. The stat is recorded only when showing.
     */
    private fun toggleMenu(hideAnim: Boolean) {
        if (view_read_top.visibility == View.VISIBLE) {
            // gone
            view_read_top.startAnimation(mTopOutAnim)
            view_read_bottom.startAnimation(mBottomOutAnim)
            view_read_top.visibility = View.GONE
            view_read_bottom.visibility = View.GONE
        } else {
            // visible
            view_read_top.visibility = View.VISIBLE
            if (!hideAnim) view_read_bottom.visibility = View.VISIBLE
            if (!hideAnim) view_read_bottom.startAnimation(mBottomInAnim)
            view_read_top.startAnimation(mTopInAnim)

            Stat.record("path_read", "key_read", "click_menu_show")
        }
    }

    /**
     * Set only when leaving for a recommended book; finish reads it.
     */
    private var mSingleBookToRead = false

    /**
     * After an unlock it hides the lock page, re-enables both directions and stores the chapter as
     * unlocked, then sends the stat right away. Setting mIsBetweenTwoChapter makes the next back
     * turn run the lock check again.
     */
    override fun OnLockPageListChanged() {
        mIsBetweenTwoChapter = true
        act_ad_unlock_page.visibility = View.GONE
        view_reader.setLeftTouchEnabled(true)
        view_reader.setRightTouchEnabled(true)
        UnLockChapterManager.getInstance().addUnLockPageIndex(mBook!!.bookId.toInt(), mCurrentChapterId)
        val map = HashMap<String, Any>()
        map["key_read"] = "unlock_chapter_success"
        map["key_read_id"] = "bookId_" + mBook?.bookId
        Stat.record("path_read", map)
        Stat.realTimeSend()
    }

    /**
     * Registered in onCreate. ACTION_TIME_TICK arrives once a minute and only reaches receivers
     * registered at runtime.
     */
    private val mReceiver = object : BroadcastReceiver() {

        @SuppressLint("CheckResult")
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                // A missing level extra is passed on as 0.
                val level: Int = intent.getIntExtra("level", 0)
                view_reader.getPageLoader().updateBattery(level)
            } else if (intent.action == Intent.ACTION_TIME_TICK) {
                view_reader.getPageLoader().updateTime()
            }
        }
    }

    /**
     * Reapplies fullscreen on regaining focus, since dialogs and other windows can bring the
     * system bars back.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    /**
     * For a logged-in user with time left on the next task and nothing unclaimed, it compares
     * getUserReadTime() divided by 60 with the max task read time; for example 1800 / 60 = 30
     * against 30 gives state "1". Other logged-in cases show "1" with A_000042, and logged-out
     * users get "1" with A_000041.
     */
    private fun updateEntranceView() {
        if (AccountUtil.isLogged()) {
            val needTime = RewardTaskManager.getNextTaskNeedTimes()
            val totalUnclaimed = RewardTaskManager.getTotalUnclaimed()
            if (needTime > 0 && totalUnclaimed <= 0) {
                val items = RewardTaskManager.getMaxTaskReadTime()
                val readTimeMinute = UserManager.getUserReadTime() / 60
                if (readTimeMinute >= items) {
                    reward_entrance_view.updateUI("1", getString(R.string.A_000041))
                } else {
                    reward_entrance_view.updateUI("2", getString(R.string.A_000043, needTime))
                }
            } else {
                reward_entrance_view.updateUI("1", getString(R.string.A_000042))
            }
            android.util.Log.d("dbg-reader", "updateEntranceView needTime -> $needTime  TotalUnclaimed -> $totalUnclaimed")
        } else {
            reward_entrance_view.updateUI("1", getString(R.string.A_000041))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10000 refreshes the reward entrance.
        if (requestCode == 10000) {
            updateEntranceView()
        }
    }
}
