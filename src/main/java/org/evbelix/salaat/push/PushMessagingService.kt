/*
 * Handles Firebase data messages. The payload entry is decoded into a PushMessage with the
 * injected Json and handed to PushNotificationsHandler. All three collaborators come from Koin
 * lazily, on first use.
 */
package org.evbelix.salaat.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.evbelix.salaat.log.ILogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Receives the push messages: the data entry "message" holds a [PushMessage] as JSON (its "type" is
 * the subtype's serial name), which [PushNotificationsHandler] acts on. A payload that can't be
 * decoded is logged and dropped.
 */
class PushMessagingService : FirebaseMessagingService(), KoinComponent {
    private val pushNotificationsHandler: PushNotificationsHandler by inject()
    private val json: Json by inject()
    private val logger: ILogger by inject()

    override fun onMessageReceived(message: RemoteMessage) {
        val payload = message.data[PAYLOAD_KEY]
        val pushMessage = try {
            // A missing entry is thrown as a SerializationException, so it takes the same
            // log-and-drop path as malformed JSON.
            json.decodeFromString(PushMessage.serializer(), payload ?: throw SerializationException("no \"$PAYLOAD_KEY\" entry"))
        } catch (e: IllegalArgumentException) {
            // SerializationException is one of these
            logger.w(e, "push message dropped, its payload can't be decoded: %s", message.data)
            return
        }
        // Reached only with a decoded message.
        pushNotificationsHandler.onPushMessage(pushMessage)
    }

    companion object {
        /**
         * The data key the sender must use for the JSON payload.
         */
        const val PAYLOAD_KEY = "message"
    }
}
