/*
 * Builds the app's notifications and keeps its notification channels in place. The constructor
 * reads the stored channel suffixes and creates every channel. The build methods return
 * Notification objects for callers to post, while createPushNotification posts its own. The
 * adhkar, pre-adhan reminder and sunrise channels carry the user's tone. An app cannot change a
 * channel's sound once it exists, so the update methods delete the current channel, increment and
 * persist its suffix, and create a new channel under the new id. Every tone, for channels and
 * builders alike, goes through convertFileUriToContentIfNeeded.
 */
package org.evbelix.salaat

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.navigation.NavDeepLinkBuilder
import androidx.preference.PreferenceManager
import java.io.File
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.events.CancellingPrayerAdhanReceiver
import org.evbelix.salaat.data.settings.AdhanAlertType
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.localization.convertToLocalizedNumbers
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.MainActivity
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.ui.adhan.AdhanActivity
import org.evbelix.salaat.ui.main.text.adhkar.AdhkarReadingFragmentArgs
import org.evbelix.salaat.util.PendingIntentCompat
import org.evbelix.salaat.util.getName
import org.evbelix.salaat.util.hasNougat
import org.evbelix.salaat.util.hasOreo
import org.evbelix.salaat.util.humanize
import org.threeten.bp.Duration

/**
 * The three suffix fields are read from preferences only in init. An instance therefore sees a
 * later increment only if that instance made it through its own update method.
 */
