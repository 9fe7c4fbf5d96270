/*
 * Hosts the bookshelf tab. It asks the presenter for shelf books and swaps a loading page, an
 * error page or a ShelfFragment into the content frame. It also starts native-ad caching sized to
 * the shelf. Books flow from the presenter into onGetShelfBooksOK, are stored in mBook and shown
 * through bindFragment. Ad-cache completion and RxBus RefreshShelf events re-enter bindFragment
 * with whatever mBook holds at that moment. Login, logout and user-info listeners keep user
 * counters and the read-time label in step. They are registered in onActivityCreated and removed
 * in onDestroy.
 */
package com.daltedex.literaturemodule.book.shelf

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.account.IAccountListener
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.StatusBarUtil
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.readtime.ReadTimeHandler
import com.daltedex.literaturemodule.book.shelf.callback.IRemoveCacheCallback
import com.daltedex.literaturemodule.book.shelf.callback.IShelfCallback
import com.daltedex.literaturemodule.book.shelf.contract.ShelfContract
import com.daltedex.literaturemodule.book.shelf.presenter.ShelfContainerPresenter
import com.daltedex.literaturemodule.commercial.AdsConst
import com.daltedex.literaturemodule.commercial.helper.CommercialAdShelf
import com.daltedex.literaturemodule.commercial.model.RefreshShelf
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager
import com.daltedex.literaturemodule.commercial.util.AdsGateUtil
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager
import com.daltedex.literaturemodule.user.account.User
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.user.mine.UserInfoHandler
import com.daltedex.literaturemodule.user.mine.record.ReadingRecordManager
import com.daltedex.literaturemodule.utils.FragmentUtil

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ShelfContainerFragment : BaseMvpFragment<ShelfContract.IPresenter>(), ShelfChangeListener,
                               ShelfContract.IView, RetryListener {

    private var mFragment: ShelfFragment? = null
    /**
     * Latest shelf list: set from the presenter result, then possibly replaced by the list
     * returned from fetchRemoveCache. cacheAdTrigger does nothing while it is null or empty.
     */
    private var mBook: List<Book>? = null
    private var mMenu: ImageView? = null
    private var mRedPot: TextView? = null
    private var mReadTime: TextView? = null
    private var mContentFl: FrameLayout? = null
    /**
     * Becomes true after the first bind and stays true.
     */
    private var isRefreshTime: Boolean = false
    /**
     * Holds the RxBus subscription so onDestroy can clear it.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private var mCommercialPresenter: CommercialAdShelf? = null
    private var mShelfCallback: IShelfCallback? = null
    /**
     * On login success, local read time, points and no-ad time are zeroed before user info is
     * merged under the encrypted id and reward tasks are refetched. Logout additionally clears the
     * id, sign-in, merge flag and read-book state.
     */
    private var mLoginListener: IAccountListener = object : IAccountListener() {
        override fun onLoginSuccess(loginFrom: String) {
            ReadTimeHandler.resetReadTime()
            UserManager.setUserPoints(0)
            UserManager.setUserReadTime(0)
            UserManager.setNoAdOverTime(0)
            UserInfoHandler.mergeUserInfo(UserManager.getEncryptUserId())
            Stat.record("path_login", "key_login_success", "click")
            RewardTaskManager.fetchUserTaskData()
        }

        override fun onLoginExitByUser(loginFrom: String, type: Int) {
            // Backing out of login clears the stored "has_add_book_self" flag.
            SPUtil.inst.putBoolean("has_add_book_self", false)
        }

        override fun onLogoutSuccess(byUser: Boolean) {
            super.onLogoutSuccess(byUser)
            ReadTimeHandler.resetReadTime()
            UserManager.setUserPoints(0)
            UserManager.setUserReadTime(0)
            UserManager.setEncryptUserId("")
            UserManager.setNoAdOverTime(0)
            UserManager.resetSignIn()
            UserManager.setMergeUserInfo(false)
            UserManager.resetBookHasRead()
            RewardTaskManager.clearUserRewardTaskData()
            RewardTaskManager.resetShowDialogDate()
        }
    }
    /**
     * Makes loadSerializedBookInfo run only for the first successful load of this fragment
     * instance.
     */
    private var mHasLoadSerialBookInfo = false
    /**
     * Stays registered until onDestroy, so it can fire with no activity or a finishing one; both
     * cases are skipped.
     */
    private var mUserInfoChangeListener: UserManager.UserInfoListener = object :
        UserManager.UserInfoListener {
        override fun change(userInfo: User) {
            if (activity == null) {
                return
            }

            if (activity!!.isFinishing) {
                return
            }

            // Whole minutes by integer division: readTime 125 gives "2".
            val minute = "${userInfo.readTime/60}"

            mReadTime?.let { it.text = minute }
        }
    }
    private var mStartLoadTime = 0L
    /**
     * Limits ad caching to once per stretch away from this tab; it is reset each time the tab
     * becomes current.
     */
    private var mHasFetchAdInOtherTab = false

    override fun registerPresenter(): Class<out ShelfContract.IPresenter> {
        return ShelfContainerPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_shelf_container
    }

    override fun initData() {
        super.initData()
        // touch the object so the read time handler gets initialized
        ReadTimeHandler
    }

    override fun initView() {
        super.initView()
        mMenu = findViewById(R.id.iv_menu)
        mMenu?.setOnClickListener(this)
        mReadTime = findViewById(R.id.read_time)
        mContentFl = findViewById(R.id.frag_shelf_container)

        needShowRedPot()
        // Each RefreshShelf event, delivered on the io scheduler, caches one more ad
        // (non-first-load count), but only while the fragment is added.
        RxBus.getIns()
                .toObservable(RefreshShelf::class.java)
                .observeOn(Schedulers.io())
                .subscribe(object: Observer<RefreshShelf> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: RefreshShelf) {
                        if (isAdded) {
                            cacheAdTrigger(false)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                })

        findViewById<ImageView>(R.id.novel_search_bt).setOnClickListener(this)

        mStartLoadTime = System.currentTimeMillis()
        // The result comes back through onGetShelfBooksLoading, onGetShelfBooksOK or
        // onGetShelfBooksFail.
        presenter?.loadShelfBooks()

        mCommercialPresenter = CommercialAdShelf(context)
        // Pads the root by the status bar height so content starts below it.
        findViewById<LinearLayout>(R.id.root_view).setPadding(0,StatusBarUtil.getStatusBarHeight(activity),0,0)
    }

    override fun setCurrentFragment(isCurrent: Boolean) {
        super.setCurrentFragment(isCurrent)
        // Becoming current refreshes user info, the minutes label and the shelf header. Leaving
        // the tab triggers one ad cache until the tab is shown again.
        if (isCurrent){
            mHasFetchAdInOtherTab = false
            Stat.record("path_kernel", "key_kernel", "show_shelf")
            UserInfoHandler.fetchUserInfo()
            val minute = "${UserManager.getUserReadTime()/60}"
            mReadTime?.let { it.text = minute }
            mFragment?.updateHeaderView()
        }else{
            if (!mHasFetchAdInOtherTab){
                cacheAdTrigger(false)
                mHasFetchAdInOtherTab = true
            }
        }
        // An anonymous user with no encrypted id yet asks ReadingRecordManager for one.
        if (!AccountUtil.isLogged() && TextUtils.isEmpty(UserManager.getEncryptUserId())) {
            ReadingRecordManager.getEncryptUserId()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ShelfManager.getInst().registerShelfChangeListener(this)

        AccountUtil.registerListener(mLoginListener)
        UserManager.addUserInfoListener(mUserInfoChangeListener)
        RewardTaskManager.fetchUserTaskData()
    }

    /**
     * The ad count is 5 on first load and 1 otherwise. Shelves of 6 or more books use size/4+1
     * instead: 6 books give 2, 20 books give 6. When caching finishes, the shelf is rebound with
     * the mBook current at that time.
     */
    fun cacheAdTrigger(isFirstLoad: Boolean) {
        mBook?.let { bookList ->
            if (bookList.isNotEmpty()) {
                var adCount = if (isFirstLoad) 5 else 1
                if (mBook!!.size >= 6) adCount = mBook!!.size/4 + 1
                Stat.record("path_shelf", "key_shelf", "shelf_cache_ad_${adCount}")
                AdsCacheManager.getInstance().startCache(context, AdsConst.TYPE_SHELF_NATIVE_ADS, adCount, object : AdsCacheManager.CacheAdState {
                    override fun cacheIsFinished() {
                        bindFragment(mBook!!)
                    }
                })
            }
        }
    }

    override fun onGetShelfBooksLoading() {
        changeToPage(LoadingFragment.newInstance())
    }

    override fun onGetShelfBooksOK(books: List<Book>) {
        // Results arriving after the fragment lost its activity or was detached are dropped.
        if (activity == null || isDetached){
            return
        }
        Stat.record("path_shelf", "key_get_shelf", books.size.toString())
        mBook = books
        bindFragment(books)

        // sHasFetchAd lives in the companion and is never reset here, so the first-load ad cache
        // runs once across all instances of this class.
        if (AdsGateUtil.isAdOpen() && !sHasFetchAd) {
            sHasFetchAd = true
            cacheAdTrigger(true)
        }

        mBook?.let {
            // The presenter may hand back a reduced list; it replaces mBook and is rebound if the
            // fragment is still attached.
            presenter.fetchRemoveCache(it, object: IRemoveCacheCallback {
                override fun removeOK(books: List<Book>) {
                    if (activity == null || isDetached){
                        return
                    }
                    this@ShelfContainerFragment.mBook = books
                    mFragment?.bind(mBook)
                }
            })
        }
        if (mHasLoadSerialBookInfo.not()) {
            mHasLoadSerialBookInfo = true
            presenter.loadSerializedBookInfo(books)
        }
        // Notifies the host activity, when it implements IShelfCallback.
        mShelfCallback?.onFetchShelfBooksSuccess()
    }

    override fun onGetShelfBooksFail() {
        if (activity == null || isDetached) return
        changeToPage(ErrorFragment.newInstance(this))
    }

    /**
     * Reuses the ShelfFragment child while it is added. Otherwise it creates a new one and
     * replaces the frame contents, which also removes a loading or error page.
     */
    private fun bindFragment(list: List<Book>) {
        if (!isAdded) return
        if (mFragment == null || !mFragment!!.isAdded){
            mFragment = ShelfFragment.newInstance(list)
            changeToPage(mFragment!!)
        }else {
            mFragment?.bind(list)
        }
        if (!isRefreshTime) isRefreshTime = true
    }

    private fun changeToPage(fragment: Fragment) {
        FragmentUtil.replaceFragment(childFragmentManager, R.id.frag_shelf_container, fragment)
    }

    /**
     * Adding a book triggers a full reload, which goes through the loading page again.
     */
    override fun onBookAddShelf(bookId: Long) {
        presenter?.loadShelfBooks()
    }

    /**
     * Called from the error page to try the load again.
     */
    override fun retry() {
        presenter.loadShelfBooks()
    }

    override fun onClick(v: View) {
        when (v.id){
            R.id.novel_search_bt -> {
                hideRedPot()
                IntentHelper.toSearch(v.context)
            }
            R.id.iv_menu -> {
                // The menu is anchored to the menu icon and needs both the icon and the activity.
                ShelfMenu(mMenu!!, activity!!).show()
                Stat.record("path_reading_record", "key_top_menu_entrance", "click")
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Null when the host does not implement IShelfCallback.
        mShelfCallback = context as? IShelfCallback
    }

    /**
     * Shared by every instance; only sInterstitialDialogInit is reset, in onDestroy.
     */
    companion object {
        var sHasFetchAd = false
        var sInterstitialDialogInit = false
    }

    override fun onShelfChange() {
        presenter?.loadShelfBooks()
    }

    /**
     * Undoes the registrations made in onActivityCreated and drops the RxBus subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCommercialPresenter?.onDestroy()
        mCompositeDisposable.clear()
        sInterstitialDialogInit = false
        AccountUtil.unregisterListener(mLoginListener)
        ShelfManager.getInst().unRegisterShelfChangeListener(this)
        UserManager.removeUserInfoListener(mUserInfoChangeListener)
    }

    private fun hideRedPot() {
        SPUtil.inst.putBoolean("search_red_pot_has_show", true)
        mRedPot?.visibility = View.GONE
    }

    /**
     * The hint stays visible until search is opened once; hideRedPot persists that under the same
     * preference key.
     */
    private fun needShowRedPot() {
        if (!SPUtil.inst.getBoolean("search_red_pot_has_show", false)) {
            mRedPot?.visibility = View.VISIBLE
        } else {
            mRedPot?.visibility = View.GONE
        }
    }

    /**
     * Refreshes the minutes label from the stored read time, refetches user info and updates the
     * shelf header on each resume.
     */
    override fun onResume() {
        super.onResume()
        if(mReadTime != null){
            val minute = "${UserManager.getUserReadTime()/60}"
            mReadTime?.let { it.text = minute }
        }
        UserInfoHandler.fetchUserInfo()
        mFragment?.updateHeaderView()
    }
}
