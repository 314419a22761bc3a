/*
 * Builds the Notification objects for prayer-time events: the ongoing adhan notification, the Fajr
 * alarm, pre-adhan reminders, adhkar reminders, sunrise and a silent prayer notice. Each builder
 * takes localized text from translationProvider and picks a channel, either a fixed id or one from
 * notificationsChannelHandler. It wires taps and buttons to PendingIntents that open an activity
 * or send a broadcast. Several builders cast settings to LocalSettings to read tones, alert types
 * and reminder durations. None of the builders posts its result; only the adhkar and sunrise
 * builders use the NotificationManager, and only to cancel a notification by id.
 */
package org.evbelix.salaat.events

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.media3.extractor.ts.TsUtil
import androidx.preference.PreferenceManager

import com.huawei.location.getLaunchPendingIntent

import java.text.DateFormat
import java.util.Date

import kotlinx.serialization.json.Json

import org.evbelix.salaat.NotificationsChannelHandler
import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.AdhanAlertType
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.events.adhan.AdhanPlayerService.Companion.ReceiverAction
import org.evbelix.salaat.events.adhan.CancellingPrayerAdhanReceiver
import org.evbelix.salaat.events.fajralarm.FajrAlarmPlayerService.Companion.ReceiverAction as FajrReceiverAction
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.tools.PendingIntentCompat
import org.evbelix.salaat.ui.adhan.AdhanActivity
import org.evbelix.salaat.ui.fajralarm.FajrAlarmActivity
import org.evbelix.salaat.ui.navigation.DeeplinkHandler

