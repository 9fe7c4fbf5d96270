/*
 * Keeps one process-wide list of notification listeners and passes each received notification and
 * its analysis info to every registered listener, in registration order.
 */
package com.daltedex.literature.officialpush.lamech

import com.daltedex.lamech.push.PushAnalyzeInfo

class LamechManager {

    private val mNotificationReceiverListener: MutableList<INotificationReceiverListener> = mutableListOf()

    fun notifyNotificationChange(data: NotificationData, info: PushAnalyzeInfo?) {
        for (listener in mNotificationReceiverListener) {
            listener.onReceived(data, info)
        }
    }

    fun registerNotificationListener(listener: INotificationReceiverListener) {
        // Duplicates are ignored, so a listener registered twice is notified once, and a single
        // unregister call removes it.
        if (!mNotificationReceiverListener.contains(listener)) {
            mNotificationReceiverListener.add(listener)
        }
    }

    fun unRegisterNotificationListener(listener: INotificationReceiverListener) {
        mNotificationReceiverListener.remove(listener)
    }

    companion object {
        /**
         * The single instance is created on first access, under a lock.
         */
        val instance: LamechManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LamechManager() }

        private val TAG = LamechManager::class.java.simpleName
    }
}
