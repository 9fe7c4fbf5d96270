/*
 * Overlay that shows a points-store preview and a guide image taken from WelfareCenterResult, and
 * hides itself on the first tap anywhere on it. Because onInterceptTouchEvent claims every touch,
 * child views never receive one and the overlay's own click listener handles them all.
 */
package com.daltedex.literaturemodule.reward.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.daltedex.imageloader.ImageLoaderUtils
import com.daltedex.imageloader.interfaces.ImageBitmapListener
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResult

class GuidanceView constructor(context: Context?, attrs: AttributeSet) : FrameLayout(context, attrs) ,View.OnClickListener{

    private var mStoreView: PointsStoreLayout? = null
    private var mGuidanceIv: ImageView? = null

    init {
        View.inflate(context, R.layout.reward_guidance_layout, this)
        setOnClickListener(this)
        mStoreView = findViewById(R.id.store_guidance)
        mGuidanceIv = findViewById(R.id.iv_guidance)
    }

    /**
     * Returning true sends every touch to this view's own handling, so children such as the store
     * layout can't be tapped through the overlay.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        visibility = View.GONE
    }

    fun updateView(result: WelfareCenterResult) {

        val storeBean = result.pointsStoreInfo
        mStoreView?.updateView(storeBean)

        val guidanceImg = result.guidanceImg
        // Downloads the guide image, passing ic_book_cover to the loader. On success the ImageView
        // is resized to the bitmap's pixel size, so a 600×400 bitmap gets a 600×400 view. A failed
        // load leaves the view unchanged.
        ImageLoaderUtils.getInstance().downBitmap(guidanceImg, R.drawable.ic_book_cover, object : ImageBitmapListener {
            override fun onLoadSuc(resource: Bitmap) {
                val l_width = resource.width
                val l_height = resource.height
                mGuidanceIv?.let {
                    val params: ViewGroup.LayoutParams = it.layoutParams
                    params.width = l_width
                    params.height = l_height
                    it.layoutParams = params
                    it.setImageBitmap(resource)
                }
            }

            override fun onLoadFailed(drawable: Drawable?) {
            }

        })

    }

}
