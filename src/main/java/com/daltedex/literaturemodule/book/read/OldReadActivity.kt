/*
 * Runs the reading screen for one book. It takes a BookReadEntrance from the launch intent and
 * builds a BookReadPresenter, whose reference arrives through setPresenter. It then answers
 * presenter callbacks (onGetBookSuccess, openChapter, onChapterChange, setPageAdapter) by filling
 * the page container, catalog drawer, cover view and top and bottom menus. Taps come from
 * ReadPageContainer's listener and page turns from PageView.PageListener. Both update shared state
 * such as mCurrentChapterId and mIsBetweenTwoChapter, which together decide when a backward turn
 * reloads a locked previous chapter and which ads are shown. onResume and onPause bracket the wake
 * lock, the read-time tracking and the saving of the reading position, and onDestroy releases the
 * ad helpers and listeners.
 */
package com.daltedex.literaturemodule.book.read

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatDelegate
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.OSUtil
import com.daltedex.library.utils.ResUtil
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.catalog.CatalogLayout
import com.daltedex.literaturemodule.book.read.catalog.OnClickCatalogListener
import com.daltedex.literaturemodule.book.read.dialog.ReadExitFragment
import com.daltedex.literaturemodule.book.read.dialog.ReadRetainRcommendBookManager
import com.daltedex.literaturemodule.book.read.handler.ReadHandler
import com.daltedex.literaturemodule.book.read.life.ReadActivityLifecycleObserver
import com.daltedex.literaturemodule.book.read.page.PageContainer
import com.daltedex.literaturemodule.book.read.page.PageView
import com.daltedex.literaturemodule.book.read.page.ReadPageContainer
import com.daltedex.literaturemodule.book.read.page.StringAdapter
import com.daltedex.literaturemodule.book.read.readtime.ReadTimeHandler
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeChangeListener
import com.daltedex.literaturemodule.book.read.theme.ThemeManager
import com.daltedex.literaturemodule.book.read.util.ReadPageManager
import com.daltedex.literaturemodule.book.read.view.BookCoverView
import com.daltedex.literaturemodule.book.read.view.ErrorView
import com.daltedex.literaturemodule.book.read.view.ReadBottomView
import com.daltedex.literaturemodule.book.read.view.ReadGuideView
import com.daltedex.literaturemodule.book.read.view.ReadTopView
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.commercial.AdsConst
import com.daltedex.literaturemodule.commercial.helper.CommercialAD
import com.daltedex.literaturemodule.commercial.helper.CommercialAdChapter
import com.daltedex.literaturemodule.commercial.helper.CommercialFullScreenAdUnlock
import com.daltedex.literaturemodule.commercial.helper.CommercialNativeVideoHelper
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAD
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAdChapter
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAdUnlock
import com.daltedex.literaturemodule.commercial.interfaces.AdItemPageCallback
import com.daltedex.literaturemodule.commercial.interfaces.OnLockPageAdClickListener
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager
import com.daltedex.literaturemodule.commercial.util.InteractionWrapper
import com.daltedex.literaturemodule.commercial.util.ReadExitUtil
import com.daltedex.literaturemodule.commercial.util.RewardIntervalUtil
import com.daltedex.literaturemodule.commercial.util.UnLockChapterManager
import com.daltedex.literaturemodule.commercial.view.AdChapterVideoView
import com.daltedex.literaturemodule.commercial.view.AdItemPageView
import com.daltedex.literaturemodule.commercial.view.AdUnLockPageView
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.reward.view.RewardEntranceView
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager
import com.daltedex.literaturemodule.user.account.User
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.SnackbarUtil

/**
 * Implements the view side of BookReadContract along with the callbacks for the menus, the
 * catalog, the add-to-shelf dialog, theme changes and the ad pages, so the activity itself is
 * passed as the listener to each of those components.
 */
