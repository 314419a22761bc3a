/*
 * Serializable push message with a notification title, a body and an optional deeplink, tagged
 * "PushNotification" when serialized.
 */
package org.evbelix.salaat.push

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("PushNotification")
data class PushNotification(
    val title: String,
    val body: String,
    val deeplink: Deeplink?,
) : PushMessage()
