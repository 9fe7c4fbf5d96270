package com.daltedex.literaturemodule.book.store.adapter

import android.support.v4.app.FragmentManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.library.core.AppConstants
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.view.BannerView
import com.daltedex.literaturemodule.book.store.view.BookView
import com.daltedex.literaturemodule.book.store.view.HighlyRecommendView
import com.daltedex.literaturemodule.book.store.view.HotListView
import com.daltedex.literaturemodule.book.store.view.HotTags
import com.daltedex.literaturemodule.book.store.view.MayLikeView
import com.daltedex.literaturemodule.book.store.view.ShoreModuleView1
import com.daltedex.literaturemodule.book.store.view.TopBannerView
import com.daltedex.literaturemodule.data.net.module.store2.BookCityBean

/**
 * Draws the store sections, one item type per section type:
 * 101 top banner with the search box and reward entry, 102 navigation, 1 hot list tabs,
 * 2 highly recommended, 3 reading-interest entry, 4 may like, 5 banner, 6 hot tags,
 * 7 module of six books, 9 title of a book block, 10 one book of a block.
 * Type 8 never arrives here: the presenter turns it into a type 9 title and type 10 books.
 */
class StoreHeaderAdapter(data: List<BookCityBean>, private val mFragmentManager: FragmentManager) :
    BaseMultiItemQuickAdapter<BookCityBean, BaseViewHolder>(data) {

    /**
     * Banners bound so far; auto-play is switched for those attached to the window.
     */
    private val mTopBannerViews = LinkedHashSet<TopBannerView>()
    private val mBannerViews = LinkedHashSet<BannerView>()

    init {
        addItemType(AppConstants.BookCity.TYPE_101, R.layout.holder_store_type_top)
        addItemType(AppConstants.BookCity.TYPE_102, R.layout.holder_store_type_navigation)
        addItemType(AppConstants.BookCity.TYPE_1, R.layout.holder_store_type_hot_list)
        addItemType(AppConstants.BookCity.TYPE_2, R.layout.holder_store_type_recommend)
        addItemType(AppConstants.BookCity.TYPE_3, R.layout.holder_store_type_read_interest)
        addItemType(AppConstants.BookCity.TYPE_4, R.layout.holder_store_type_may_like)
        addItemType(AppConstants.BookCity.TYPE_5, R.layout.holder_store_type_banner)
        addItemType(AppConstants.BookCity.TYPE_6, R.layout.holder_store_type_hot_tags)
        addItemType(AppConstants.BookCity.TYPE_7, R.layout.holder_store_type_module)
        addItemType(AppConstants.BookCity.TYPE_9, R.layout.holder_store_type_title)
        addItemType(AppConstants.BookCity.TYPE_10, R.layout.holder_store_type_book)
    }

    override fun convert(helper: BaseViewHolder, item: BookCityBean) {
        when (helper.itemViewType) {
            AppConstants.BookCity.TYPE_101 -> {
                helper.addOnClickListener(R.id.tv_search)
                helper.addOnClickListener(R.id.iv_reward)
                val topBannerView = helper.getView<TopBannerView>(R.id.store_top_banner_view)
                topBannerView.bindView(item)
                mTopBannerViews.add(topBannerView)
            }
            AppConstants.BookCity.TYPE_102 -> {
                // The navigation row has no data: its entries open fixed pages.
            }
            AppConstants.BookCity.TYPE_1 ->
                helper.getView<HotListView>(R.id.store_hot_list_view).bind(helper, item, mFragmentManager)
            AppConstants.BookCity.TYPE_2 ->
                helper.getView<HighlyRecommendView>(R.id.store_recommend_view).bindView(helper, item)
            AppConstants.BookCity.TYPE_3 ->
                helper.addOnClickListener(R.id.read_interest_setting)
            AppConstants.BookCity.TYPE_4 ->
                helper.getView<MayLikeView>(R.id.store_may_like_view).bind(helper, item)
            AppConstants.BookCity.TYPE_5 -> {
                val bannerView = helper.getView<BannerView>(R.id.store_banner_view)
                bannerView.bindView(item)
                mBannerViews.add(bannerView)
            }
            AppConstants.BookCity.TYPE_6 ->
                helper.getView<HotTags>(R.id.store_hot_tags_view).bindView(helper, item)
            AppConstants.BookCity.TYPE_7 ->
                helper.getView<ShoreModuleView1>(R.id.store_module_view).bindView(helper, item)
            AppConstants.BookCity.TYPE_9 ->
                helper.setText(R.id.tv_item_title, item.title)
            AppConstants.BookCity.TYPE_10 -> {
                val bookView = helper.getView<BookView>(R.id.store_book_view)
                bookView.bindView(helper, item.storeBook)
                bookView.setType(item.realType)
                bookView.setPosition(item.position)
            }
        }
    }

    /**
     * "changeYouLike" rebinds only the books of a may-like section; any other payload binds the
     * whole item.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: BookCityBean, payloads: List<Any>) {
        if (helper.itemViewType == AppConstants.BookCity.TYPE_4 && payloads.contains("changeYouLike")) {
            helper.getView<MayLikeView>(R.id.store_may_like_view).bind(helper, item)
        } else {
            convert(helper, item)
        }
    }

    fun startBannerAutoPlay() {
        mTopBannerViews.filter { it.isAttachedToWindow }.forEach { it.startAutoPlay() }
        mBannerViews.filter { it.isAttachedToWindow }.forEach { it.startAutoPlay() }
    }

    fun stopBannerAutoPlay() {
        mTopBannerViews.forEach { it.stopAutoPlay() }
        mBannerViews.forEach { it.stopAutoPlay() }
    }
}
