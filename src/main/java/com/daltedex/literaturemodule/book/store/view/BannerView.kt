/*
 * Shows the image URLs of a BookCityBean's banner entries in a timed carousel and opens the tapped
 * entry's target. The constructor sizes the banner and sets its style, image loader, delay and
 * click listener, and bindView then loads the images and starts it. bindView also keeps the bean,
 * so OnBannerClick can map a carousel index back to the matching entry. Auto-play follows window
 * attachment.
 */
package com.daltedex.literaturemodule.book.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.ScreenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.store2.BookCityBean
import com.daltedex.literaturemodule.utils.BannerImageLoader
import com.daltedex.literaturemodule.vebview.AbstractWebViewUtils
import com.daltedex.literaturemodule.vebview.WebViewUtils
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class BannerView(context: Context, set: AttributeSet?) : FrameLayout(context, set), OnBannerListener {

    private val banner: Banner

    /**
     * Reused on every bind and cleared before refilling, so carousel index i matches
     * bannersInfo[i].
     */
    private val mBannerImgUrl = ArrayList<String>()

    private var mPosition = -1
    private var mBookCityBean: BookCityBean? = null


    init {
        View.inflate(context, R.layout.holder_store_banner2, this)
        banner = findViewById(R.id.banner)
        val layoutParams = banner.layoutParams
        // The width is the screen width less 30dp, and the height is a third of that; on a 1080px
        // screen where dp2px(30f) gives 90, that is 990 by 330.
        layoutParams.width = ScreenUtil.getScreenWidth() - DimenUtil.dp2px(30f)
        layoutParams.height = (layoutParams.width / 3)
        banner.layoutParams = layoutParams
        //设置图片加载器
        banner.setBannerStyle(1)
        banner.setImageLoader(BannerImageLoader())
        //设置轮播时间
        banner.setDelayTime(2500)
        //设置点击事件
        banner.setOnBannerListener(this)
    }


    override fun OnBannerClick(i: Int) {
        // If no bean is bound or it has no banner list, taps do nothing.
        if (mBookCityBean?.bannersInfo == null) {
            return
        }
        // An index outside the list that bindView last bound yields no entry and opens nothing.
        val bannerInfoBean = mBookCityBean!!.bannersInfo.getOrNull(i)
        bannerInfoBean?.let {
            val webViewAction = AbstractWebViewUtils.getWebViewAction(bannerInfoBean.traget)
            webViewAction?.run {
                when (ordinal) {
                    else -> {}
                }
            }
            // The entry's target string goes to WebViewUtils.filterUrl with this view's context,
            // which decides what to open.
            WebViewUtils.filterUrl(context, bannerInfoBean.traget)
        }
    }


    fun bindView(item: BookCityBean) {
        mPosition = item.position
        mBookCityBean = item
        val bannersInfo = item.bannersInfo
        // An empty list keeps the previous images on screen, but mBookCityBean already points at
        // the new item, so taps then find no entry.
        if (bannersInfo.isNotEmpty()) {
            mBannerImgUrl.clear()
            for (bannerInfoBean in bannersInfo) {
                mBannerImgUrl.add(bannerInfoBean.image_url)
            }
            banner.setImages(mBannerImgUrl)
            // start runs after setImages so the carousel builds its pages from the new list.
            banner.start()
        }
    }

    /**
     * Auto-play runs only while attached, so a scrolled-off carousel stops cycling.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoPlay()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoPlay()
    }

    fun startAutoPlay() {
        banner.startAutoPlay()
    }

    fun stopAutoPlay() {
        banner.stopAutoPlay()
    }

}
