/*
 * Shows the user's shelf books in a three-column grid, with a reward header on top, cached native
 * ads mixed in between the books, and an add-book tile at the end. Books are handed in through
 * newInstance before any view exists. Once initView has built the adapter, onActivityCreated
 * passes them to bind. bind fetches the cached shelf ads, mergeList turns books and ads into one
 * wrapper list, and the adapter is refreshed with it. That list, mWrappers, is a single instance
 * shared by the adapter and by every merge, so each merge rebuilds it in place; wrapper type 0
 * marks a book, 2 an ad and 1 the add-book tile.
 */
package com.daltedex.literaturemodule.book.shelf

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.daltedex.ads.platform.AD
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.fragment.BaseMvpFragment
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.shelf.adapter.ShelfAdapter
import com.daltedex.literaturemodule.book.shelf.model.ShelfDataWrapper
import com.daltedex.literaturemodule.book.shelf.util.GridDividerItemDecoration
import com.daltedex.literaturemodule.commercial.AdsConst
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager
import com.daltedex.literaturemodule.user.account.UserManager

class ShelfFragment : BaseMvpFragment<UniversalContract.IPresenter>(), UniversalContract.IView {
    override fun registerPresenter(): Class<out UniversalContract.IPresenter> ?= UniversalPresenter::class.java

    companion object {
        fun newInstance(books: Collection<Book>): ShelfFragment {
            val fragment = ShelfFragment()
            // The collection must actually be a List, or this cast throws; the books are only
            // shown later, when onActivityCreated calls bind.
            fragment.mBooks = books as List<Book>
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_shelf
    }

    private var mBooks: List<Book> = mutableListOf()
    private var mHeaderView: View? = null

    override fun initView() {
        super.initView()
        val recyclerView = findViewById<RecyclerView>(R.id.frag_shelf_recycler)
        val layManager = GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = layManager
        recyclerView.addItemDecoration(GridDividerItemDecoration(2, DimenUtil.dp2px(15f),
                DimenUtil.dp2px(4.5f), true))
        // The adapter starts on the shared wrapper list, which stays empty until bind fills it.
        mAdapter = ShelfAdapter(mWrappers)
        mHeaderView = LayoutInflater.from(activity).inflate(R.layout.act_book_shelf_reward_view, recyclerView, false)
        mAdapter?.addHeaderView(mHeaderView)
        recyclerView.adapter = mAdapter
        mHeaderView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentHelper.toWelfare(activity!!)
                Stat.record("PATH_REWARD_V3", "key_reward_shelf", "click")
            }
        })
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Type 1 is the type mergeList gives the trailing add-book tile, so only a hit on
                // that type opens the add-book page.
                val itemViewType = adapter.getItemViewType(position + 1)
                if (itemViewType == 1) {
                    IntentUtils.startPageIntent(1)
                    Stat.record("path_shelf", "key_shelf", "click_add_book")
                }
            }

        })
        // Must run after mHeaderView is inflated, because the header texts are looked up inside
        // it.
        updateHeaderView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bind(mBooks)
    }

    /**
     * Does nothing before initView has created the adapter, or when books is null. Otherwise it
     * keeps the books and rebuilds the grid together with the cached shelf ads.
     */
    fun bind(books: List<Book>?) {
        if (mAdapter != null) {
            if (books == null) {
                return
            }
            mBooks = books
            var fixedADList = AdsCacheManager.getInstance().getCacheADList(AdsConst.TYPE_SHELF_NATIVE_ADS)
            val insertADList = mergeList(mBooks, fixedADList)
            mAdapter!!.updateData(insertADList)
        }
    }

    /**
     * bookList must be non-null, since the !! throws otherwise. With four books or fewer, only the
     * first ad is added after them. With more, ad n goes to the n-th index from
     * getInsertIndexByLength, and slots with no ad left are skipped. An empty book list yields
     * just the add-book tile.
     */
    fun mergeList(bookList: List<Book>?, adList: List<AD>?): ArrayList<ShelfDataWrapper> {
        Stat.record("path_shelf", "key_shelf", "cache_ads_size_${adList?.size}")
        mWrappers.clear()
        if (bookList!!.size > 0) {
            when {
                bookList.size <= 4 -> {
                    for (b in bookList) {
                        mWrappers.add(ShelfDataWrapper(b, 0))
                    }
                    val haveAd = isHaveAd(adList, 0)
                    if (haveAd != null) {
                        mWrappers.add(ShelfDataWrapper(haveAd, 2))
                    }
                }
                else -> {
                    for (b in bookList) {
                        mWrappers.add(ShelfDataWrapper(b, 0))
                    }
                    var num = 0
                    // Each insert shifts later items by one place, so the indices already count
                    // earlier ads. With 10 books they are 4 and 9, giving four books, an ad, four
                    // books, an ad, then two books.
                    for (index in getInsertIndexByLength(4, bookList.size)) {
                        if (isHaveAd(adList, num) != null) {
                            mWrappers.add(index, ShelfDataWrapper(isHaveAd(adList, num)!!, 2))
                        }
                        num++
                    }
                }
            }
        }
        // trailing "add book" entry
        mWrappers.add(ShelfDataWrapper(Any(), 1))
        return mWrappers
    }

    /**
     * Starts at nativeNum and steps by 5, and the bound grows by one for each index found, since
     * each index will add one item. Example: nativeNum 4 and insertLength 6 give 4 (4 <= 6), then
     * stop at 9 (9 > 7), so there is one index.
     */
    private fun getInsertIndexByLength(nativeNum: Int, insertLength: Int): List<Int> {
        var indexList = mutableListOf<Int>()
        var i = nativeNum
        while (i <= indexList.size + insertLength) {
            indexList.add(i)
            i += 5
        }
        return indexList
    }

    /**
     * Returns the ad at index, or null when the list is null, empty or too short.
     */
    private fun isHaveAd(adList: List<AD>?, index: Int): AD? {
        return when {
            adList != null && adList.size != 0 -> {
                when {
                    adList.size > index -> adList[index]
                    else -> null
                }
            }
            else -> null
        }
    }

    private var mAdapter: ShelfAdapter? = null
    private val mWrappers = ArrayList<ShelfDataWrapper>()

    /**
     * Picks one of three title and tip pairs: signed in with unclaimed rewards, signed in without
     * them, or not signed in. The safe calls make it a no-op before the header is inflated.
     */
    fun updateHeaderView() {
        val mTitleTv = mHeaderView?.findViewById<TextView>(R.id.name)
        val mTipTV = mHeaderView?.findViewById<TextView>(R.id.tip)
        if (UserManager.hasSignIn()) {
            if (RewardTaskManager.getTotalUnclaimed() > 0) {
                mTitleTv?.text = "您有积分待领取"
                mTipTV?.text = "读书签到领好礼"
            } else {
                mTitleTv?.text = "您有尚未完成的任务"
                mTipTV?.text = "赚积分，领大奖"
            }
        } else {
            mTitleTv?.text = "每日签到"
            mTipTV?.text = "拿积分领好礼"
        }
    }
}
