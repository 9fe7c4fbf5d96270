/*
 * Keeps a most-recent-first list of search keywords as a JSON string under the "search_history"
 * key through SPUtil, read back with Gson; adding a keyword reloads the stored list, updates it
 * and writes it back.
 */
package com.daltedex.literaturemodule.search

import android.text.TextUtils
import com.daltedex.library.utils.SPUtil
import com.google.gson.Gson
import java.lang.reflect.Type

class SearchUtil {

    var gson = Gson()

    /**
     *添加搜索记录到本地
     */
    fun addSearchHistoryTagToLocal(name: String): ArrayList<String> {
        val currentSearchRecord = getSearchHistoryFromLocal()

        // An empty name returns the loaded list unchanged and writes nothing.
        if (TextUtils.isEmpty(name)) return currentSearchRecord
        //如果已存在，先删除
        if (currentSearchRecord.contains(name)) {
            currentSearchRecord.remove(name)
        }
        currentSearchRecord.add(0, name)
        // Caps the list at 10: with 10 stored, inserting at index 0 gives 11, and index 10, the
        // oldest entry, is dropped.
        if (currentSearchRecord.size > 10) {
            currentSearchRecord.removeAt(10)
        }
        val tag = gson.toJson(currentSearchRecord)
        SPUtil?.inst?.putString("search_history", tag)
        return currentSearchRecord
    }

    /**
     * 清除本地搜索历史
     */
    fun clearSearchHistoryFromLocal() {
        SPUtil?.inst?.putString("search_history", "")
    }

    fun getSearchHistoryFromLocal(): ArrayList<String> {
        val searchHistory = SPUtil?.inst?.getString("search_history", "")
        if (TextUtils.isEmpty(searchHistory)) {
            return arrayListOf()
        } else {
            return gson.fromJson(searchHistory, ArrayList::class.java as Type) as ArrayList<String>
        }
    }

}
