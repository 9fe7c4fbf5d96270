package com.daltedex.literature.officialpush.lamech

import com.daltedex.lamech.push.PushAnalyzeInfo

/**
 * Registered with LamechManager to hear of every notification that arrives.
 */
interface INotificationReceiverListener {

    fun onReceived(data: NotificationData, info: PushAnalyzeInfo?)
}
