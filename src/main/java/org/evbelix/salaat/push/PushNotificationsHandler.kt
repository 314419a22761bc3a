/*
 * Dispatches incoming push messages by kind. Notification messages become system notifications,
 * and a deeplink, if present, makes tapping the notification open an in-app destination. Trigger
 * messages instead reschedule events or force a remote config refresh. Deeplink names are looked
 * up at runtime against the app's own package.
 */
package org.evbelix.salaat.push

import android.app.PendingIntent
import android.content.Context

import androidx.navigation.NavDeepLinkBuilder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.events.EventsScheduler

class PushNotificationsHandler(
    val context: Context,
    val notificationHandler: NotificationHandler,
    val remoteConfigProvider: IRemoteConfigProvider,
    val eventsScheduler: EventsScheduler,
    val appCoroutineScope: CoroutineScope
){

    fun onPushMessage(pushMessage: PushMessage) {
        when (pushMessage) {
            is PushNotification -> {
                // Stays null when the message has no deeplink, and is passed on as null.
                var intent : PendingIntent? = null
                pushMessage.deeplink?.let { deeplink ->
                    // Graph and destination are resolved from their resource names
                    val deepLinkBuilder = NavDeepLinkBuilder(context)
                    // getIdentifier returns 0 when no resource matches the name, and that value is
                    // used as is.
                    deepLinkBuilder.setGraph(
                        context.resources.getIdentifier(
                            deeplink.navGraph,
                            "navigation",
                            context.packageName
                        )
                    )
                    deepLinkBuilder.setDestination(
                        context.resources.getIdentifier(
                            deeplink.destination,
                            "id",
                            context.packageName
                        )
                    )
                    // Created after both the graph and the destination are set, because the
                    // pending intent is built from the builder's current state.
                    intent = deepLinkBuilder.createPendingIntent()
                }

                notificationHandler.createPushNotification(
                    title = pushMessage.title,
                    message = pushMessage.body,
                    intent = intent
                )
            }
            // Trigger messages are matched by equality as single values, not by type.
            TriggerEventsRefresh -> eventsScheduler.reschedule(force = false)
            // Runs in a coroutine on the app-wide scope, so onPushMessage returns without waiting
            // for the refresh.
            TriggerRemoteConfig -> appCoroutineScope.launch { remoteConfigProvider.forceRefresh() }
        }
    }
}