class OldReadActivity : BaseActivity(), BookReadContract.View, ReadBottomView.OnClickCatalogListener, OnClickCatalogListener,
        ReadTopView.IReadTopCallback, IAddShelfCallBack, ThemeChangeListener, OnLockPageAdClickListener, AdItemPageCallback {

    /**
     * Launch parameters read from the "entrance" extra; onCreate finishes before doing anything
     * else when it is absent, which is why later code dereferences it with !!.
     */
    private var mBookEntrance: BookReadEntrance? = null
    /**
     * Number of counted page turns between in-page native ads; 0 means not loaded yet, so turnNext
     * fetches it from AdIntervalUtil and sets it back to 0 after each ad so the next turn reloads
     * it.
     */
    var interval: Int = 0
    private var statusBar: View? = null
    private var mTop: ReadTopView? = null
    private var mBottom: ReadBottomView? = null
    private var mDrawer: DrawerLayout? = null
    private var mCatalogLayout: CatalogLayout? = null
    private var mPresenter: BookReadContract.Presenter? = null
    private var mErrorView: ErrorView? = null
    /**
     * Chapter number last reported by onChapterChange; it is compared with the presenter's
     * allChapterSize to detect the last chapter, and offset by one either way to query the lock
     * state of neighbouring chapters.
     */
    private var mCurrentChapterId: Int = 0
    private var mTopInAnim: Animation? = null
    private var mTopOutAnim: Animation? = null
    private var mBottomInAnim: Animation? = null
    private var mBottomOutAnim: Animation? = null
    /**
     * Copied from the entrance in onCreate; when true, a launch stat is recorded in onCreate and
     * another in onDestroy.
     */
    private var mIsAutoAddShelf: Boolean = false
    /**
     * Set only when the exit dialog opens a recommended book, so that finish() skips posting the
     * READ_ACTIVITY_FINISH event for that hand-off.
     */
    private var mSingleBookToRead = false
    /**
     * True right after a chapter change, a successful unlock, or a backward turn that lands on
     * page 1. prev() checks it once and clears it, so that a locked previous chapter is reopened
     * through the presenter instead of paged into directly.
     */
    private var mIsBetweenTwoChapter = false
    /**
     * Set when a chapter is picked from the catalog; openChapter reads it once and clears it, so
     * opening chapter 1 from the catalog does not bring up the cover view.
     */
    private var clickCatalogLayout: Boolean = false

    /**
     * book info
     */
    private var mBook: Book? = null
    /**
     * Timestamp set in onResume; recordReadTime reports the difference to the current time, e.g.
     * resuming at 1,000,000 ms and pausing at 1,060,000 ms sends read_time 60,000.
     */
    private var mReadTime = 0L

    /**
     * CommercialAd
     */
    private var mCommercialAD: CommercialAD? = null
    private var mAdView: AdItemPageView? = null
    private var mAdUnlockPage: AdUnLockPageView? = null
    private var mAdViewInteraction: RelativeLayout? = null
    private var mCommercialRewardAD: CommercialRewardAD? = null
    private var mAdChapter: CommercialAdChapter? = null
    private var mRewardAdChapter: CommercialRewardAdChapter? = null
    private var mCommercialRewardAdUnlock: CommercialRewardAdUnlock? = null
    private var mCommercialFullScreenUnlock: CommercialFullScreenAdUnlock? = null
    private var mCommercialNativeVideoHelper: CommercialNativeVideoHelper? = null

    /**
     * read page
     */
    private var mReadPageContainer: ReadPageContainer? = null
    private var mReadView: PageContainer? = null
    /**
     * Assigned in initView, which onCreate runs before anything reads it; it is hidden whenever
     * the book cover is on screen and shown again once the cover is dismissed.
     */
    private lateinit var mRewardEntranceView: RewardEntranceView
    private var mBookCoverView: BookCoverView? = null
    /**
     * Created in initView, acquired in onResume and released in onPause, so the screen stays on
     * only while the activity is in the foreground.
     */
    private var mWakeLock: PowerManager.WakeLock? = null

    private var mGuideView: ReadGuideView? = null

    /**
     * Added in onCreate and removed in onDestroy; a user-info change refreshes the reward
     * entrance, except when the activity is already finishing.
     */
    private val mUserInfoChangeListener = object : UserManager.UserInfoListener {
        override fun change(userInfo: User) {
            if (isFinishing) {
                return
            }
            updateEntranceView()
        }
    }


    companion object {
        init {
            // Runs once when the class is loaded, so AppCompat vector drawable support is enabled
            // before any instance inflates its layout.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun isDefaultStyle(): Boolean
        = false

    /**
     * The decor view is what the Kotlin `view` property returns, and initView uses it to look up
     * the book cover view.
     */
    override fun getView(): View {
        return window.decorView
    }

    /**
     * These accessors expose the ad helpers to other components; each returns null until onCreate
     * has built it.
     */
    fun getChapterAdPresenter(): CommercialRewardAdChapter? {
        return mRewardAdChapter
    }

    fun getChapterTailNativeAdPresenter(): CommercialAdChapter? {
        return mAdChapter
    }

    fun getRewardAdPresenter(): CommercialRewardAD? {
        return mCommercialRewardAD
    }

    fun getUnlockAdPresenter(): CommercialRewardAdUnlock? {
        return mCommercialRewardAdUnlock
    }

    fun getUnlockFullAdPresenter(): CommercialFullScreenAdUnlock? {
        return mCommercialFullScreenUnlock
    }

    /**
     * The order matters here. initView must run first because mReadView is used at the end, and
     * the entrance check must come before the presenter and the ad helpers are created, since they
     * rely on the book id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_read)
        initView()
        val intent = intent
        // The safe cast turns both a missing extra and one of the wrong type into finish() plus an
        // early return, so no presenter or ad helper is created in that case.
        mBookEntrance = intent.getSerializableExtra("entrance") as? BookReadEntrance ?: run {
            finish(); return
        }
        // The constructed presenter is not stored here; mPresenter is only assigned in
        // setPresenter.
        BookReadPresenter(mBookEntrance!!, this, SchedulerProvider.getInst())
        mIsAutoAddShelf = mBookEntrance?.isAutoAddShelf ?: false
        if (mIsAutoAddShelf) Stat.record("path_read", "key_launch", mBookEntrance?.bookId.toString())
        // Resets the shared page-turn counter so that turnNext counts toward the next native ad
        // from zero for this reading session.
        ReadHandler.instance.reset()
        mCommercialAD = CommercialAD(this)
        // Ads are requested up front so that cached ones are ready by the time turnNext, the
        // reward entrance or the chapter pages need them.
        mCommercialAD!!.fetchAD()
        mCommercialRewardAD = CommercialRewardAD(this)
        mCommercialRewardAD!!.fetchRewardAD()
        mAdChapter = CommercialAdChapter(this)
        mRewardAdChapter = CommercialRewardAdChapter(this)
        mRewardAdChapter!!.fetchRewardAD()
        mCommercialRewardAdUnlock = CommercialRewardAdUnlock(this)
        // This view hosts the chapter-start video ad that showNativeVideoAd fetches and that page
        // turns hide again.
        val videoView = findViewById<AdChapterVideoView>(R.id.act_ad_video_page)
        mCommercialNativeVideoHelper = CommercialNativeVideoHelper(this, videoView)
        mCommercialFullScreenUnlock = CommercialFullScreenAdUnlock(this)
        ReadExitUtil.startBook(mBookEntrance!!.bookId)
        // Users without ads get a one-time toast at launch.
        if (UserManager.hasNoAd()) { ToastUtil.show(R.string.A_000066) }

        lifecycle.addObserver(ReadActivityLifecycleObserver())
        UserManager.addUserInfoListener(mUserInfoChangeListener)
        // Requires initView to have run, because mReadView is only found there.
        mReadView!!.setCommercialAD(mCommercialAD)
        ReadRetainRcommendBookManager.fetchReadRetainRecommendBook()
    }

    /**
     * Returns true only when the menu was open and has just been closed; the top bar's visibility
     * stands in for the state of the whole menu.
     */
    private fun hideReadMenu(): Boolean {
        if (mTop!!.visibility == View.VISIBLE) {
            toggleMenu(false)
            return true
        }
        return false
    }

    /**
     * Immersive-sticky full screen; onWindowFocusChanged calls this each time focus returns, so
     * bars the user swiped in are hidden again.
     */
    private fun hideSystemUI() {
        val decorView = window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Lazy one-time setup; the null check on mTopInAnim covers all four animations, because they
     * are only ever loaded together here.
     */
    private fun initMenuAnim() {
        if (mTopInAnim != null) {
            return
        }
        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in)
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out)
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in)
        mBottomInAnim!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)
        mBottomOutAnim!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        // Only the two slide-out animations get an explicit 200 ms duration, so closing the menu
        // can run at a different speed from opening it.
        mTopOutAnim!!.setDuration(200)
        mBottomOutAnim!!.setDuration(200)
    }

    /**
     * Registers for theme changes before reading the current theme; onDestroy unregisters the
     * listener.
     */
    private fun initView() {
        ThemeManager.getInst().registerThemeChangeListener(this)
        val theme = ThemeManager.getInst().theme

        mTop = findViewById(R.id.act_read_top)
        val readTopLayoutParams = mTop!!.layoutParams as RelativeLayout.LayoutParams
        // Makes the top bar 48 dp plus 10 px tall, which matches the 10 px top padding applied
        // below.
        readTopLayoutParams.height = DimenUtil.dp2px(48f) + 10
        mTop!!.layoutParams = readTopLayoutParams
        mGuideView = findViewById(R.id.act_read_guide)
        mReadPageContainer = findViewById(R.id.page_container)
        mReadView = findViewById(R.id.act_read_page)
        mAdView = findViewById(R.id.act_ad_page)
        mAdView!!.setCallback(this)
        mAdUnlockPage = findViewById(R.id.act_ad_unlock_page)
        mBottom = findViewById(R.id.act_read_bottom)
        mCatalogLayout = findViewById(R.id.act_read_catalogue)
        mErrorView = findViewById(R.id.error_view)
        mDrawer = findViewById(R.id.act_read_drawer)
        // The drawer is locked closed so swipes cannot open it; it is opened only from
        // onClickCatalog.
        mDrawer!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        mAdViewInteraction = findViewById(R.id.act_ad_page_new)
        mRewardEntranceView = findViewById(R.id.reward_entrance_view)
        mBookCoverView = view.findViewById(R.id.book_cover_view)
        mBookCoverView?.changeTheme(theme)


        mErrorView!!.bind(theme)
        mBottom!!.bind(theme, this)
        mTop!!.bind(theme, this)
        // The report action builds a feedback entrance from the current book title and chapter
        // name; both may be null if the book or chapter has not loaded yet.
        mTop?.bindReportCallback(object : MoreFuncFragment.Callback {
            override fun report() {
                val entrance = ReadFeedbackEntrance().apply {
                    bookName = mBook?.bookTitle
                    chapterName = mReadView?.mChapterName
                }
                IntentHelper.toReadFeedback(
                        this@OldReadActivity, entrance
                )
            }
        })

        mTop!!.setPadding(0, 10, 0, 0)
        statusBar = findViewById(R.id.statusBar)
        // On notched devices the strip also takes the theme's background color, which
        // onChangeTheme and turnNext keep updated.
        if (!OSUtil.hasNotch(this)){
            statusBar?.visibility=View.GONE
        }
        else{
            statusBar?.visibility=View.GONE
            statusBar?.background = ResUtil.getDrawable(theme.mBackgroundColor)

        }

        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // A dim wake lock keeps the screen on (dimmed is allowed) while reading; it is only held
        // between onResume and onPause.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "novel:keep_bright")

        mReadView!!.bindView()
        mReadPageContainer?.setOnPageEventListener(object : ReadPageContainer.OnPageContainerEventListener {
            override fun center() {
                // A centre tap opens or closes the menu. While the page is not ready, true is
                // passed, so opening shows only the top bar and leaves the bottom bar hidden.
                toggleMenu(!mReadView!!.isPageReady())
            }

            // Belongs to this listener object, so it persists across next() calls; it holds the
            // time of the last tap made on the final page.
            var clickInterval: Long = 0
            override fun next() {
                // While the cover is showing, the first forward tap only dismisses it and reveals
                // the reward entrance; no page is turned.
                if (mBookCoverView != null && mBookCoverView!!.visibility == View.VISIBLE) {
                    mBookCoverView?.dissmiss()
                    mRewardEntranceView.visibility = View.VISIBLE
                    return
                }

                if (mReadView == null || !mReadView!!.isPageReady()) {
                    return
                }

                // next() returning false means there is no further page. Taps within 500 ms of the
                // previous last-page tap are dropped, e.g. taps at t=1000 and t=1300 ms open at
                // most one finish screen.
                if (mReadView?.pageView?.next() == false) {
                    // ignore repeated taps on the last page within 500 ms
                    if (System.currentTimeMillis() - clickInterval <= 500) {
                        return
                    }
                    clickInterval = System.currentTimeMillis()
                    // The finish screen opens only when the current chapter number equals the
                    // chapter count, e.g. chapter 120 of 120; otherwise the tap just falls
                    // through.
                    if (mPresenter != null && mPresenter!!.allChapterSize == mCurrentChapterId) {
                        IntentHelper.toBookFinish(this@OldReadActivity.baseContext, mBook?.bookId!!,
                                (mBook?.bookIsFinished == 1))
                    }

                }
                // Reached after a successful turn, or after an unthrottled tap on the last page,
                // and records time spent on the page.
                ReadTimeHandler.recordPageTime()
            }

            override fun prev() {
                Log.i("Liter.AD.UnLockChapterManager", "prevprevprevprevprev : mIsBetweenTwoChapter=${mIsBetweenTwoChapter}")
                // Only the first backward tap after a chapter boundary checks locks. If chapter 4
                // needs its unlock page and chapter 5 does not, the presenter reloads chapter 4
                // and no page turn happens.
                if (mIsBetweenTwoChapter) {
                    mIsBetweenTwoChapter = false
                    val lastChapterLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), mCurrentChapterId - 1)
                    val CurrentChapterLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), mCurrentChapterId)
                    Log.i("Liter.AD.UnLockChapterManager", "prevprevprevprevprev : lastChapterLock=${lastChapterLock}， CurrentChapterLock=${CurrentChapterLock}")
                    // The greater-than-1 test keeps the reload from requesting chapter 0.
                    if (mCurrentChapterId > 1 && lastChapterLock && !CurrentChapterLock) {
                        Log.i("Liter.AD.UnLockChapterManager", "prevprevprevprevprev : last chapter need lock >>>>>")
                        mPresenter!!.getChapter(mBook!!, (mCurrentChapterId - 1).toLong())
                        return
                    }
                }
                // pre() returning false means the reader is at the start of the text. If the cover
                // is hidden it is shown again and the reward entrance hidden; otherwise a toast is
                // shown.
                if (!mReadView?.pageView!!.pre()) {
                    if (mBookCoverView != null && mBookCoverView!!.visibility == View.GONE) {
                        mBookCoverView?.show()
                        mRewardEntranceView.visibility = View.GONE
                        return
                    }
                    ToastUtil.show("没有上一章了")
                } else {
                    ReadTimeHandler.recordPageTime()
                }
            }
        })
        // While the menu is open, a touch on the page only closes it and consumes the event, so
        // the same tap does not also turn a page.
        mReadView!!.setOnTouchListener(View.OnTouchListener { v, event ->
            if (mTop!!.visibility == View.VISIBLE) {
                hideReadMenu()
                return@OnTouchListener true
            }
            false
        })
        // Persistently flags that the user has opened a book for reading.
        PrefUtil.setKey("has_read_books", true)
        ReadTimeHandler.getCurrentReadTime()

        mReadView?.pageView?.addPageListener(object : PageView.PageListener {
            override fun turnNext(chapterPos: Int, name: String?, currentPage: Int, totalPage: Int) {
                val needLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), chapterPos)
                Log.i("Liter.AD.CommercialNativeVideoHelper", "zzzzz turnNext : chapterPos=${chapterPos}，" +
                        " currentPage=${currentPage}，" +
                        " needLock=${needLock}")
                // The video ad shows only on page 1 of a chapter after the first, and only when
                // that chapter is not behind an unlock page; for example chapter 3, page 1,
                // unlocked shows it, while chapter 1 or a later page hides it.
                if (chapterPos > 1 && currentPage == 1 && !needLock) {

                    showNativeVideoAd()
                } else {
                    mCommercialNativeVideoHelper?.hideViewAd()
                }
                if (currentPage != 1) {
                    mIsBetweenTwoChapter = false
                }
                Log.i("InteractionWrapper", "turnNext : chapterPos=${chapterPos}, currentPage=$currentPage, totalPage=$totalPage")
                // Fires on the second-to-last page of a chapter, e.g. page 9 of 10, so the
                // interaction ad is requested before the chapter ends.
                if (totalPage - currentPage == 1) {
                    showInteractionAd(theme)
                }

                // The qualified call goes to the activity's ad-counting turnNext rather than back
                // into this listener.
                this@OldReadActivity.turnNext(currentPage)
            }

            override fun turnPre(chapterPos: Int, name: String?, currentPage: Int, totalPage: Int) {

                // Landing on page 1 by turning backward marks a chapter boundary, so the following
                // prev() checks whether the previous chapter is locked.
                if (currentPage == 1) {
                    mIsBetweenTwoChapter = true
                } else {
                    mIsBetweenTwoChapter = false
                }
                mCommercialNativeVideoHelper?.hideViewAd()
            }

            override fun drawContentFinish(chapterPos: Int, name: String?, currentPage: Int, totalPage: Int, progress: Float) {
            }
        })
    }

    /**
     * Requires mBook to be set; onPause only calls it after a null check. The stat is sent right
     * away instead of waiting for a batch.
     */
    private fun recordReadTime() {
        val params = hashMapOf<String, Any>()
        params["read_time"] = System.currentTimeMillis() - mReadTime
        params["read_book"] = mBook!!.bookId
        Stat.record("path_read", params)
        Stat.realTimeSend()
    }

    private fun showView(visible: Boolean) {
        mErrorView!!.visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     * Closing starts both slide-out animations and hides both bars whatever the argument. When
     * opening, true leaves the bottom bar hidden and slides in only the top bar.
     */
    private fun toggleMenu(hideStatusBar: Boolean) {
        initMenuAnim()
        if (mTop!!.visibility == View.VISIBLE) {
            mTop!!.startAnimation(mTopOutAnim)
            mBottom!!.startAnimation(mBottomOutAnim)
            mTop!!.visibility = View.GONE
            mBottom!!.visibility = View.GONE
        } else {
            mTop!!.visibility = View.VISIBLE
            // The bottom bar is made visible before its animation starts so the slide-in is drawn.
            if (!hideStatusBar) {
                mBottom!!.visibility = View.VISIBLE
                mBottom!!.startAnimation(mBottomInAnim)
            }
            mTop!!.startAnimation(mTopInAnim)
        }

    }


    /**
     * Subscribes as soon as the presenter is received; onDestroy unsubscribes it.
     */
    override fun setPresenter(presenter: BookReadContract.Presenter) {
        mPresenter = presenter
        mPresenter!!.subscribe()
    }

    private fun updateEntranceView() {
        if (AccountUtil.isLogged()) {
            // Logged-in users get the first state ("1") with a reward-ready text when no further
            // reading is needed for the next task or rewards are unclaimed; otherwise the text
            // depends on total read time. Logged-out users always get state "1".
            val nextTaskNeedTimes = RewardTaskManager.getNextTaskNeedTimes()
            val totalUnclaimed = RewardTaskManager.getTotalUnclaimed()
            // 红点
            val hasRed = nextTaskNeedTimes <= 0 || totalUnclaimed > 0
            if (hasRed) {
                mRewardEntranceView.updateUI("1",getString(R.string.A_000042))
            } else {
                val maxTime = RewardTaskManager.getMaxTaskReadTime()
                // User read time is divided by 60 before being compared with the longest task's
                // read time. When it meets or exceeds that value, the entrance shows the all-done
                // text; otherwise it shows state "2" with the time still needed for the next task.
                if ((UserManager.getUserReadTime() / 60) >= maxTime) {
                    mRewardEntranceView.updateUI("1",getString(R.string.A_000041))
                } else {
                    mRewardEntranceView.updateUI("2",getString(R.string.A_000043, nextTaskNeedTimes))
                }
            }
            android.util.Log.d("x-yong", "updateEntranceView needTime -> $nextTaskNeedTimes  TotalUnclaimed -> $totalUnclaimed")

        } else {
            mRewardEntranceView.updateUI("1", getString(R.string.A_000041))
        }
    }

    /**
     * Called after a chapter is unlocked. It hides the unlock page, records the current chapter as
     * unlocked for this book, and sets the boundary flag so that the next backward turn re-checks
     * the previous chapter.
     */
    override fun OnLockPageListChanged() {
        mIsBetweenTwoChapter = true
        mAdUnlockPage!!.visibility = GONE
        UnLockChapterManager.getInstance().addUnLockPageIndex(mBook?.bookId!!.toInt(), mCurrentChapterId)
        val params = HashMap<String, Any>()
        params["key_read"] = "unlock_chapter_success"
        params["key_read_id"] = "bookId_" + mBook?.bookId
        Stat.record("path_read", params)
        Stat.realTimeSend()
    }

    /**
     * Leaving the ad page forward just hides it and uncovers the reading page beneath.
     */
    override fun adItemNext() {
        mAdView!!.visibility = View.GONE
    }

    /**
     * Mirrors prev() for a backward swipe on the ad page, but makes the cover visible directly
     * instead of calling show(). The ad page is hidden in every branch.
     */
    override fun adItemPrev() {
        if (!mReadView?.pageView!!.pre()) {
            if (mBookCoverView != null && mBookCoverView!!.visibility == View.GONE) {
                mBookCoverView?.visibility = View.VISIBLE
                mRewardEntranceView.visibility = View.GONE
            } else {
                ToastUtil.show("没有上一章了")
            }
        } else {
            ReadTimeHandler.recordPageTime()
        }

        mAdView!!.visibility = View.GONE
    }

    /**
     * Both shelf-dialog buttons run the exit check and close the screen; only the ensure button
     * adds the book to the shelf first.
     */
    override fun addShelfCancel() {
        ReadExitUtil.exitCheck(mBookEntrance!!.bookId)
        finish()
    }

    override fun addShelfEnsure() {
        ReadExitUtil.exitCheck(mBookEntrance!!.bookId)
        mPresenter!!.addShelf()
        finish()
    }

    /**
     * Other screens listening on RxBus learn that the reader closed; this post is skipped only
     * when handing off to a recommended book.
     */
    override fun finish() {
        if (!mSingleBookToRead) {
            RxBus.getIns().post("READ_ACTIVITY_FINISH")
        }
        super.finish()
    }

    fun hideADView() {
        mAdView!!.visibility = View.GONE
        mReadView!!.setAdViewHide(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from request 10000 refreshes the reward entrance, since the task or reward
        // state may have changed.
        if (requestCode == 10000) {
            updateEntranceView()
        }
    }

    override fun onAddShelfSuccess() {
        if (mBook != null) {
            // Marks the book as shelved locally so that a later back press skips the add-to-shelf
            // dialog.
            mBook!!.shelfed = true
            ShelfManager.getInst().onBookAddShelf(mBook!!.bookId)
        }
        showSnack("已加入书架")
    }

    /**
     * Back closes, in this order: the guide, then the menu, then the catalog drawer. Only when
     * none of them is open does it run the exit flow in onClickBack.
     */
    override fun onBackPressed() {
        if (mGuideView!!.visibility == View.VISIBLE) {
            mGuideView!!.visibility = View.GONE
        } else if (mTop!!.visibility == View.VISIBLE) {
            toggleMenu(false)
        } else if (mDrawer!!.isDrawerOpen(Gravity.START)) {
            mDrawer!!.closeDrawer(Gravity.START)
        } else {
            onClickBack()
        }
    }

    override fun onChangeTheme(theme: ReadTheme) {
        statusBar?.background = ResUtil.getDrawable(theme.mBackgroundColor)
        mBookCoverView?.changeTheme(theme)
        mErrorView?.changeTheme(theme)
        // The unlock page is re-themed only while visible; onChapterChange themes it each time it
        // is shown.
        mAdUnlockPage?.run {
            if (visibility == View.VISIBLE) {
                setUnLockViewTheme(theme)
            }
        }
        mCommercialNativeVideoHelper?.setViewTheme(theme)
    }

    override fun onChapterChange(chapterId: Long) {
        Log.i("Liter.AD.UnLockChapterManager", "onChapterChange ========= : chapterId=${chapterId}")
        // A new chapter counts as a boundary until a forward turn past page 1 or a backward turn
        // away from page 1 clears the flag.
        mIsBetweenTwoChapter = true
        mCurrentChapterId = chapterId.toInt()
        val isUnlockPage = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), mCurrentChapterId)
        if (isUnlockPage) {
            val theme = ThemeManager.getInst().theme
            mAdUnlockPage!!.visibility = View.VISIBLE
            mAdUnlockPage!!.setUnLockViewTheme(theme)
            // The neighbours' lock states tell the unlock page which navigation it can offer; e.g.
            // chapter 7 locked, 6 unlocked and 8 locked gives (false, true).
            val preChapterhasLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), mCurrentChapterId - 1)
            val nextChapterhasLock = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), mCurrentChapterId + 1)
            Log.i("Liter.AD.UnLockChapterManager", "preChapterhasLock ========= : $preChapterhasLock")
            Log.i("Liter.AD.UnLockChapterManager", "nextChapterhasLock ========= : $nextChapterhasLock")
            // The callbacks read mCurrentChapterId when tapped, not when this page was rendered,
            // so they follow any chapter change made in between.
            mAdUnlockPage!!.rendUnLockView(preChapterhasLock, nextChapterhasLock, object : AdUnLockPageView.OnNextOrPreClickCallback {
                override fun onNextClick() {
                    mPresenter!!.getChapter(mBook!!, (mCurrentChapterId + 1).toLong())
                }

                override fun onPreClick() {
                    mPresenter!!.getChapter(mBook!!, (mCurrentChapterId - 1).toLong())
                }
            })
        } else {
            mAdUnlockPage!!.visibility = View.GONE
        }

        Log.d(TAG, "onChapterChange : chapterId=$chapterId")
        mCatalogLayout?.onChapterChange(chapterId)
    }

    /**
     * Adds to the shelf and records a click stat keyed by book id; the shelf flag itself is only
     * updated in onAddShelfSuccess.
     */
    override fun onClickAddShelf(v: View) {
        mPresenter?.addShelf()
        val format = String.format("click_read_add_shelf_%s", mBook?.bookId)
        Stat.record("path_read", "key_read", format)
    }

    override fun onClickBack() {
        // An unshelved book gets the add-to-shelf dialog, whose buttons call addShelfCancel or
        // addShelfEnsure; otherwise the retention dialog or a plain exit follows.
        if (mBook != null && !mBook!!.shelfed) {
            supportFragmentManager.beginTransaction()
                    .add(AddShelfFragment.newInstance(this, mBook!!), AddShelfFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
        } else {
            val books = ReadRetainRcommendBookManager.getBooks(mBookEntrance!!.bookId.toInt())
            // The retention dialog needs recommended books for this book, a true result from
            // AdIntervalUtil's video-ad check for the current chapter, and the shared-preference
            // flag still false.
            val adIntervalUtil = AdIntervalUtil.isThisChapterNoAd(mCurrentChapterId, "video ad")
            val isDialogShow = SPUtil.inst.getBoolean("read_retain_dialog_show", false)
            if (books != null && !books.isEmpty() && adIntervalUtil && !isDialogShow) {
                ReadExitFragment.newInstance(books, object : ReadExitFragment.Callback {
                    override fun toRead(bookId: Long) {
                        // Set before finish() so that finish skips the RxBus event; the
                        // recommended book then opens in a new reading screen starting at 0.
                        mSingleBookToRead = true
                        finish()
                        IntentHelper.toBookRead(this@OldReadActivity, BookReadEntrance(bookId, 0L))
                        Stat.record("path_read", "key_read_recommend_book_read", bookId)
                    }
                }).show(supportFragmentManager, "ReadExitFragment")
            } else {
                // Runs the activity's default back handling rather than the override above, which
                // would loop back into this method.
                super.onBackPressed()
                ReadExitUtil.exitCheck(mBookEntrance!!.bookId)
            }
        }
    }

    override fun onClickLight(v: View) {

    }

    override fun onClickNight(v: View) {

    }

    override fun onClickCatalog(v: View) {
        // The drawer is locked closed, so this button is the way the catalog opens; the menu is
        // closed along with it.
        mDrawer!!.openDrawer(Gravity.START)
        hideReadMenu()
    }

    override fun onClickCatalogChapter(chapter: Chapter) {
        Log.d(TAG, "onSelectBookFile : chapter=$chapter")
        clickCatalogLayout = true
        // A byte offset of -1 means "open at the chapter start". openChapter treats negative
        // values that way, which for chapter 1 would normally show the cover, but the flag set
        // above prevents it.
        ReadPageManager.setOpenPageByteLength(-1)
        mDrawer!!.closeDrawer(Gravity.START)
        mPresenter!!.getChapter(mBook!!, chapter.chapterId)
    }

    override fun onClickSetting(v: View) {
        // The settings fragment is added under MoreFuncFragment's class name as its tag; state
        // loss is allowed, so the add does not throw after onSaveInstanceState.
        supportFragmentManager.beginTransaction()
                .add(ReadSettingFragment.newInstance(), MoreFuncFragment::class.java.simpleName)
                .commitAllowingStateLoss()
        hideReadMenu()
    }

    /**
     * Tears down everything onCreate set up: presenter subscription, every ad helper, the
     * user-info listener and the theme listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mIsAutoAddShelf) {
            Stat.record("path_read", "key_launch", "single_resource_to_main")
        }
        if (mPresenter != null) {
            mPresenter!!.unsubscribe()
        }
        if (mCommercialAD != null) {
            mCommercialAD!!.onDestroy()
        }
        if (mCommercialRewardAD != null) {
            mCommercialRewardAD!!.onDestroy()
        }
        mAdChapter?.onDestroy()
        mRewardAdChapter?.onDestroy()
        mCommercialRewardAdUnlock?.onDestroy()
        mCommercialNativeVideoHelper?.onDestroy()
        if (mCommercialFullScreenUnlock != null) {
            mCommercialFullScreenUnlock!!.onDestroy()
        }

        // Both removals pair with the registrations in onCreate and initView, so this activity is
        // no longer notified once destroyed.
        UserManager.removeUserInfoListener(mUserInfoChangeListener)
        ThemeManager.getInst().unRegisterThemeChangeListener(this)
    }

    override fun onGetBookFail(book: Book) {
        mBook = book
        mReadView!!.showEmptyView()
        mTop!!.setAddShelfVisibility(!book.shelfed)
        // The failed book is still stored so that the retry can reload it by id through the
        // presenter.
        mErrorView!!.setClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mPresenter != null) {
                    mPresenter!!.getBook(mBook!!.bookId)
                }
            }
        })
        showView(true)
    }

    override fun onGetBookSuccess(book: Book) {
        mBook = book
        showView(false)

        // Loads the chapter saved on the book as the reading position, then binds the catalog, the
        // shelf button, the page view and the cover to the same book.
        mPresenter!!.getChapter(book, book.readChapterId)
        mCatalogLayout!!.bind(book, this)
        mTop!!.setAddShelfVisibility(!book.shelfed)
        mReadView?.setBook(book)
        mBookCoverView?.setBook(book)
        mBookCoverView?.update(ThemeManager.getInst().theme)
        Stat.record("path_read", "key_read", "show_read_%s".format(mBook!!.bookId))
    }

    override fun onPause() {
        super.onPause()
        ReadTimeHandler.timeEnd()
        // Releases the lock acquired in onResume.
        mWakeLock!!.release()
        val openByteLength: Int
        var chapterId = -1
        if (mPresenter != null) {
            // Saves the byte offset and chapter of the current page, using -1 for each when no
            // page is loaded, before the presenter records the reading position. Nothing is saved
            // without a presenter.
            openByteLength = mReadView?.pageView?.mPageLoader?.mCurPage?.byteLengthFromStart ?: -1
            chapterId = mReadView?.pageView?.mPageLoader?.mCurPage?.chapterId ?: -1
            ReadPageManager.setOpenPageByteLength(openByteLength)
            ReadPageManager.chapterId = chapterId.toLong()
            mPresenter!!.recordCurReadPos()
        }
        if (null != mBook) {
            recordReadTime()
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts read-time tracking and resets mReadTime, so each foreground period is reported
        // separately by onPause.
        mWakeLock?.acquire()
        ReadTimeHandler.doTimeStart()
        mReadTime = System.currentTimeMillis()
        mReadView!!.refreshReadAd()
    }

    override fun onShowLoadingView() {
        showView(false)
        mReadView?.showLoadingView()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    override fun openChapter(chapterId: Long) {
        val chatperPage = chapterId.toInt()
        // The cover is shown only when opening chapter 1 with no saved offset, e.g. the first
        // launch of a book. If the catalog flag is set, it is cleared instead and the cover stays
        // as it is.
        if (chatperPage == 1 && ReadPageManager.getOpenPageByteLength() < 0) {
            if (!clickCatalogLayout) {
                mBookCoverView?.visibility = VISIBLE
            } else {
                clickCatalogLayout = false
            }
        } else {
            mBookCoverView?.visibility = GONE
            mRewardEntranceView.visibility = View.VISIBLE
        }
        val isSucceed = mReadView!!.openSection(chapterId.toInt())

        val needShowGlobalAD = UnLockChapterManager.getInstance().checkUnlockPageShow(mBook?.bookId!!.toInt(), chatperPage)
        // A video ad is fetched when the chapter is after the first, openSection returned 0, and
        // the chapter has no unlock page; otherwise any showing video ad is hidden.
        if (chatperPage > 1 && isSucceed == 0 && !needShowGlobalAD) {

            showNativeVideoAd()
        } else {
            mCommercialNativeVideoHelper?.hideViewAd()
        }

        updateEntranceView()
        // Repeats the cover test so the reward entrance stays hidden whenever the cover case
        // applies.
        if (chatperPage == 1 && ReadPageManager.getOpenPageByteLength() < 0) {
            mRewardEntranceView.visibility = View.GONE
        }
    }

    override fun setPageAdapter(adapter: StringAdapter) {
        Log.d(TAG, "setPageAdapter : chapter=$adapter")
        mReadView!!.setAdapter(adapter)
        // The presenter also receives page changes, which it can use when recording the reading
        // position.
        mReadView!!.setOnPageChangeListener(mPresenter)
    }

    fun showInteractionAd(theme: ReadTheme) {
        // An interaction ad is fetched only if the reward interval allows it, the current chapter
        // is not marked ad-free for this type, and the user is not ad-free.
        if (RewardIntervalUtil.checkInterval() &&
                !AdIntervalUtil.isThisChapterNoAd(mCurrentChapterId, "interaction ad") &&
                !UserManager.hasNoAd()) {
            Log.i("InteractionWrapper", "ready to fetch interaction ad")
            // The builder sets the ad type and the theme-coloured container, then starts loading
            // into it.
            InteractionWrapper(this)
                    .setTu(AdsConst.TYPE_READ_INTERACTION_ADS_NEW)
                    .setBgViewGroup(mAdViewInteraction, theme)
                    .initView(null)
        } else {
            Log.i("InteractionWrapper", "InteractionAd interval not ok")
        }
    }

    fun showNativeVideoAd() {

        // Uses the same three gates as the interaction ad, but with the "video ad" type for the
        // chapter check.
        if (RewardIntervalUtil.checkInterval() &&
                !AdIntervalUtil.isThisChapterNoAd(mCurrentChapterId, "video ad") &&
                !UserManager.hasNoAd()) {
            Log.i("Liter.AD.CommercialNativeVideoHelper", "zzzzz : show ~~~~")
            val theme = ThemeManager.getInst().theme
            mCommercialNativeVideoHelper?.setViewTheme(theme)
            mCommercialNativeVideoHelper?.fetchVideoAndShowAD()
        } else {
            Log.i("Liter.AD.CommercialNativeVideoHelper", "zzzzz interval not ok")
        }
    }

    override fun showSnack(text: String) {
        SnackbarUtil.show(window.decorView, text)
    }

    fun turnNext(position: Int) {
        Log.i("Liter.AD.CommercialAD", "turnNext position: $position")
        // With reading ads switched off, nothing is counted and no ad view changes.
        if (!AdIntervalUtil.isReadingADOpen()) {
            Log.i("Liter.AD.CommercialAD", "turnNext Reading AD not Open")
            return
        }
        // Re-reads the interval after each shown ad, since the ad branch sets it back to 0.
        if (interval == 0) {
            interval = AdIntervalUtil.getReadingAdInterval()
        }
        if (RewardIntervalUtil.checkInterval() &&
                !AdIntervalUtil.isThisChapterNoAd(mCurrentChapterId, "chapter native ad") &&
                !UserManager.hasNoAd()) {
            mReadView!!.setAdViewHide(false)
            ReadHandler.instance.readOneMore()
            val readPage = ReadHandler.instance.readPage
            Log.d("turnNext interval $interval  readPageNum: $readPage")
            // When integrated reading ads are on and not forbidden, the standalone ad page stays
            // hidden while the page counter still advances.
            if (AdIntervalUtil.isIntegratedReadAd()&& !CommercialAD.forbidAdShow()) {
                mAdView!!.visibility = GONE
            } else {
                // The counter must equal the interval exactly. With an interval of 5, turns 1 to 4
                // keep the ad hidden and turn 5 shows it, then resets both the counter and the
                // interval.
                if (readPage != 0 && readPage == interval) {
                    Log.i("Liter.AD.CommercialAD", "turnNext show ad position: $readPage")
                    // Takes a cached native ad without repeats; if the cache is empty, the
                    // callback starts a fresh fetch for later turns.
                    val cacheAD = AdsCacheManager.getInstance().getCacheADNoRepeat(AdsConst.TYPE_READ_NATIVE_ADS, object : AdsCacheManager.CacheAdIsEmpty {
                        override fun needToFetchAd() {
                            mCommercialAD!!.fetchAD()
                        }
                    })

                    mAdView!!.visibility = VISIBLE
                    mReadView!!.setAdViewHide(false)
                    val theme = ThemeManager.getInst().theme
                    mAdView!!.background = ResUtil.getDrawable(theme.mBackgroundColor)
                    mAdView!!.renderAdView(cacheAD, theme)
                    ReadHandler.instance.reset()
                    statusBar?.background = ResUtil.getDrawable(theme.mBackgroundColor)
                    // Zero makes the next turnNext reload the interval from AdIntervalUtil.
                    interval = 0
                } else {
                    mAdView!!.visibility = GONE
                }
                // On the first page of a chapter the ad page is hidden, even if it was shown on
                // this same turn.
                if (position == 1) {
                    mAdView!!.visibility = GONE
                }
            }
        } else {
            Log.i("Liter.AD.CommercialAD", "turnNext interval not ok")
        }

    }

}
