/*
 * Builds and posts a system notification for one parsed push message, with an expanded big picture
 * when the large image loads, then reports the show result to the push library. sendNotification
 * loads the icon and the large image through Glide into fields that createNotification reads
 * afterwards, so the loads must finish first. Tapping the notification opens TPDTabActivity with
 * the action data in a bundle. Dismissing it broadcasts to NotificationCancelledReceiver.
 */
package com.daltedex.literature.officialpush.type

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log

import com.bumptech.glide.Glide
import com.daltedex.lamech.push.EdStatus
import com.daltedex.lamech.push.LamechPush
import com.daltedex.lamech.push.PushAnalyzeInfo
import com.daltedex.library.utils.NotificationUtils
import com.daltedex.library.utils.StringUtils
import com.daltedex.literature.R
import com.daltedex.literature.officialpush.NotificationCancelledReceiver
import com.daltedex.literature.officialpush.lamech.NotificationData
import com.daltedex.smartdialer.TPDTabActivity

class BigPictureNotification(notificationData: NotificationData, private val mInfo: PushAnalyzeInfo?) : INotification {

    private val mActionType: String = notificationData.actionType.toString()
    private val mActionUrl: String? = notificationData.actionUrl
    private val mContentTitle: String? = notificationData.title
    private val mContentText: String? = notificationData.body
    /**
     * Both bitmaps are filled in by sendNotification. The icon falls back to the launcher mipmap.
     * The large image stays null when its URL is empty or its load fails.
     */
    private var mIconBitmap: Bitmap? = null
    private var mLargeBitmap: Bitmap? = null

    private val mIcon: String? = notificationData.icon
    private val mLargeImage: String? = notificationData.largeImage
    private val mAnalyzeInfo: String? = notificationData.analyzenfo


    /**
     * Builds the delete intent: a broadcast to NotificationCancelledReceiver with action
     * notification_cancelled and the analysis JSON under from_push.
     */
    private fun createCleanIntent(context: Context): Intent {
        val cleanIntent = Intent(context, NotificationCancelledReceiver::class.java)
        cleanIntent.action = "notification_cancelled"
        cleanIntent.putExtra("from_push", mAnalyzeInfo)
        return cleanIntent
    }

    /**
     * Builds the tap target. The action type, the action URL and, when present, the analysis JSON
     * are packed into one bundle stored under the officialPush extra.
     */
    private fun createContentIntent(context: Context): Intent {
        val contentIntent = Intent()
        contentIntent.setClass(context, TPDTabActivity::class.java)
        val contentBundle = Bundle()
        contentBundle.putString("actionType", mActionType)
        contentBundle.putString("actionUrl", mActionUrl)
        mAnalyzeInfo?.apply {
            contentBundle.putString("analyzeInfo", this)
        }

        contentIntent.putExtra("officialPush", contentBundle)
        return contentIntent
    }

    private fun createNotification(context: Context) {
        Log.d("Lamech-Push", "------ createNotification ------ ")
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        nm?.let { notifyManager ->
            val notifyId = System.currentTimeMillis().toInt()
            // notifyId is the millisecond clock truncated to 32 bits. It serves as the
            // notification id and as the request code of both PendingIntents, so notifications
            // posted in different milliseconds get separate PendingIntents. Otherwise
            // FLAG_UPDATE_CURRENT would overwrite one shared intent's extras.
            val pi = PendingIntent.getActivity(context, notifyId, createContentIntent(context), PendingIntent.FLAG_UPDATE_CURRENT)
            val builder = Notification.Builder(context)
            // Without a loaded large image no style is set, so the notification shows only the
            // title and text.
            if (mLargeBitmap != null) {
                builder.setStyle(Notification.BigPictureStyle().setBigContentTitle(mContentTitle)
                    .setSummaryText(mContentText)
                    .bigPicture(mLargeBitmap))
            }
            builder.setSmallIcon(R.mipmap.ic_launcher)
            builder.setLargeIcon(mIconBitmap)
            builder.setContentTitle(mContentTitle)
            builder.setContentText(mContentText)
            builder.setAutoCancel(true)

            builder.setPriority(Notification.PRIORITY_DEFAULT)
            builder.setDefaults(Notification.DEFAULT_SOUND)
            builder.setShowWhen(true)
            builder.setContentIntent(pi)
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, notifyId, createCleanIntent(context), PendingIntent.FLAG_UPDATE_CURRENT))
            val notification = builder.build()
            notifyManager.notify(notifyId, notification)

            // The show is reported as SUCCESS only when app notifications are enabled. Otherwise
            // it is recorded as BLOCK with the dismiss reason, though notify() has already run in
            // both cases.
            if (NotificationUtils.isNotificationEnabled(context)) {
                LamechPush.recordShow(EdStatus.SUCCESS, null, mInfo)
            } else {
                LamechPush.recordShow(EdStatus.BLOCK, EdStatus.Info.ED_BLOCK_DISMISS, mInfo)
            }
        }
    }


    override fun sendNotification(context: Context) {
        if (!StringUtils.isEmpty(mIcon)) {
            // get() blocks the calling thread until the bitmap is loaded, and a load failure
            // leaves the bitmap unset. Int.MIN_VALUE is Glide's original-size value, so the full
            // image is fetched.
            mIconBitmap = try {
                Glide.with(context).asBitmap().load(mIcon).into(Int.MIN_VALUE, Int.MIN_VALUE).get()
            } catch (e: Exception) {
                null
            }
        }
        // A missing URL or a failed icon load falls back to the launcher mipmap, so the large icon
        // is set whenever that decode succeeds.
        if (mIconBitmap == null) {
            mIconBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        }
        if (!StringUtils.isEmpty(mLargeImage)) {
            mLargeBitmap = try {
                Glide.with(context).asBitmap().load(mLargeImage).into(Int.MIN_VALUE, Int.MIN_VALUE).get()
            } catch (e: Exception) {
                null
            }
        }
        // This runs last because createNotification reads the bitmap fields filled in above.
        createNotification(context)
    }

}
