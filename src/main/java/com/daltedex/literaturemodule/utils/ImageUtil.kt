/*
 * Helpers that load an image URL into an ImageView through the shared ImageLoaderUtils instance,
 * passing ic_book_cover for both drawable arguments of loadPure. clear empties that loader's
 * memory. Every method throws IllegalArgumentException for a null view before it touches the
 * loader.
 */
package com.daltedex.literaturemodule.utils

import android.content.Context
import android.widget.ImageView
import com.daltedex.imageloader.ImageLoaderUtils
import com.daltedex.library.utils.DeviceUtils

object ImageUtil {

    fun load(context: Context, url: String, view: ImageView?) {
        if (view == null) {
            throw IllegalArgumentException("imageView cannot null !!! ")
        }
        ImageLoaderUtils.getInstance().loadPure(url,
                view,
                com.daltedex.literaturemodule.R.drawable.ic_book_cover,
                com.daltedex.literaturemodule.R.drawable.ic_book_cover)
    }

    fun load(url: String, view: ImageView?) {
        if (view == null) {
            throw IllegalArgumentException("imageView cannot null !!! ")
        }
        ImageLoaderUtils.getInstance().loadPure(url,
                view,
                com.daltedex.literaturemodule.R.drawable.ic_book_cover,
                com.daltedex.literaturemodule.R.drawable.ic_book_cover)
    }

    fun load(context: Context, url: String, view: ImageView?, imgWidth: Int, imgHeight: Int) {
        if (view == null) {
            throw IllegalArgumentException("imageView cannot null !!! ")
        }
        // The sized variant passes imgWidth and imgHeight through DeviceUtils.dip2px and hands
        // them to loadPure as its last two arguments.
        ImageLoaderUtils.getInstance().loadPure(url,
                view,
                com.daltedex.literaturemodule.R.drawable.ic_book_cover,
                com.daltedex.literaturemodule.R.drawable.ic_book_cover,
                DeviceUtils.dip2px(imgWidth),
                DeviceUtils.dip2px(imgHeight))
    }


    fun clear(context: Context, view: ImageView?) {
        if (view == null) {
            throw IllegalArgumentException("imageView cannot null !!! ")
        }
        // Only the null check uses the view; cleanMemory is called on the loader instance without
        // it.
        ImageLoaderUtils.getInstance().cleanMemory()
    }

}
