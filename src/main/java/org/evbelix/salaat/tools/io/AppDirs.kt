/*
 * Turns app state into storage locations, preferences and home screen widgets through static
 * helpers usable from Java. The preferences helpers share one cached SharedPreferences, which
 * getInstance creates on its first call and returns on later calls. updateWidget and
 * updateSmallWidget read a WidgetData and build a fresh RemoteViews layout, with layout direction
 * set by the language. If the previous prayer was under 30 minutes ago, they highlight it with an
 * elapsed timer and progress bar; otherwise they highlight the next prayer with a countdown. They
 * then set the tap intent and push the views to AppWidgetManager.
 */
package org.evbelix.salaat.tools.io

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.os.SystemClock
import android.os.UserManager
import android.view.View
import android.widget.RemoteViews

import java.util.stream.IntStream

import kotlin.hasNougat
import kotlin.time.Duration.Companion.minutes

import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.time.IDateTimeFormatter
import org.evbelix.salaat.i18n.localizeNumbers
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.service.WidgetData
import org.evbelix.salaat.tools.AppContext

object AppDirs {

    /**
     * Appends "/databases" to dataDir when hasNougat() is true, and otherwise to the parent of
     * filesDir.
     */
    @JvmStatic
    val databasesDir: String
        get() = if (hasNougat()) {
            "${AppContext.current.dataDir.absolutePath}/databases"
        } else {
            // File.parent can be null, and the !! below turns that into a NullPointerException.
            val parent = AppContext.current.filesDir.parent
            parent!! + "/databases"
        }

    /**
     * Both branches of getInstance open a preferences file with this same name, each in its own
     * storage context.
     */
    private const val NAME = "ucs.sdk"

    /**
     * Lazily filled cache read by getInstance; because it is public and mutable, setting it to
     * null makes the next getInstance call open the file again.
     */
    @JvmField
    var mSharedPreferences: SharedPreferences? = null

    // Uses device protected storage where available so the preferences are readable before unlock
    @JvmStatic
    @Synchronized
    fun getInstance(context: Context): SharedPreferences? {
        // The @Synchronized lock means concurrent first calls create one instance; after that the
        // context argument is ignored and the cached instance is returned.
        if (mSharedPreferences == null) {
            // Mode 0 is Context.MODE_PRIVATE in both branches.
            mSharedPreferences = if (Build.VERSION.SDK_INT >= 24) {
                context.createDeviceProtectedStorageContext().getSharedPreferences(NAME, 0)
            } else {
                context.applicationContext.getSharedPreferences(NAME, 0)
            }
        }
        return mSharedPreferences
    }

