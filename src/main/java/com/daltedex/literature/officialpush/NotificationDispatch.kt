/*
 * Turns a tapped official-push notification into in-app navigation. landingPage reads actionType,
 * actionUrl and analyzeInfo from the intent's "officialPush" bundle and records the click with
 * LamechPush before deciding anything. The click is recorded even when no page opens. Only
 * CUSTOM_TAB actions whose URL contains '?' are routed. The URL is split into a route path and a
 * JSON payload, the payload is parsed into NotificationAction, and the path selects an
 * IntentHelper screen or an IntentUtils tab.
 */
package com.daltedex.literature.officialpush

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.daltedex.lamech.push.ActStatus
import com.daltedex.lamech.push.LamechPush
import com.daltedex.lamech.push.PushAnalyzeInfo
import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.book.read.BookReadEntrance
import com.daltedex.literaturemodule.book.store.banner.BannerWebEntrance
import com.daltedex.literaturemodule.book.store.booklist.BookListEntrance
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.user.mine.interest.bean.ReadInterestEntrance
import com.google.gson.Gson

class NotificationDispatch(private val mContext: Context) {

    fun landingPage(intent: Intent) {
        val gson = Gson()
        val officialPush = intent.getBundleExtra("officialPush")
        val actionType = officialPush?.getString("actionType")
        val actionUrl = officialPush?.getString("actionUrl")
        val strPushAnalyzeInfo = officialPush?.getString("analyzeInfo")
        // When the bundle or its analyzeInfo entry is missing, the string is null and Gson returns
        // null, so analyzeInfo can be null; the log below uses safe calls for that reason.
        val analyzeInfo = gson.fromJson(strPushAnalyzeInfo, PushAnalyzeInfo::class.java)
        LamechPush.recordClick(ActStatus.CLICK, ActStatus.Info.CLICK_OPEN_URL, analyzeInfo)

        Log.d(TAG, "notification info -> batchId:" + analyzeInfo?.batchId +
                " data_type:" + analyzeInfo?.dataType)

        // The isEmpty check runs first, so the !! cannot see a null URL; a URL without '?' skips
        // routing entirely.
        val hasQuery = !TextUtils.isEmpty(actionUrl) && actionUrl!!.contains("?")

        // 官推 CUSTOM_TAB 模式
        if (CUSTOM_TAB == actionType && hasQuery) {
            // 获取参数
            val index = actionUrl!!.indexOf("?")
            val path = if (index != -1) actionUrl.substring(0, index) else ""
            // The payload is everything after the first '=' anywhere in the URL, so
            // "...?data={"bookId":"42"}" yields {"bookId":"42"}; it is empty when no '=' exists.
            val findIndex = actionUrl.indexOf("=")
            val params = if (findIndex != -1) actionUrl.substring(findIndex + 1) else ""
            // Gson yields null for an empty payload, which is why the branches that use param
            // check it before reading fields.
            val param = gson.fromJson(params, NotificationAction::class.java)

            // Unknown paths open nothing. Book routes open only when bookId or bookListId is
            // numeric and are skipped otherwise. Tab indices: 0 shelf, 1 store, 2 category, 3
            // mine.
            when (path) {
                "literature://entranceWelfareCenter" -> IntentHelper.toWelfare(mContext)
                "literature://entranceCategory" -> IntentUtils.startPageIntent(2)
                "literature://entranceH5Web" -> if (param != null) IntentHelper.toBannerWeb(mContext, BannerWebEntrance(param.url))
                "literature://entranceShelf" -> IntentUtils.startPageIntent(0)
                "literature://entranceStore" -> IntentUtils.startPageIntent(1)
                "literature://entranceBookListDetail" -> param?.bookListId?.toIntOrNull()?.let { IntentHelper.toBookList(mContext, BookListEntrance(it)) }
                "literature://entranceMine" -> IntentUtils.startPageIntent(3)
                "literature://entranceBookList" -> IntentHelper.toChoice(mContext)
                "literature://entranceBookRead" -> param?.bookId?.toLongOrNull()?.let { IntentHelper.toBookRead(mContext, BookReadEntrance(it)) }
                "literature://entranceReadInterest" -> IntentHelper.toReadInterest(mContext, ReadInterestEntrance(2))
                "literature://entranceRedeem" -> IntentHelper.toPointsRedeem(mContext)
                "literature://entranceReward" -> IntentHelper.toLottery(mContext)
                "literature://entranceBookDetail" -> param?.bookId?.toLongOrNull()?.let { IntentHelper.toDetailBook(mContext, BookDetailEntrance(it, "")) }
            }
        }
    }

    companion object {
        private const val TAG = "NotificationDispatch"
        /**
         * The only actionType landingPage routes; any other type just records the click.
         */
        private const val CUSTOM_TAB = "CUSTOM_TAB"
    }
}