class EventsNotificationsHelper(
    val notificationsChannelHandler: NotificationsChannelHandler,
    val context: Context,
    val translationProvider: TranslationProvider,
    val settings: ISettings,
    val json: Json,
) {

    /**
     * Looked up on first use, under a lock, so the system service is only fetched by builders that
     * cancel something.
     */
    private val notificationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Builds the ongoing notification shown while the adhan plays; importantNotification raises
     * the priority to high and adds a vibration pattern. Tapping opens AdhanActivity, both stop
     * controls use TsUtil.getStopPendingIntent, and swiping the notification away sends the
     * restore broadcast.
     */
    fun buildAdhanPlayingNotification(prayer: PrayerId, importantNotification: Boolean): Notification {
        val strings = this.translationProvider.strings.notifications.prayer
        val activityIntent = Intent(context, AdhanActivity::class.java).apply {
            // The prayer travels as its ordinal, so reordering PrayerId changes which prayer an
            // existing intent refers to.
            putExtra("prayer", prayer.ordinal)
        }
        // Extras do not count when intents are matched, so request code 0 with FLAG_UPDATE_CURRENT
        // reuses one PendingIntent and overwrites its prayer extra; a tap on an older notification
        // therefore opens the prayer built last.
        val pendingActivityIntent = PendingIntent.getActivity(
            context,
            0,
            activityIntent,
            PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        val title = strings.adhanNotificationTitle(prayer)
        val content = strings.adhanNotificationContent(prayer)

        // Precondition: settings must be a LocalSettings, otherwise this cast throws
        // ClassCastException.
        val localSettings = settings as LocalSettings

        val remoteViews = RemoteViews(context.packageName, R.layout.adhan_notification_layout).apply {
            setTextViewText(R.id.title, title)
            setTextViewText(R.id.content, content)
            setOnClickPendingIntent(R.id.stopButton, TsUtil.getStopPendingIntent(context))
            // Only the Arabic setting gives right-to-left; every other language is laid out
            // left-to-right.
            setInt(R.id.layout, "setLayoutDirection", if (localSettings.isArabic) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR)
        }

        // The expanded view is a copy, so the changes below leave the collapsed view alone; the
        // copy constructor exists from Android P, and older versions use clone().
        val remoteViewsBig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            RemoteViews(remoteViews)
        } else {
            remoteViews.clone()
        }.apply {
            // The expanded view lets the text wrap and hides the in-layout stop button, leaving
            // the builder's stop action as the stop control there.
            setBoolean(R.id.content, "setSingleLine", false)
            setViewVisibility(R.id.stopButton, View.GONE)
        }

        // Brings the notification back when the user dismisses it
        val restoreIntent = Intent("org.evbelix.salaat.AdhanReceiverAction")
            .setPackage(context.packageName)
            .putExtra("action", ReceiverAction.RESTORE_NOTIFICATION)
        val restorePendingIntent = PendingIntent.getBroadcast(
            context,
            2,
            restoreIntent,
            PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        val builder = NotificationCompat.Builder(context, "adhan")
            .setSmallIcon(R.drawable.notification_icon)
            .setColor(context.getColor(R.color.colorAccent))
            .setCustomContentView(remoteViews)
            .setCustomBigContentView(remoteViewsBig)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setPriority(if (importantNotification) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setContentTitle(title)
            .setContentText(content)
            .setOngoing(true)
            .addAction(
                R.drawable.notification_canceladhanicon_24dp,
                strings.adhanNotificationStopAction,
                TsUtil.getStopPendingIntent(context),
            )
            .setDeleteIntent(restorePendingIntent)
            .setContentIntent(pendingActivityIntent)

        // The single 0 entry is the delay before the first vibration, with no vibration segment
        // after it.
        if (importantNotification) {
            builder.setVibrate(longArrayOf(0L))
        }
        // Only the two activity alert types attach a full-screen intent, which lets the system
        // launch AdhanActivity directly; every other alert type shows the notification alone.
        if (localSettings.adhanAlertType.value == AdhanAlertType.ACTIVITY || localSettings.adhanAlertType.value == AdhanAlertType.ACTIVITY_WHEN_LOCKED) {
            builder.setFullScreenIntent(pendingActivityIntent, true)
        }

        return builder.build()
    }

    /**
     * Cancels whatever is posted under id 6 before building a reminder for the given remembrance
     * type on that type's channel.
     */
    fun buildAdhkarNotification(remembranceType: RemembranceType): Notification {
        notificationManager.cancel(6)
        val strings = this.translationProvider.strings.notifications.adhkar
        val channelId = notificationsChannelHandler.adhkarChannelId(remembranceType)

        return with(NotificationCompat.Builder(context, channelId)) {
            setSmallIcon(R.drawable.notification_icon)
            setContentTitle(strings.notificationTitle(remembranceType))
            setContentText(strings.notificationContent(remembranceType))
            setDefaults(Notification.DEFAULT_VIBRATE)
            setAutoCancel(true)
            setOnlyAlertOnce(true)

            // An empty stored tone falls back to the system default, e.g. "" becomes
            // Settings.System.DEFAULT_NOTIFICATION_URI; any other value goes to createShareableUri
            // as stored.
            val geoSelectedUri = (settings as LocalSettings).adhkarNotificationTone.value.getUri(remembranceType).takeUnless { it.isEmpty() } ?: Settings.System.DEFAULT_NOTIFICATION_URI.toString()
            setSound(notificationsChannelHandler.createShareableUri(geoSelectedUri))

            // The request code is the hash of the class name, or 0 if that name is null, so all
            // adhkar types share one PendingIntent and FLAG_UPDATE_CURRENT keeps only the latest
            // deeplink extra.
            val requestCode = DeeplinkHandler.Deeplink.Adhkar::class.simpleName?.hashCode() ?: 0
            // The !! throws if the package has no launch activity.
            val notificationIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            notificationIntent.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // Encoded with the base Deeplink serializer, so the JSON also records which
                // Deeplink case it holds.
                putExtra("deeplink", json.encodeToString(DeeplinkHandler.Deeplink.serializer(), DeeplinkHandler.Deeplink.Adhkar(remembranceType)))
            }
            setContentIntent(PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            build()
        }
    }

    /**
     * Builds the ongoing, high-priority Fajr alarm with a full-screen intent to FajrAlarmActivity,
     * dismiss and snooze buttons, and a restore broadcast on swipe.
     */
    fun buildAlarmNotification(): Notification {
        val strings = this.translationProvider.strings.notifications
        val activityIntent = Intent(context, FajrAlarmActivity::class.java)
        val pendingActivityIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        return with(NotificationCompat.Builder(context, "adhan")) {
            val calendarFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
            setContentTitle(strings.prayer.fajrAlarmNotificationTitle)
            // Shows the time at build in the short locale format, e.g. 5:02 AM; it is not
            // refreshed later.
            setContentText(calendarFormat.format(Date()))
            setSmallIcon(R.drawable.notification_alarmicon_24dp)
            // Request codes 1, 2 and 3 keep the dismiss, snooze and restore broadcasts separate
            // even if the intents from PreferenceManager.receiverIntent match apart from extras.
            val dismissPendingIntent = PendingIntent.getBroadcast(
                context,
                1,
                PreferenceManager.receiverIntent(context, FajrReceiverAction.STOP),
                PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            addAction(
                R.drawable.notification_dismissalarmicon_24dp,
                strings.prayer.fajrAlarmNotificationDismissAction,
                dismissPendingIntent,
            )
            val snoozeIntent =
                PreferenceManager.receiverIntent(context, FajrReceiverAction.SNOOZE)
            val snoozePendingIntent = PendingIntent.getBroadcast(
                context,
                2,
                snoozeIntent,
                PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            addAction(R.drawable.notification_snoozeicon_24dp, strings.prayer.fajrAlarmNotificationSnoozeAction, snoozePendingIntent)
            setDeleteIntent(
                PendingIntent.getBroadcast(
                    context,
                    3,
                    PreferenceManager.receiverIntent(context, FajrReceiverAction.RESTORE_NOTIFICATION),
                    PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            )
            setOngoing(true)
            setCategory(NotificationCompat.CATEGORY_ALARM)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setContentIntent(pendingActivityIntent)
            setFullScreenIntent(pendingActivityIntent, true)
            build()
        }
    }

    /**
     * Builds the reminder shown before a prayer, on a per-prayer channel, with the configured lead
     * time passed into the content text.
     */
    fun buildPreAdhanNotification(prayer: PrayerId): Notification {
        val localSettings = settings as LocalSettings
        val beforeReminderDuration = localSettings.preAdhanReminderTime(prayer).value
        val channelId = notificationsChannelHandler.preAdhanRemindersChannelId(prayer)
        return with(NotificationCompat.Builder(context, channelId)) {
            setSmallIcon(R.drawable.notification_icon)
            setContentTitle(translationProvider.strings.notifications.prayer.preAdhanNotificationTitle(prayer))
            setContentText(translationProvider.strings.notifications.prayer.preAdhanNotificationContent(prayer, beforeReminderDuration))
            setPriority(Notification.PRIORITY_MAX)
            setCategory(NotificationCompat.CATEGORY_EVENT)
            setDefaults(Notification.DEFAULT_VIBRATE)
            setAutoCancel(true)
            setOnlyAlertOnce(true)
            // An empty stored tone falls back to the system default notification sound.
            val geoSelectedUri = localSettings.preAdhanReminderTone.value.getUri(prayer).takeUnless { x -> x.isEmpty() }
                ?: Settings.System.DEFAULT_NOTIFICATION_URI.toString()
            setSound(notificationsChannelHandler.createShareableUri(geoSelectedUri))
            // The skip button is added only when the adhan alert is on for this prayer.
            if (localSettings.adhanAlert(prayer).value) {
                val skipAdhanIntent = Intent(context, CancellingPrayerAdhanReceiver::class.java).apply {
                    putExtra("prayer", prayer.ordinal)
                }
                // FLAG_CANCEL_CURRENT cancels any earlier skip PendingIntent with code 0 and a
                // matching intent before making a new one, so only the newest reminder's skip
                // button still sends.
                val skipAdhanPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    skipAdhanIntent,
                    PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT,
                )

                addAction(
                    R.drawable.notification_canceladhanicon_24dp,
                    translationProvider.strings.notifications.prayer.preAdhanNotificationSkipAction,
                    skipAdhanPendingIntent,
                )
            }
            setContentIntent(getLaunchPendingIntent(context))
            build()
        }
    }

    /**
     * Builds a plain notice on the "adhan" channel with no custom sound, vibration or tap action,
     * using the context argument rather than the helper's own.
     */
    fun buildSilentPrayerNotification(context: Context, prayer: PrayerId): Notification {
        return with(NotificationCompat.Builder(context, "adhan")) {
            setSmallIcon(R.drawable.notification_icon)
            setContentTitle(translationProvider.strings.notifications.prayer.adhanNotificationTitle(prayer))
            setContentText(translationProvider.strings.notifications.prayer.adhanNotificationContent(prayer))
            setAutoCancel(true)
            setCategory(NotificationCompat.CATEGORY_EVENT)
            build()
        }
    }

    /**
     * Cancels whatever is posted under id 11, then builds on a channel whose id is "sunrise_" plus
     * the handler's current suffix, so it only shows if a channel with that exact id exists.
     */
    fun buildSunriseNotification(): Notification {
        notificationManager.cancel(11)
        val channelId = "sunrise_${notificationsChannelHandler.sunriseNotificationChannelSuffix}"
        return with(NotificationCompat.Builder(context, channelId)) {
            setSmallIcon(R.drawable.notification_icon)
            setContentTitle(translationProvider.strings.notifications.prayer.sunriseNotificationTitle)
            setContentText(translationProvider.strings.notifications.prayer.sunriseNotificationContent)
            setDefaults(Notification.DEFAULT_VIBRATE)
            setAutoCancel(true)
            setOnlyAlertOnce(true)

            // Reads the sunrise_notification_sound preference; an empty value falls back to the
            // system default sound.
            val geoSelectedUri = (settings as LocalSettings).createPreference("", "sunrise_notification_sound").value
                .takeUnless(String::isEmpty) ?: Settings.System.DEFAULT_NOTIFICATION_URI.toString()

            setSound(notificationsChannelHandler.createShareableUri(geoSelectedUri))
            setContentIntent(getLaunchPendingIntent(context))
            build()
        }
    }

}