    @JvmStatic
    fun putInt(context: Context, value: Int, key: String) {
        // The argument order here is value before key, the reverse of putString; apply() writes to
        // disk asynchronously.
        getInstance(context)!!.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) {
        // Passing a null value makes the editor remove the key rather than store an empty string.
        getInstance(context)!!.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getLocales(configuration: Configuration): LocaleList = configuration.locales

    @JvmStatic
    fun chars(sequence: CharSequence): IntStream {
        // Yields UTF-16 code units, so a character outside the Basic Multilingual Plane gives two
        // values here but only one from codePoints.
        return sequence.chars()
    }

    @JvmStatic
    fun codePoints(sequence: CharSequence): IntStream {
        return sequence.codePoints()
    }

    @JvmStatic
    fun isUserUnlocked(context: Context): Boolean {
        // The !! throws if the UserManager service is unavailable.
        return context.getSystemService(UserManager::class.java)!!.isUserUnlocked
    }

    /**
     * Covers only the six cells shown in the large widget; JUMUA or any other id throws
     * IllegalStateException, so callers must map it first.
     */
    @JvmStatic
    fun PrayerId.toTimeViewId() =
        when (this) {
            PrayerId.FAJR -> R.id.fajr_time
            PrayerId.SUNRISE -> R.id.sunrise_time
            PrayerId.DHUHR -> R.id.dhuhr_time
            PrayerId.ASR -> R.id.asr_time
            PrayerId.MAGHRIB -> R.id.maghrib_time
            PrayerId.ISHAA -> R.id.ishaa_time
            else -> throw IllegalStateException()
        }

    /**
     * Builds the whole large layout from scratch on each call. settings must really be a
     * LocalSettings, or the cast below throws ClassCastException.
     */
    @JvmStatic
    fun updateWidget(
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        context: Context,
        translationProvider: TranslationProvider,
        settings: ISettings,
        dateTimeFormatter: IDateTimeFormatter,
        widgetData: WidgetData,
    ) {
        val totalDifferenceTime = widgetData.totalDifferenceTime
        val nextPrayer= widgetData.nextPrayer
        val previousPrayer= widgetData.previousPrayer
        val remainingTime = widgetData.remainingTime
        val timeSincePreviousPrayer = widgetData.timeSincePreviousPrayer

        val views = RemoteViews(context.packageName, R.layout.home_widget_large_layout)
        // The cast also smart-casts settings, which lets the code below call isArabic().
        settings as LocalSettings
        views.setInt(
            R.id.large_widget_layout,
            "setLayoutDirection",
            if (settings.isArabic()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR,
        )
        // The label when and toTimeViewId accept only the six named ids, so prayers() must yield
        // nothing outside them or this loop throws.
        PrayerId.prayers()
            .plus(PrayerId.SUNRISE)
            .forEach { prayerId ->
                views.setTextViewText(
                    when (prayerId) {
                        PrayerId.FAJR -> R.id.fajr_label
                        PrayerId.SUNRISE -> R.id.sunrise_label
                        PrayerId.DHUHR -> R.id.dhuhr_label
                        PrayerId.ASR -> R.id.asr_label
                        PrayerId.MAGHRIB -> R.id.maghrib_label
                        PrayerId.ISHAA -> R.id.ishaa_label
                        else -> throw IllegalStateException()
                    },
                    translationProvider.strings.shortPrayerName(prayerId),
                )
                // The formatted time is passed through localizeNumbers so its digits follow the
                // selected numeral system.
                views.setTextViewText(
                    prayerId.toTimeViewId(),
                    localizeNumbers(
                        dateTimeFormatter.format(widgetData.prayerTimes[prayerId].time),
                        settings.numeralsSystem.value,
                    ),
                )
            }
        views.setTextViewText(
            R.id.hijri_date,
            localizeNumbers(dateTimeFormatter.format(widgetData.hijriDay, false), settings.numeralsSystem.value),
        )
        views.setTextViewText(R.id.location_name, widgetData.locationName)
        // The previous prayer stays highlighted during the first 30 minutes after it
        if (timeSincePreviousPrayer < 30.minutes) {
            // Inside the 30-minute window the highlight shows the prayer that has just passed, not
            // the coming one.
            views.setTextViewText(
                R.id.highlighted_prayer_name,
                translationProvider.strings.shortPrayerName(previousPrayer),
            )

            if (hasNougat()) {
                // The base is set in the past by the elapsed time, so the chronometer counts up
                // from it. For example, 12 minutes elapsed gives a base of now minus 720000 ms,
                // and the display starts at 12:00 after the "since" prefix.
                views.setChronometer(
                    R.id.duration,
                    SystemClock.elapsedRealtime() - timeSincePreviousPrayer.inWholeMilliseconds,
                    "${translationProvider.strings.dateTimeFormat.since} %s",
                    true,
                )
                // With countdown off, the chronometer counts up from the base.
                views.setChronometerCountDown(R.id.duration, false)
            } else {
                // Without a chronometer the text is static and only changes when the widget is
                // next updated.
                views.setTextViewText(
                    R.id.duration,
                    localizeNumbers(
                        translationProvider.strings.dateTimeFormat.agoTemplateExtended(
                            timeSincePreviousPrayer,
                        ).capitalize(),
                        settings.numeralsSystem.value,
                    ),
                )
            }

            // The maximum of 30 matches the highlight window, and the progress is whole minutes
            // truncated. For example, 12 min 40 s shows 12 of 30.
            views.setProgressBar(
                R.id.passed_time_progress,
                30,
                timeSincePreviousPrayer.inWholeMinutes.toInt(),
                false,
            )

            // Only one of the two bars is shown; INVISIBLE keeps the hidden bar's space in the
            // layout.
            views.setViewVisibility(R.id.passed_time_progress, View.VISIBLE)
            views.setViewVisibility(R.id.remaining_time_progress, View.INVISIBLE)
        } else {
            views.setTextViewText(
                R.id.highlighted_prayer_name,
                translationProvider.strings.shortPrayerName(nextPrayer),
            )

            if (hasNougat()) {
                // The base lies in the future by the remaining time, so with countdown on the
                // display reaches zero at the prayer. For example, 1 h 5 min remaining starts at
                // 1:05:00.
                views.setChronometer(
                    R.id.duration,
                    SystemClock.elapsedRealtime() + remainingTime.inWholeMilliseconds,
                    "${translationProvider.strings.dateTimeFormat.after} %s",
                    true,
                )
                views.setChronometerCountDown(R.id.duration, true)
            } else {
                views.setTextViewText(
                    R.id.duration,
                    localizeNumbers(
                        translationProvider.strings.dateTimeFormat
                            .inTemplateExtended(remainingTime)
                            .capitalize(),
                        settings.numeralsSystem.value,
                    ),
                )
            }

            // Fills with the time elapsed in the current interval. For example, a 180-minute
            // interval with 45 minutes remaining shows 135 of 180.
            views.setProgressBar(
                R.id.remaining_time_progress,
                totalDifferenceTime.inWholeMinutes.toInt(),
                (totalDifferenceTime - remainingTime).inWholeMinutes.toInt(),
                false,
            )
            views.setViewVisibility(R.id.passed_time_progress, View.INVISIBLE)
            views.setViewVisibility(R.id.remaining_time_progress, View.VISIBLE)
        }

        PrayerId.prayers()
            .plus(PrayerId.SUNRISE)
            .forEach {
                // JUMUA has no cell of its own, so it marks the DHUHR cell. The next prayer is
                // checked first, so it wins if it also matches the previous prayer.
                val backgroundDrawableRes = when {
                    it == nextPrayer || (it == PrayerId.DHUHR && nextPrayer == PrayerId.JUMUA) -> {
                        R.drawable.home_widget_next_prayer_background
                    }
                    it == previousPrayer || (it == PrayerId.DHUHR && previousPrayer == PrayerId.JUMUA) -> {
                        // Past the 30-minute window the previous prayer loses its marker, matching
                        // the switch of the highlighted name above.
                        if (timeSincePreviousPrayer < 30.minutes) {
                            R.drawable.home_widget_previous_prayer_background
                        } else {
                            0
                        }
                    }
                    else -> 0
                }
                // Resource 0 removes any background, which clears cells that are neither next nor
                // recent.
                views.setInt(it.toTimeViewId(), "setBackgroundResource", backgroundDrawableRes)
            }

        // A tap anywhere on the layout fires the PendingIntent returned by getLaunchPendingIntent.
        views.setOnClickPendingIntent(R.id.large_widget_layout, context.getLaunchPendingIntent())
        // Replaces this widget's entire view hierarchy with the freshly built views.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Follows the same flow as updateWidget, but shows one highlighted prayer with its time and a
     * date badge instead of six cells. settings must again be a LocalSettings.
     */
    @JvmStatic
    fun updateSmallWidget(
        manager: AppWidgetManager,
        appWidgetId: Int,
        context: Context,
        translationProvider: TranslationProvider,
        settings: ISettings,
        dateTimeFormatter: IDateTimeFormatter,
        widgetData: WidgetData,
    ) {
        val totalDifferenceTime = widgetData.totalDifferenceTime
        val nextPrayer= widgetData.nextPrayer
        val prayerTimes = widgetData.prayerTimes
        val previousPrayer= widgetData.previousPrayer
        val remainingTime= widgetData.remainingTime
        val timeSincePreviousPrayer = widgetData.timeSincePreviousPrayer

        val views = RemoteViews(context.packageName, R.layout.home_widget_small_layout)
        settings as LocalSettings
        views.setInt(
            R.id.small_widget_layout,
            "setLayoutDirection",
            if (settings.isArabic()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR,
        )

        // Spaces become line breaks so each word of the date sits on its own line; for example, "a
        // b c" becomes three lines. trim then drops any break left at either end by an outer
        // space.
        views.setTextViewText(
            R.id.date,
            localizeNumbers(
                dateTimeFormatter.format(widgetData.hijriDay)
                    .replace(" ", "\n")
                    .trim(),
                settings.numeralsSystem.value,
            ),
        )
        // Picks the date badge background by the same isArabic test that sets the layout
        // direction.
        views.setInt(
            R.id.date_layout,
            "setBackgroundResource",
            if (settings.isArabic()) {
                R.drawable.home_widget_small_date_background_ar
            } else {
                R.drawable.home_widget_small_date_background
            },
        )

        // The previous prayer stays highlighted during the first 30 minutes after it
        if (timeSincePreviousPrayer < 30.minutes) {
            views.setTextViewText(
                R.id.highlighted_prayer_name,
                translationProvider.strings.shortPrayerName(previousPrayer),
            )
            // The time shown belongs to the highlighted prayer, so it switches together with the
            // name.
            views.setTextViewText(
                R.id.prayer_time,
                localizeNumbers(
                    dateTimeFormatter.format(prayerTimes[previousPrayer].time),
                    settings.numeralsSystem.value,
                ),
            )

            if (hasNougat()) {
                // Counts up from the previous prayer, as in updateWidget.
                views.setChronometer(
                    R.id.duration,
                    SystemClock.elapsedRealtime() - timeSincePreviousPrayer.inWholeMilliseconds,
                    "${translationProvider.strings.dateTimeFormat.since} %s",
                    true,
                )

                views.setChronometerCountDown(R.id.duration, false)
            } else {
                views.setTextViewText(
                    R.id.duration,
                    localizeNumbers(
                        translationProvider.strings.dateTimeFormat.agoTemplateExtended(
                            timeSincePreviousPrayer,
                        ).capitalize(),
                        settings.numeralsSystem.value,
                    ),
                )
            }

            // Has the same 30-minute scale as the large widget.
            views.setProgressBar(
                R.id.passed_time_progress,
                30,
                timeSincePreviousPrayer.inWholeMinutes.toInt(),
                false,
            )

            views.setViewVisibility(R.id.passed_time_progress, View.VISIBLE)
            views.setViewVisibility(R.id.remaining_time_progress, View.INVISIBLE)
        } else {
            views.setTextViewText(
                R.id.highlighted_prayer_name,
                translationProvider.strings.shortPrayerName(nextPrayer),
            )
            // Outside the window this shows the next prayer's time, matching the countdown below.
            views.setTextViewText(
                R.id.prayer_time,
                localizeNumbers(
                    dateTimeFormatter.format(prayerTimes[nextPrayer].time),
                    settings.numeralsSystem.value,
                ),
            )

            if (hasNougat()) {
                views.setChronometer(
                    R.id.duration,
                    SystemClock.elapsedRealtime() + remainingTime.inWholeMilliseconds,
                    "${translationProvider.strings.dateTimeFormat.after} %s",
                    true,
                )
                views.setChronometerCountDown(R.id.duration, true)
            } else {
                views.setTextViewText(
                    R.id.duration,
                    localizeNumbers(
                        translationProvider.strings.dateTimeFormat
                            .inTemplateExtended(remainingTime)
                            .capitalize(),
                        settings.numeralsSystem.value,
                    ),
                )
            }

            // Fills by elapsed minutes of the interval, as in updateWidget.
            views.setProgressBar(
                R.id.remaining_time_progress,
                totalDifferenceTime.inWholeMinutes.toInt(),
                (totalDifferenceTime - remainingTime).inWholeMinutes.toInt(),
                false,
            )
            views.setViewVisibility(R.id.passed_time_progress, View.INVISIBLE)
            views.setViewVisibility(R.id.remaining_time_progress, View.VISIBLE)
        }

        // Unlike the large widget, the tap target here is small_widget_layout.
        views.setOnClickPendingIntent(R.id.small_widget_layout, context.getLaunchPendingIntent())
        manager.updateAppWidget(appWidgetId, views)
    }
}