class NotificationHandler(
    val context: Context,
    val translationProvider: TranslationProvider,
    private val settings: ISettings,
    private val analyticsReporter: IAnalyticsReporter,
) {
    // Suffixes of the channel ids, bumped whenever a channel has to be recreated with a new sound
    private var adhkarChannelSuffix = 0
    /**
     * Forms the "reminders_N" channel id and is persisted under ADHAN_REMINDERS_ID.
     */
    private var adhanRemindersChannelSuffix = 0
    /**
     * Forms the "sunrise_N" channel id and is persisted under the SUNRISE_CHANNEL_ID preference
     * key.
     */
    private var sunriseNotificationChannelSuffix = 0

    init {
        // All channel setup sits behind hasOreo(). Without it no channel is created and the
        // suffixes stay 0, so the id getters return "adhkar_0", "reminders_0" and "sunrise_0".
        if (hasOreo()) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // On first run the defaults of 0 apply. These reads must happen before the create
            // helpers below, because those helpers build their channel ids from the suffixes.
            adhkarChannelSuffix = prefs.getInt(ADHKAR_ID, 0)
            adhanRemindersChannelSuffix = prefs.getInt(ADHAN_REMINDERS_ID, 0)
            sunriseNotificationChannelSuffix = prefs.getInt(SUNRISE_CHANNEL_ID, 0)
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Minimum importance with no sound or badge. downloadingAdhanNotification posts to
            // this channel.
            val foregroundNotificationChannel =
                NotificationChannel(
                    "foreground",
                    translationProvider.getString(R.string.other_notification_channel),
                    NotificationManager.IMPORTANCE_MIN,
                ).apply {
                    setSound(null, null)
                    setShowBadge(false)
                }
            // Used only by buildWidgetServiceNotification.
            val widgetNotificationChannel =
                NotificationChannel(
                    "widget",
                    translationProvider.getString(R.string.widget_service_notification_channel),
                    NotificationManager.IMPORTANCE_MIN,
                ).apply {
                    setSound(null, null)
                    setShowBadge(false)
                }
            // No builder in this class posts to "silent-mode". checkNotificationChannelsSettings
            // still requires that the user has not blocked it.
            val silentModeChannel =
                NotificationChannel(
                    "silent-mode",
                    translationProvider.getString(R.string.silent_mode_notifications_channel),
                    NotificationManager.IMPORTANCE_DEFAULT,
                ).apply {
                    setSound(null, null)
                    setShowBadge(true)
                }

            // The channel itself plays no sound. High importance allows heads-up display. The
            // adhan-playing, silent-prayer and download-error notifications all use this channel.
            val adhanChannel =
                NotificationChannel(
                    "adhan",
                    translationProvider.getString(R.string.adhan_notification_channel),
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply {
                    setSound(null, null)
                    setShowBadge(true)
                }
            val pushNotificationsChannel =
                NotificationChannel(
                    "push",
                    translationProvider.getString(R.string.push_notifications_channel),
                    NotificationManager.IMPORTANCE_DEFAULT,
                ).apply {
                    setSound(null, null)
                    setShowBadge(true)
                }
            // Creating a channel whose id already exists does not reset the user's settings for
            // it; only the name and similar metadata update. Running this on every construction is
            // therefore harmless and refreshes the translated names.
            manager.createNotificationChannels(
                listOf(
                    foregroundNotificationChannel,
                    widgetNotificationChannel,
                    pushNotificationsChannel,
                    adhanChannel,
                    silentModeChannel,
                ),
            )
            // Each of these three helpers uses the suffix-based ids loaded above.
            createAdhkarNotificationChannel(manager)
            createPrayerApproachNotificationChannel(manager)
            createSunriseNotificationChannel(manager)
        }
    }

    /**
     * Minimal notification with only a title on the "widget" channel. It uses the context
     * argument, not the field.
     */
    fun buildWidgetServiceNotification(context: Context): Notification {
        val notificationBuilder =
            NotificationCompat.Builder(context, "widget").apply {
                setSmallIcon(R.drawable.notification_icon)
                setContentTitle(translationProvider.getString(R.string.widget_service_notification))
            }
        return notificationBuilder.build()
    }

    fun buildAdhanPlayingNotification(
        context: Context,
        prayer: PrayerId,
        silentDrawer: Boolean,
    ): Notification {
        // setPackage limits the stop broadcast to this app. The same PendingIntent drives both the
        // layout's stop button and the notification action added below.
        val androidCancel = Intent("org.evbelix.salaat.AdhanPlayerService.stop").setPackage(context.packageName)
        val cancelPendingIntent =
            androidCancel.let {
                PendingIntent.getBroadcast(
                    context,
                    0,
                    it,
                    PendingIntentCompat.FLAG_IMMUTABLE,
                )
            }
        val intent = Intent(context, AdhanActivity::class.java)
        intent.putExtra("prayer", prayer.ordinal)
        // Request code 0 together with FLAG_UPDATE_CURRENT means a later call overwrites the
        // extras of the existing PendingIntent. For example, after Dhuhr and then Asr, tapping
        // either notification opens AdhanActivity with Asr's ordinal.
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        val title = prayer.getName(translationProvider, false)
        val content =
            translationProvider.getString(
                R.string.adhan_notification_content,
                prayer.getName(translationProvider, false),
            )
        val contentView =
            RemoteViews(context.packageName, R.layout.adhan_notification_layout).apply {
                setTextViewText(R.id.title, title)
                setTextViewText(R.id.content, content)
                setOnClickPendingIntent(R.id.stopButton, cancelPendingIntent)
                // Forces right-to-left layout when settings.isArabic() is true and left-to-right
                // otherwise.
                setInt(R.id.layout, "setLayoutDirection", if (settings.isArabic()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR)
            }
        // Copies the collapsed view for the expanded one, using the RemoteViews copy constructor
        // from P onward and clone() before that. The copy lets the changes below leave the
        // collapsed view untouched.
        val bigContentView: RemoteViews =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                RemoteViews(contentView)
            } else {
                contentView.clone()
            }
        // When expanded, the content text may wrap and the in-layout stop button is hidden.
        // Stopping stays possible through the action added below.
        bigContentView.setBoolean(R.id.content, "setSingleLine", false)
        bigContentView.setViewVisibility(R.id.stopButton, View.GONE)
        val notificationBuilder =
            NotificationCompat.Builder(
                context,
                "adhan",
            ).apply {
                setSmallIcon(R.drawable.notification_icon)
                setColor(ContextCompat.getColor(context, R.color.colorAccent))
                setCustomContentView(contentView)
                setCustomBigContentView(bigContentView)
                setStyle(NotificationCompat.DecoratedCustomViewStyle())
                setCategory(NotificationCompat.CATEGORY_ALARM)
                // silentDrawer raises the priority to HIGH; otherwise the priority is DEFAULT.
                priority = if (silentDrawer) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT
                setContentTitle(title)
                setContentText(content)
                setOngoing(true)
                addAction(
                    R.drawable.notification_canceladhanicon_24dp,
                    translationProvider.getString(R.string.adhan_notification_stop_adhan),
                    cancelPendingIntent,
                )
            }

        // A vibration pattern holding a single 0 is only an initial delay, so nothing vibrates.
        if (silentDrawer) {
            notificationBuilder.setVibrate(longArrayOf(0L))
        }

        // A full-screen intent is attached only for the ACTIVITY and ACTIVITY_WHEN_LOCKED alert
        // types. For every other type, AdhanActivity opens only when the user taps the
        // notification.
        if (settings.adhanAlertType.value == AdhanAlertType.ACTIVITY ||
            settings.adhanAlertType.value == AdhanAlertType.ACTIVITY_WHEN_LOCKED
        ) {
            notificationBuilder.setFullScreenIntent(pendingIntent, true)
        }
        notificationBuilder.setContentIntent(pendingIntent)
        return notificationBuilder.build()
    }

    /**
     * Used when a prayer time passes without an adhan. It is auto-cancelled and has no content
     * intent.
     */
    fun buildSilentPrayerNotification(
        context: Context,
        prayerId: PrayerId,
    ): Notification {
        val notificationBuilder =
            NotificationCompat.Builder(
                context,
                "adhan",
            ).apply {
                setSmallIcon(R.drawable.notification_icon)
                setContentTitle(prayerId.getName(translationProvider, false))
                setContentText(
                    translationProvider.getString(
                        R.string.notification_text_prayer_without_adhan,
                        prayerId.getName(translationProvider, false),
                    ),
                )
                setAutoCancel(true)
                setCategory(NotificationCompat.CATEGORY_EVENT)
            }
        return notificationBuilder.build()
    }

    fun buildSunriseNotification(): Notification {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes any notification currently shown under id 11 before the new sunrise notification
        // is built.
        notificationManager.cancel(11)
        val notificationBuilder =
            NotificationCompat.Builder(
                context,
                getSunriseNotificationChannelId(),
            ).apply {
                setSmallIcon(R.drawable.notification_icon)
                setContentTitle(translationProvider.getString(R.string.sunrise_notification_title))
                setContentText(translationProvider.getString(R.string.sunrise_notification_content))
                // Defaults cover vibration only, and the tone is set separately below. From Oreo
                // onward the channel's own sound and importance govern instead of these builder
                // settings.
                setDefaults(Notification.DEFAULT_VIBRATE)
                setAutoCancel(true)
                setOnlyAlertOnce(true)

                // The tone is converted the same way as the sunrise channel's sound, so both refer
                // to the same URI form.
                val sound = convertFileUriToContentIfNeeded(settings.sunriseNotificationTone.value)

                setSound(sound)

                // Request code 0 with the same MainActivity intent yields the same PendingIntent
                // that buildPreAdhanNotification uses.
                val mainActivityPendingIntent =
                    PendingIntent.getActivity(
                        context,
                        0,
                        Intent(context, MainActivity::class.java),
                        PendingIntentCompat.FLAG_IMMUTABLE,
                    )
                setContentIntent(mainActivityPendingIntent)
            }
        return notificationBuilder.build()
    }

    fun buildAdhkarNotification(remembranceType: RemembranceType): Notification {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes any notification currently shown under id 6 before the new adhkar notification
        // is built.
        notificationManager.cancel(6)
        val notificationBuilder =
            NotificationCompat.Builder(
                context,
                getAdhkarChannelId(),
            ).apply {
                setSmallIcon(R.drawable.notification_icon)
                val title =
                    when (remembranceType) {
                        RemembranceType.Morning -> translationProvider.getString(R.string.morning_remembrance_title)
                        RemembranceType.Evening -> translationProvider.getString(R.string.evening_remembrance_title)
                        // Sleeping and Today share the sleeping title and text.
                        RemembranceType.Sleeping, RemembranceType.Today -> translationProvider.getString(R.string.sleeping_remembrance_title)
                    }
                setContentTitle(title)
                val text =
                    when (remembranceType) {
                        RemembranceType.Morning -> translationProvider.getString(R.string.morning_remembrance_notification)
                        RemembranceType.Evening -> translationProvider.getString(R.string.evening_remembrance_notification)
                        RemembranceType.Sleeping, RemembranceType.Today -> translationProvider.getString(R.string.sleeping_remembrance_notification)
                    }
                setContentText(text)
                setDefaults(Notification.DEFAULT_VIBRATE)
                setAutoCancel(true)
                setOnlyAlertOnce(true)

                val sound = convertFileUriToContentIfNeeded(settings.adhkarNotificationTone.value)

                setSound(sound)

                // Deep-links straight to adhkarReadingFragment through the nav_graph, passing
                // remembranceType and a null second argument.
                val navDeepLinkBuilder = NavDeepLinkBuilder(context)
                navDeepLinkBuilder.setGraph(R.navigation.nav_graph)
                navDeepLinkBuilder.setDestination(R.id.adhkarReadingFragment)
                navDeepLinkBuilder.setArguments(AdhkarReadingFragmentArgs(remembranceType, null).toBundle())

                setContentIntent(navDeepLinkBuilder.createPendingIntent())
            }
        return notificationBuilder.build()
    }

    fun buildPreAdhanNotification(prayer: PrayerId): Notification {
        // The setting is a number of minutes. For example, 15 becomes Duration.ofMinutes(15),
        // which is humanized and then has its digits localized by convertToLocalizedNumbers.
        val duration = settings.preAdhanReminderTime(prayer).value

        val content =
            buildString {
                append(
                    translationProvider.getString(
                        R.string.prayer_pre_adhan_notification_text,
                        Duration.ofMinutes(duration.toLong()).humanize(translationProvider),
                    ).convertToLocalizedNumbers(),
                )
            }

        val title = prayer.getName(translationProvider, false)
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(
                context,
                getPreAdhanRemindersChannelId(),
            ).apply {
                setSmallIcon(R.drawable.notification_icon)
                setContentTitle(title)
                setContentText(content)
                // Priority matters only before Oreo; the reminder channel's importance applies
                // after that.
                priority = NotificationCompat.PRIORITY_MAX
                setAutoCancel(true)
                setCategory(NotificationCompat.CATEGORY_EVENT)

                setDefaults(Notification.DEFAULT_VIBRATE)
                setOnlyAlertOnce(true)

                val sound = convertFileUriToContentIfNeeded(settings.preAdhanReminderTone.value)

                setSound(sound)

                val mainActivityPendingIntent =
                    PendingIntent.getActivity(
                        context,
                        0,
                        Intent(context, MainActivity::class.java),
                        PendingIntentCompat.FLAG_IMMUTABLE,
                    )
                // The "cancel next adhan" action appears only when the adhan alert is enabled for
                // this prayer.
                val adhanEnabledForPrayer = settings.adhanAlert(prayer).value

                if (adhanEnabledForPrayer) {
                    val intent = Intent(context, CancellingPrayerAdhanReceiver::class.java)

                    intent.putExtra("prayer", prayer.ordinal)

                    // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous reminder's
                    // PendingIntent. The action on an older reminder notification then stops
                    // working, and only the newest reminder's action fires, carrying its own
                    // prayer ordinal.
                    val reminderPendingIntent =
                        PendingIntent.getBroadcast(
                            context,
                            0,
                            intent,
                            PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT,
                        )

                    addAction(
                        R.drawable.notification_canceladhanicon_24dp,
                        translationProvider.getString(R.string.notification_action_cancel_next_adhan),
                        reminderPendingIntent,
                    )
                }
                setContentIntent(mainActivityPendingIntent)
            }

        return notificationBuilder.build()
    }

    // DownloadAdhanWorker's foreground notification while it downloads the adhan
    fun downloadingAdhanNotification(adhan: Adhan): Notification =
        NotificationCompat.Builder(context, "foreground").apply {
            setSmallIcon(R.drawable.notification_icon)
            setContentTitle(translationProvider.getString(R.string.downloading_adhan_notification_title))
            setContentText(adhan.getTitle(settings.language.value))
            // Arguments 0, 0 and true produce an indeterminate progress bar. Ongoing keeps the
            // notification from being swiped away during the download.
            setProgress(0, 0, true)
            setOngoing(true)
        }.build()

    // Posted by DownloadAdhanWorker when the download failed for good
    fun downloadingAdhanError(adhan: Adhan): Notification =
        NotificationCompat.Builder(context, "adhan").apply {
            setSmallIcon(R.drawable.notification_icon)
            setContentTitle(translationProvider.getString(R.string.downloading_adhan_error_title))
            setContentText(adhan.getTitle(settings.language.value))
            setAutoCancel(true)
        }.build()

    // A push message shown on the "push" channel; without an intent a tap only dismisses it
    fun createPushNotification(title: String, message: String, intent: PendingIntent?) {
        // Every push uses the fixed PUSH_NOTIFICATION_ID, so each new push replaces the previous
        // one.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification =
            NotificationCompat.Builder(context, "push").apply {
                setSmallIcon(R.drawable.notification_icon)
                setContentTitle(title)
                setContentText(message)
                // BigTextStyle shows the full message when the notification is expanded;
                // collapsed, only the content text line appears.
                setStyle(NotificationCompat.BigTextStyle().bigText(message))
                setAutoCancel(true)
                setContentIntent(intent)
            }.build()
        notificationManager.notify(PUSH_NOTIFICATION_ID, notification)
    }

    /**
     * Returns false whenever notifications are disabled for the app. Under hasOreo() it also
     * requires four channels to be above IMPORTANCE_NONE: "adhan", the current adhkar channel, the
     * current reminder channel and "silent-mode". The sunrise, push, foreground and widget
     * channels are not checked.
     */
    @TargetApi(Build.VERSION_CODES.N)
    fun checkNotificationChannelsSettings(): Boolean {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var hasEnabledNotifications = notificationManager.areNotificationsEnabled()
        if (!hasEnabledNotifications) {
            return false
        }
        if (hasOreo()) {
            hasEnabledNotifications =
                hasEnabledNotifications and
                    (
                        notificationManager
                            .getNotificationChannel("adhan")
                            .importance != NotificationManager.IMPORTANCE_NONE &&
                            notificationManager
                                .getNotificationChannel(getAdhkarChannelId())
                                .importance != NotificationManager.IMPORTANCE_NONE &&
                            notificationManager
                                .getNotificationChannel(getPreAdhanRemindersChannelId())
                                .importance != NotificationManager.IMPORTANCE_NONE &&
                            getSilentModeChannel(notificationManager)
                                .importance != NotificationManager.IMPORTANCE_NONE
                    )
        }
        return hasEnabledNotifications
    }

    private fun getSilentModeChannel(notificationManager: NotificationManager) =
        notificationManager.getNotificationChannel("silent-mode")

    // file:// tones are exposed through the FileProvider so the system UI is allowed to play them
    fun convertFileUriToContentIfNeeded(s: String): Uri =
        if (hasNougat() && s.startsWith("file")) {
            try {
                // The file path is taken from the parsed URI. The FileProvider authority must be
                // the package name plus ".fileprovider".
                val result = File(s.toUri().path!!)
                val uriForFile =
                    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", result)
                // Read permission is granted to the system UI package so it can open the content
                // URI.
                context.grantUriPermission("com.android.systemui", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                uriForFile
            } catch (e: Exception) {
                // On any failure, such as a path outside the provider's configured roots, the
                // error is reported and the raw URI is returned.
                analyticsReporter.reportError(e)
                s.toUri()
            }
        } else {
            s.toUri()
        }

    /**
     * Creates the adhkar channel under the current suffixed id, with the user's tone and
     * notification audio usage. Both init and updateAdhkarNotificationChannel call it.
     */
    fun createAdhkarNotificationChannel(manager: NotificationManager) {
        val name = translationProvider.getString(R.string.adhkar_notification_channel)
        val channel =
            NotificationChannel(
                getAdhkarChannelId(),
                name,
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply {
                setSound(
                    convertFileUriToContentIfNeeded(settings.adhkarNotificationTone.value),
                    AudioAttributes
                        .Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build(),
                )
            }
        manager.createNotificationChannel(channel)
    }

    /**
     * Same pattern for the pre-adhan reminder channel, using preAdhanReminderTone.
     */
    fun createPrayerApproachNotificationChannel(manager: NotificationManager) {
        val name = translationProvider.getString(R.string.reminder_notification_channel)
        val channel =
            NotificationChannel(
                getPreAdhanRemindersChannelId(),
                name,
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply {
                setSound(
                    convertFileUriToContentIfNeeded(settings.preAdhanReminderTone.value),
                    AudioAttributes
                        .Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build(),
                )
            }
        manager.createNotificationChannel(channel)
    }

    /**
     * Same pattern for the sunrise channel, using sunriseNotificationTone.
     */
    fun createSunriseNotificationChannel(manager: NotificationManager) {
        val name = translationProvider.getString(R.string.sunrise_notification_channel)
        val channel =
            NotificationChannel(
                getSunriseNotificationChannelId(),
                name,
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply {
                setSound(
                    convertFileUriToContentIfNeeded(settings.sunriseNotificationTone.value),
                    AudioAttributes
                        .Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build(),
                )
            }
        manager.createNotificationChannel(channel)
    }

    /**
     * For example, a suffix of 2 gives "adhkar_2".
     */
    fun getAdhkarChannelId() = "adhkar_$adhkarChannelSuffix"

    fun getPreAdhanRemindersChannelId() = "reminders_$adhanRemindersChannelSuffix"

    fun getSunriseNotificationChannelId() = "sunrise_$sunriseNotificationChannelSuffix"

    /**
     * The order matters. The old channel is deleted while the suffix still names it. The suffix is
     * then incremented and saved, and the channel is recreated under the new id. Swapping the
     * first two steps would delete a channel that does not exist yet and leave the old one behind.
     * The field updates at once even though apply() writes to disk asynchronously.
     */
    fun updateAdhkarNotificationChannel() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.deleteNotificationChannel(getAdhkarChannelId())
        prefs.edit().putInt(ADHKAR_ID, ++adhkarChannelSuffix).apply()
        createAdhkarNotificationChannel(notificationManager)
    }

    /**
     * Same delete, increment and recreate sequence for the reminder channel.
     */
    fun updatePrayerApproachNotificationChannel() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.deleteNotificationChannel(getPreAdhanRemindersChannelId())
        prefs.edit().putInt(ADHAN_REMINDERS_ID, ++adhanRemindersChannelSuffix).apply()
        createPrayerApproachNotificationChannel(notificationManager)
    }

    /**
     * Same delete, increment and recreate sequence for the sunrise channel.
     */
    fun updateSunriseNotificationChannel() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.deleteNotificationChannel(getSunriseNotificationChannelId())

        prefs.edit().putInt(SUNRISE_CHANNEL_ID, ++sunriseNotificationChannelSuffix).apply()

        createSunriseNotificationChannel(notificationManager)
    }

    /**
     * The first three constants are preference keys that store suffixes, not channel ids.
     * PUSH_NOTIFICATION_ID is the id under which createPushNotification posts.
     */
    companion object {
        private const val ADHKAR_ID = "adhkar_id"
        private const val ADHAN_REMINDERS_ID = "adhan_reminders_id"
        private const val SUNRISE_CHANNEL_ID = "sunrise_id"
        private const val PUSH_NOTIFICATION_ID = 20
    }
}
