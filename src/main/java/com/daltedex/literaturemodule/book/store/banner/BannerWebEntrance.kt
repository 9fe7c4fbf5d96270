/*
 * Serializable holder for one mutable URL, which toString includes in its output.
 */
package com.daltedex.literaturemodule.book.store.banner

import java.io.Serializable

class BannerWebEntrance(var url: String) : Serializable {
    override fun toString(): String {
        return "BannerWebEntrance(url='$url')"
    }
}
