package com.daltedex.literature.officialpush.lamech.parse

import com.daltedex.lamech.push.schema.ATData
import com.daltedex.literature.officialpush.lamech.NotificationData

/**
 * Reads a V1 recommend push schema into the NotificationData the notification types show.
 */
class AndroidPushParseSchemaV1 {

    fun parseSchemaData(data: ATData.RecommendAndroidPushSchemaV1): NotificationData {
        return NotificationData(
                title = data.title,
                body = data.body,
                icon = data.icon,
                largeImage = data.largeImage,
                actionType = data.actionType,
                actionUrl = data.actionUrl
        )
    }
}
