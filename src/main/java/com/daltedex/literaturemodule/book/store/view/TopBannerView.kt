/*
 * Displays a rotating image banner built from a BookCityBean's top banners and opens a tapped
 * banner's target. bindView copies each banner's image URL into a reused list, remembers the bean
 * and restarts the banner. A tap gives the page index, which is used to look the banner up again
 * in that bean. Auto play starts when the view is attached to a window and stops when it is
 * detached.
 */
package com.daltedex.literaturemodule.book.store.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.daltedex.library.core.AppConstants
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.store2.BookCityBean
import com.daltedex.literaturemodule.utils.BannerImageLoader
import com.daltedex.literaturemodule.vebview.AbstractWebViewUtils
import com.daltedex.literaturemodule.vebview.WebViewUtils
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class TopBannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), OnBannerListener {

    private val banner: Banner

    /**
     * Cleared on every non-empty bind so URLs from an earlier item do not linger.
     */
    private val mBannerImgUrl = mutableListOf<String>()

    private var mBookCityBean: BookCityBean? = null

    init {
        View.inflate(context, R.layout.holder_store_top_banner, this)

        banner = findViewById(R.id.banner)
        banner.setBannerStyle(1)
        banner.setImageLoader(BannerImageLoader())
        // Sets the wait between automatic page changes to 2500 ms.
        banner.setDelayTime(2500)
        banner.setOnBannerListener(this)

        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    /**
     * The index comes from the banner and matches topBannersInfo, because the image list was built
     * from that same list in the same order.
     */
    override fun OnBannerClick(p0: Int) {
        if (mBookCityBean != null) {
            val topBannersInfo = mBookCityBean!!.topBannersInfo
            if (topBannersInfo != null) {
                val bannerInfoBean = topBannersInfo[p0]
                if (bannerInfoBean != null) {
                    val webViewAction = AbstractWebViewUtils.getWebViewAction(bannerInfoBean.traget)
                    when (webViewAction) {
                        AppConstants.WEBVIEW_ACTION.ENTRANCE_WELFARE_CENTER -> {
                        }
                        AppConstants.WEBVIEW_ACTION.ENTRANCE_BOOK_DETAIL -> {
                        }
                        AppConstants.WEBVIEW_ACTION.ENTRANCE_BOOK_LIST_DETAIL -> {
                        }
                        AppConstants.WEBVIEW_ACTION.ENTRANCE_H5WEB -> {
                        }
                        AppConstants.WEBVIEW_ACTION.ENTRANCE_BOOK_READ -> {
                        }
                        else -> {
                        }
                    }
                    // Runs for every tapped banner, whatever action getWebViewAction returned,
                    // since none of the branches above return early.
                    WebViewUtils.filterUrl(context, bannerInfoBean.traget)
                }
            }
        }
    }

    fun bindView(item: BookCityBean) {
        val topBannersInfo = item.topBannersInfo
        if (topBannersInfo.isNotEmpty()) {
            // Stored only with the images it shows: an empty list keeps the previous images and
            // the bean their taps index.
            mBookCityBean = item
            mBannerImgUrl.clear()

            // The URL list follows topBannersInfo order one to one, which the index lookup in
            // OnBannerClick depends on.
            item.topBannersInfo.forEach {
                mBannerImgUrl.add(it.image_url)
            }

            banner.setImages(mBannerImgUrl)
            // start() renders the images just set, replacing the pages shown before.
            banner.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Autoplay follows window attachment, so the timer stops while the view is detached, for
        // example when a list recycles it, and resumes when it is attached again.
        startAutoPlay()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoPlay()
    }

    /**
     * Public so an owner can pause or resume rotation apart from window attachment.
     */
    fun startAutoPlay() {
        banner.startAutoPlay()
    }

    fun stopAutoPlay() {
        banner.stopAutoPlay()
    }
}
