package com.daltedex.literature.officialpush.lamech

/**
 * One push message as the notification types show it. analyzenfo is the push's analysis info as
 * JSON, filled in by the receiver and carried in the notification's intents.
 */
data class NotificationData(
        var title: String? = null,
        var body: String? = null,
        var icon: String? = null,
        var largeImage: String? = null,
        var actionType: String? = null,
        var actionUrl: String? = null,
        var analyzenfo: String? = null
)
