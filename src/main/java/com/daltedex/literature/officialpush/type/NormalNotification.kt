/*
 * Builds and posts a plain title-and-text system notification for one parsed push message, using a
 * large icon fetched from the message's URL or the launcher icon, then reports the show result to
 * the push library. sendNotification resolves the bitmap synchronously and passes it to
 * createNotification. Tapping opens TPDTabActivity with the action data in a bundle. Dismissing
 * broadcasts to NotificationCancelledReceiver.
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

open class NormalNotification(notificationData: NotificationData, private val mInfo: PushAnalyzeInfo?) : INotification {

    private val mActionType: String = notificationData.actionType.toString()
    private val mActionUrl: String? = notificationData.actionUrl
    private val mIcon: String? = notificationData.icon
    private val mContentTitle: String? = notificationData.title
    private val mContentText: String? = notificationData.body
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
     * Builds the tap target. Action type, action URL and, when non-null, the analysis JSON go into
     * one bundle under the officialPush extra.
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

    /**
     * The large icon arrives as a parameter, so the caller must resolve it before anything is
     * built.
     */
    private fun createNotification(context: Context, bitmap: Bitmap) {
        Log.d("Lamech-Push", "------ createNotification ------ ")
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        nm?.let { notifyManager ->
            val notifyId = System.currentTimeMillis().toInt()
            // notifyId is the millisecond clock cut to 32 bits. It doubles as the request code of
            // the content and delete PendingIntents, so each notification posted in a different
            // millisecond keeps its own extras instead of FLAG_UPDATE_CURRENT replacing those of
            // an earlier one.
            val pi = PendingIntent.getActivity(context, notifyId, createContentIntent(context), PendingIntent.FLAG_UPDATE_CURRENT)
            val builder = Notification.Builder(context)
            builder.setSmallIcon(R.mipmap.ic_launcher)
            builder.setLargeIcon(bitmap)
            builder.setAutoCancel(true)

            builder.setPriority(Notification.PRIORITY_DEFAULT)
            builder.setDefaults(Notification.DEFAULT_SOUND)

            builder.setContentTitle(mContentTitle)
            builder.setContentText(mContentText)

            builder.setContentIntent(pi)
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, notifyId, createCleanIntent(context), PendingIntent.FLAG_UPDATE_CURRENT))
            // The timestamp is set explicitly to the moment of posting.
            builder.setWhen(System.currentTimeMillis())
            val notification = builder.build()
            notifyManager.notify(notifyId, notification)

            // The show is reported as SUCCESS only when app notifications are enabled. Otherwise
            // it is recorded as BLOCK with the dismiss reason, even though notify() was already
            // called.
            if (NotificationUtils.isNotificationEnabled(context)) {
                LamechPush.recordShow(EdStatus.SUCCESS, null, mInfo)
            } else {
                LamechPush.recordShow(EdStatus.BLOCK, EdStatus.Info.ED_BLOCK_DISMISS, mInfo)
            }
        }
    }

    override fun sendNotification(context: Context) {
        var bitmap: Bitmap? = null
        if (!StringUtils.isEmpty(mIcon)) {
            // get() blocks until loaded, and a failed load leaves bitmap null. Int.MIN_VALUE asks
            // Glide for the original size.
            bitmap = try {
                Glide.with(context).asBitmap().load(mIcon).into(Int.MIN_VALUE, Int.MIN_VALUE).get()
            } catch (e: Exception) {
                null
            }
        }
        // An empty icon URL or a null or failed load falls back to the launcher icon.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        }
        // If decoding the launcher icon also returns null, the !! throws a NullPointerException
        // before any notification is posted.
        createNotification(context, bitmap!!)
    }

}
