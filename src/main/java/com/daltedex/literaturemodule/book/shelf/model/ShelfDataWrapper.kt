/*
 * Pairs any payload with an integer view type so a multi-type adapter can choose a layout for each
 * item.
 */
package com.daltedex.literaturemodule.book.shelf.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class ShelfDataWrapper(var any: Any, var type: Int): MultiItemEntity {
    override fun getItemType() = type
}
