/*
 * Tells DiffUtil how to compare reading-record rows wrapped in DataWrapper. Rows match by bookId,
 * and contents count as equal only when both rows hold the same ReadRecordBean instance. A changed
 * shelf state or last read time yields a payload carrying the book id, so the adapter can rebind
 * the row partially.
 */
package com.daltedex.literaturemodule.user.mine.record.callback

import android.os.Bundle
import android.support.v7.util.DiffUtil

import com.daltedex.literaturemodule.data.net.module.record.ReadRecordBean
import com.daltedex.literaturemodule.global.DataWrapper

class DiffUtilItemCallback : DiffUtil.ItemCallback<DataWrapper>() {

    override fun areContentsTheSame(oldItem: DataWrapper, newItem: DataWrapper): Boolean {
        // Every item's any must be a ReadRecordBean, or this cast throws ClassCastException.
        val oldData = oldItem.any as ReadRecordBean
        val newData = newItem.any as ReadRecordBean
        // This is reference equality, so a freshly loaded bean with identical fields still counts
        // as changed.
        return newData === oldData
    }

    override fun areItemsTheSame(oldItem: DataWrapper, newItem: DataWrapper): Boolean {
        val oldData = oldItem.any as ReadRecordBean
        val newData = newItem.any as ReadRecordBean
        return oldData.bookId == newData.bookId
    }

    override fun getChangePayload(oldItem: DataWrapper, newItem: DataWrapper): Any? {
        val bundle = Bundle()
        val oldData = oldItem.any as ReadRecordBean
        val newData = newItem.any as ReadRecordBean
        var sameChapter = true
        if (oldData.shelfed != newData.shelfed) {
            sameChapter = false
        } else if (oldData.lastReadTime != newData.lastReadTime) {
            sameChapter = false
        } else if (oldData.lastReadTime != newData.lastReadTime) {
            sameChapter = false
        }
        if (!sameChapter) {
            bundle.putLong("KEY", newData.bookId)
        }
        // A null payload makes DiffUtil fall back to a full rebind of the row.
        return if (bundle.size() == 0) null else bundle
    }
}
