/*
 * Builds two home screen widget layouts as RemoteViews and loads an optional file of flag
 * overrides, alongside thin static wrappers over LocaleList, DecimalFormatSymbols, multi-window
 * state and text paint locales. Both widget builders take the same WidgetData, settings and
 * formatter, fill text, chronometers and backgrounds, and end by pushing the views through
 * AppWidgetManager.updateAppWidget. Each builder's state lives in locals; the object's only shared
 * mutable state is the cached override result, filled once under a class lock and reused by later
 * calls.
 */
package androidx.core.os

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.icu.text.DecimalFormatSymbols
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.os.StrictMode
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import androidx.collection.SimpleArrayMap
import androidx.compose.ui.text.platform.AndroidTextPaint
import androidx.media3.extractor.ts.TsUtil

import com.google.android.gms.internal.measurement.zzji
import com.google.android.gms.internal.measurement.zzjo
import com.google.common.base.Optional
import com.huawei.location.getLaunchPendingIntent

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.time.IDateTimeFormatter
import org.evbelix.salaat.date.format.DateTimeFormatter
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.i18n.format
import org.evbelix.salaat.i18n.localizeNumbers
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.service.WidgetData

object `LocaleListCompat$Api24Impl` {

    /**
     * Side in pixels of the square bitmap drawn for the clock widget background; radius and arc
     * bounds are derived from it.
     */
    private const val WIDGET_SIZE = 400

    /**
     * 获取当前设置的程序语言列表（例如在设置界面的“语言和输入法”进行的设置）
     */
    @JvmStatic
    fun getDefault(): LocaleList {
        return LocaleList.getDefault()
    }

    /**
     * 创建新的语言列表。
     */
    @JvmStatic
    fun createLocaleList(vararg locales: Locale): LocaleList {
        return LocaleList(*locales)
    }

    /**
     * 获取具有指定语言环境的格式符号实例
     */
    @JvmStatic
    fun getInstance(aLocale: Locale): DecimalFormatSymbols {
        return DecimalFormatSymbols.getInstance(aLocale)
    }

    /**
     * 返回该Activity是否处于多窗口模式中
     */
    @JvmStatic
    fun isInMultiWindowMode(activity: Activity): Boolean {
        return activity.isInMultiWindowMode
    }

    @JvmStatic
    fun setTextLocales(paint: AndroidTextPaint, list: androidx.compose.ui.text.intl.LocaleList) {
        // Each compose locale is mapped to its platform Locale and spread into a platform
        // LocaleList, so the paint gets the same locales in the same order.
        val locales = list.map { it.platformLocale }.toTypedArray()
        paint.textLocales = LocaleList(*locales)
    }

    @JvmStatic
    fun PrayerId.toTimeViewId(): Int {
        // The mapping goes by ordinal, not by enum constant, so it depends on declaration order:
        // ordinals 0 to 5 map to the six time views and any other ordinal throws
        // IllegalStateException.
        return when (ordinal) {
            0 -> R.id.fajr_time
            1 -> R.id.sunrise_time
            2 -> R.id.dhuhr_time
            3 -> R.id.asr_time
            4 -> R.id.maghrib_time
            5 -> R.id.ishaa_time
            else -> throw IllegalStateException()
        }
    }

    /**
     * Builds the clock widget: a drawn progress ring, date, current prayer name and time, a live
     * or static duration, and text sizes scaled to the widget's reported size.
     */
    @JvmStatic
    fun updateWidget(
        manager: AppWidgetManager,
        id: Int,
        context: Context,
        translations: TranslationProvider,
        prefs: ISettings,
        formatter: IDateTimeFormatter,
        info: WidgetData
    ) {
        val remainingTime = info.remainingTime
        val timeSincePreviousPrayer = info.timeSincePreviousPrayer

        val padding = TsUtil.dpToPx(1, context)
        val arcWidth = TsUtil.dpToPx(4, context)

        val views = RemoteViews(context.packageName, R.layout.home_widget_clock_layout)
        // Both the layout direction and the numeral system come from LocalSettings, so any other
        // ISettings implementation fails here with ClassCastException.
        val settings = prefs as LocalSettings
        views.setInt(
            R.id.clock_widget_layout,
            "setLayoutDirection",
            if (settings.isArabic) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        )

        val prayerRemainingTime: Boolean
        val currentPrayer: PrayerId
        val prayerDuration: Duration
        val elapsedTime: Duration
        val durationMessage: String

        // For the first 30 minutes after a prayer the widget counts up from that prayer over a
        // fixed 30-minute window; after that it counts down to the next prayer over the whole gap
        // between the two.
        if (timeSincePreviousPrayer < 30.minutes) {
            currentPrayer = info.previousPrayer
            prayerDuration = 30.minutes
            durationMessage = translations.strings.dateTimeFormat.since
            prayerRemainingTime = false
            elapsedTime = timeSincePreviousPrayer
        } else {
            currentPrayer = info.nextPrayer
            prayerDuration = info.totalDifferenceTime
            // Elapsed time is the part of the gap already used; with a 3-hour gap and 1 hour
            // remaining it is 2 hours.
            elapsedTime = prayerDuration - remainingTime
            durationMessage = translations.strings.dateTimeFormat.after
            prayerRemainingTime = true
        }

        val totalSeconds = prayerDuration.inWholeSeconds.toFloat()
        val elapsedSeconds = elapsedTime.inWholeSeconds.toFloat()

        // The sweep grows with elapsed time: 600 s of a 1800 s window gives 120 degrees, and 2 of
        // 3 hours gives 240 degrees.
        val prayerRemainingTimeAngle = ((elapsedSeconds / totalSeconds) * 360)

        val bitmap = Bitmap.createBitmap(WIDGET_SIZE, WIDGET_SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            color = context.getColor(R.color.steel_gray_80)
            style = Paint.Style.FILL
        }

        // The radius leaves room for the arc stroke at the edge; with arcWidth 10 px it is 190 px
        // around the center at 200, 200.
        val radius = ((WIDGET_SIZE / 2) - arcWidth).toFloat()
        val centerX = WIDGET_SIZE / 2.toFloat()
        val centerY = WIDGET_SIZE / 2.toFloat()
        canvas.drawCircle(centerX, centerY, radius, paint)

        // Draw the border
        paint.color = context.getColor(R.color.alto)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = padding.toFloat()
        canvas.drawCircle(centerX, centerY, radius, paint)

        // Draw the arc; while counting up since the previous prayer its green fades with the progress
        val arcColor = if (!prayerRemainingTime) {
            val color = context.getColor(R.color.light_yellow)
            // Progress runs from 0 to 85 over the window, so the green channel goes from 204 to
            // 119; halfway gives 42 and a green of 162.
            val progress = ((elapsedSeconds / totalSeconds * 255) / 3).toInt()
            Color.rgb(
                Color.red(color),
                204 - progress,
                Color.blue(color)
            )
        } else {
            context.getColor(R.color.light_yellow)
        }

        paint.color = arcColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = arcWidth.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        // The arc bounds are inset by arcWidth on every side, matching the circle radius, so the
        // round-capped stroke stays inside the bitmap.
        val arcRect = RectF(
            arcWidth.toFloat(),
            arcWidth.toFloat(),
            (WIDGET_SIZE - arcWidth).toFloat(),
            (WIDGET_SIZE - arcWidth).toFloat()
        )

        // A start angle of -90 degrees puts the start of the arc at the top of the circle, and the
        // positive sweep runs clockwise.
        canvas.drawArc(arcRect, -90f, prayerRemainingTimeAngle, false, paint)
        views.setImageViewBitmap(
            R.id.background,
            bitmap
        )
        // The clock view gets separate 12-hour and 24-hour patterns, and the system's time setting
        // picks which one is shown.
        views.setCharSequence(R.id.clock, "setFormat12Hour", "hh:mm")
        views.setCharSequence(R.id.clock, "setFormat24Hour", "HH:mm")

        views.setTextViewText(
            R.id.date,
            formatter.format(info.hijriDay, true).localizeNumbers(
                settings.numeralsSystem.value
            )
        )

        views.setTextViewText(
            R.id.prayer_name,
            translations.strings.shortPrayerName(currentPrayer),
        )

        // The !! throws NullPointerException if WidgetData has no entry for the chosen prayer.
        val time = info.prayerTimes[currentPrayer]!!.time

        views.setTextViewText(
            R.id.prayer_time,
            (formatter as DateTimeFormatter).format(time, false).localizeNumbers(
                settings.numeralsSystem.value
            ),
        )

        views.setTextViewText(R.id.duration_message, durationMessage)

        // In the countdown case the chronometer base lies in the future by the remaining time; in
        // the count-up case it lies in the past by the elapsed time, so the view ticks on its own
        // between widget updates.
        if (hasNougat()){
            views.setChronometer(
                R.id.duration,
                if (prayerRemainingTime) {
                    SystemClock.elapsedRealtime() + remainingTime.inWholeMilliseconds
                } else {
                    SystemClock.elapsedRealtime() - elapsedTime.inWholeMilliseconds
                },
                null,
                true
            )

            views.setChronometerCountDown(
                R.id.duration,
                prayerRemainingTime
            )
        } else {
            views.setTextViewText(
                R.id.duration,
                (if (prayerRemainingTime) remainingTime else elapsedTime).format(false).localizeNumbers(
                    settings.numeralsSystem.value
                )
            )
        }

        views.setTextViewText(
            R.id.duration,
            (if (prayerRemainingTime) remainingTime else elapsedTime).format(false)
                .localizeNumbers(
                    settings.numeralsSystem.value
                )
        )

        views.setTextViewText(
            R.id.location_name,
            info.locationName
        )

        val options = manager.getAppWidgetOptions(id)
        val minWidth: Int
        val maxHeight: Int
        // In landscape the width is read from the max-width option and the height from the
        // min-height option; in portrait the other pair is read, both into the same two locals.
        if (Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
            maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        } else {
            minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        }

        val minWidthPixels = TsUtil.dpToPx(minWidth, context)
        val maxHeightPixels = TsUtil.dpToPx(maxHeight, context)

        // A wide widget insets the divider and clock from the sides by the width in excess of a
        // fraction of the height: with 800 px width and 400 px height the divider gets (800 - 360)
        // / 2 = 220 px on each side and the clock (800 - 280) / 2 = 260 px.
        if (minWidth > maxHeight) {

            val dividerReductionPadding = ((minWidthPixels - (maxHeightPixels * 0.9)) / 2).toInt()
            views.setViewPadding(
                R.id.divider,
                dividerReductionPadding,
                0,
                dividerReductionPadding,
                0
            )

            val clockReductionPadding = ((minWidthPixels - (maxHeightPixels * 0.7)) / 2).toInt()
            views.setViewPadding(
                R.id.clock_widget_top_flipper,
                clockReductionPadding,
                0,
                clockReductionPadding,
                0
            )

        } else {
            // A tall or square widget insets by fixed fractions of its width: at 400 px the
            // divider gets 20 px per side and the clock 140 px per side.
            val dividerReductionPadding = ((minWidthPixels * 0.1) / 2).toInt()
            val clockReductionPadding = ((minWidthPixels * 0.7) / 2).toInt()

            views.setViewPadding(
                R.id.divider,
                dividerReductionPadding,
                0,
                dividerReductionPadding,
                0
            )

            views.setViewPadding(
                R.id.clock_widget_top_flipper,
                clockReductionPadding,
                0,
                clockReductionPadding,
                0
            )
        }

        // Integer division buckets the smaller dimension in dp: 250 gives (250 + 30) / 70 = 4 and
        // 110 gives 2.
        val minSize = (minOf(minWidth, maxHeight) + 30) / 70

        // A bucket of 3 keeps the base sizes; bucket 4 scales by 1.33, so the 16 dp labels become
        // about 21.3 dp and the 40 dp clock about 53.3 dp.
        val scalingFactor = minSize / 3f

        views.setTextViewTextSize(R.id.location_name, TypedValue.COMPLEX_UNIT_DIP, 16 * scalingFactor)
        views.setTextViewTextSize(R.id.date, TypedValue.COMPLEX_UNIT_DIP, 16 * scalingFactor)
        views.setTextViewTextSize(R.id.clock, TypedValue.COMPLEX_UNIT_DIP, 40 * scalingFactor)
        views.setTextViewTextSize(R.id.prayer_name, TypedValue.COMPLEX_UNIT_DIP, 18 * scalingFactor)
        views.setTextViewTextSize(R.id.prayer_time, TypedValue.COMPLEX_UNIT_DIP, 24 * scalingFactor)
        views.setTextViewTextSize(R.id.duration_message, TypedValue.COMPLEX_UNIT_DIP, 16 * scalingFactor)
        views.setTextViewTextSize(R.id.duration, TypedValue.COMPLEX_UNIT_DIP, 24 * scalingFactor)

        // Tapping anywhere on the widget root fires the launch pending intent returned by
        // context.getLaunchPendingIntent().
        views.setOnClickPendingIntent(
            R.id.clock_widget_layout,
            context.getLaunchPendingIntent()
        )


        // Every setting above is only sent to the host by this call, so each change to the widget
        // has to come before it.
        manager.updateAppWidget(id, views)
    }

    /**
     * Builds the small widget that lists every prayer time, marks the next prayer and the recent
     * previous prayer with backgrounds, and shows one line with the name and a live duration.
     */
    @JvmStatic
    fun `updateWidget$1`(
        manager: AppWidgetManager,
        id: Int,
        context: Context,
        translations: TranslationProvider,
        prefs: ISettings,
        formatter: IDateTimeFormatter,
        info: WidgetData
    ) {

        val remainingTime = info.remainingTime
        val nextPrayer = info.nextPrayer
        val previousPrayer = info.previousPrayer
        val timeSincePreviousPrayer = info.timeSincePreviousPrayer

        val views = RemoteViews(context.packageName, R.layout.home_widget_small_all_prayers_layout)
        val settings = prefs as LocalSettings
        views.setInt(
            R.id.small_all_prayers_widget_layout,
            "setLayoutDirection",
            if (settings.isArabic) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        )

        // The loop covers PrayerId.prayers with SUNRISE appended, so each label view gets the
        // short prayer name and each time view the formatted, localized time.
        PrayerId.prayers.plus(PrayerId.SUNRISE).forEach { prayerId ->
            val prayerNameViewId = when (prayerId.ordinal) {
                0 -> R.id.fajr_label
                1 -> R.id.sunrise_label
                2 -> R.id.dhuhr_label
                3 -> R.id.asr_label
                4 -> R.id.maghrib_label
                5 -> R.id.ishaa_label
                else -> throw IllegalStateException()
            }

            views.setTextViewText(
                prayerNameViewId,
                translations.strings.shortPrayerName(prayerId)
            )

            val timeViewId = prayerId.toTimeViewId()
            // A prayer with no entry in prayerTimes throws NullPointerException here.
            val prayerTime = info.prayerTimes[prayerId]!!.time

            views.setTextViewText(
                timeViewId,
                (formatter as DateTimeFormatter).format(prayerTime, false).localizeNumbers(
                    settings.numeralsSystem.value
                )
            )

        }

        views.setTextViewText(
            R.id.hijri_date,
            formatter.format(info.hijriDay, true).localizeNumbers(
                settings.numeralsSystem.value
            )
        )


        // The same 30-minute rule as the clock widget picks between counting up since the previous
        // prayer and counting down to the next one.
        if (timeSincePreviousPrayer < 30.minutes) {
            // The trailing %s is where the chronometer inserts its ticking time, so the line reads
            // as the prayer name, the message and the running duration.
            val timeMessage = translations.strings.dateTimeFormat.since + " %s"
            val prayerName = translations.strings.shortPrayerName(previousPrayer)

            // Without the chronometer path the text is a static string built once, which stays as
            // it is until the next widget update.
            if (hasNougat()) {
                views.setChronometer(
                    R.id.prayer_name_duration,
                    SystemClock.elapsedRealtime() - timeSincePreviousPrayer.inWholeMilliseconds,
                    "$prayerName $timeMessage",
                    true
                )
                views.setChronometerCountDown(
                    R.id.prayer_name_duration,
                    false
                )
            } else {
                views.setTextViewText(
                    R.id.prayer_name_duration,
                    translations.strings.dateTimeFormat.agoTemplateExtended(
                        timeSincePreviousPrayer
                    ).capitalize().localizeNumbers(
                        settings.numeralsSystem.value
                    )
                )
            }
        } else {
            val timeMessage = translations.strings.dateTimeFormat.after + " %s"
            val prayerName = translations.strings.shortPrayerName(nextPrayer)

            if (hasNougat()) {
                views.setChronometer(
                    R.id.prayer_name_duration,
                    SystemClock.elapsedRealtime() + remainingTime.inWholeMilliseconds,
                    "$prayerName $timeMessage",
                    true
                )

                views.setChronometerCountDown(
                    R.id.prayer_name_duration,
                    true
                )
            } else {
                views.setTextViewText(
                    R.id.prayer_name_duration,
                    translations.strings.dateTimeFormat.inTemplateExtended(remainingTime).capitalize().localizeNumbers(
                        settings.numeralsSystem.value
                    )
                )
            }
        }

        // This second pass sets the highlight backgrounds on the time views found by toTimeViewId.
        PrayerId.prayers.plus(PrayerId.SUNRISE).forEach { prayerId ->
            val backgroundViewId = prayerId.toTimeViewId()
            // The next prayer is checked first, so it wins if it equals the previous one; the
            // previous prayer is marked only within 30 minutes of its time.
            val background = when (prayerId) {
                nextPrayer -> R.drawable.home_widget_next_prayer_background
                previousPrayer -> if (timeSincePreviousPrayer < 30.minutes) {
                    R.drawable.home_widget_previous_prayer_background
                } else null

                else -> null
            }
            // Any prayer not marked gets resource 0, which clears a background left from an
            // earlier update.
            views.setInt(
                backgroundViewId,
                "setBackgroundResource",
                background ?: 0
            )
        }

        views.setOnClickPendingIntent(
            R.id.small_all_prayers_widget_layout,
            context.getLaunchPendingIntent()
        )
        manager.updateAppWidget(id, views)
    }

    /**
     * Log tag for the override loader.
     */
    private const val THIS_FILE = "HermeticFileOverrides"

    // Cached result of loading the hermetic flag overrides
    @JvmField
    @Volatile
    var zza: Optional<*>? = null

    /**
     * Returns the cached overrides, loading them once; a volatile read skips the lock once the
     * cache is filled, and an absent Optional is cached like any other result, so the file is read
     * at most once per process.
     */
    @JvmStatic
    fun zza(context: Context): Optional<*> {
        var ret: Optional<*>? = zza
        if (ret != null) {
            return ret
        }
        // The second check inside the lock stops two threads that both saw null from loading the
        // file twice.
        synchronized(`LocaleListCompat$Api24Impl`::class.java) {
            ret = zza
            if (ret == null) {
                ret = loadOverrides(context)
                zza = ret
            }
        }
        return ret!!
    }

    /**
     * Loads the flag overrides file, grouped by package, if present.
     */
    private fun loadOverrides(context: Context): Optional<*> {
        // Overrides are only read on eng or userdebug builds signed with dev or test keys.
        if (Build.TYPE != "eng" && Build.TYPE != "userdebug") {
            // Anything except eng or userdebug builds yields absent without touching storage.
            return Optional.absent<Any>()
        }
        if (!Build.TAGS.contains("dev-keys") && !Build.TAGS.contains("test-keys")) {
            return Optional.absent<Any>()
        }
        var context = context
        // When zzji.zzc() returns true and the context is not already device-protected, the lookup
        // moves to a device-protected storage context.
        if (zzji.zzc() && !context.isDeviceProtectedStorage) {
            context = context.createDeviceProtectedStorageContext()
        }
        var oldPolicy: StrictMode.ThreadPolicy? = null
        try {
            // The policy saved here is the one in force before either allowance, so restoring it
            // in finally undoes both the read and write allowances.
            oldPolicy = StrictMode.allowThreadDiskReads()
            StrictMode.allowThreadDiskWrites()

            // Resolving the file yields absent when getDir throws a RuntimeException or when the
            // file does not exist, so a missing file is not an error.
            val basedir: Optional<File> = run {
                val files = try {
                    File(
                        context.getDir("phenotype_hermetic", Context.MODE_PRIVATE),
                        "overrides.txt"
                    )
                } catch (e: RuntimeException) {
                    Log.e(THIS_FILE, "no data dir", e)
                    return@run Optional.absent<File>()
                }
                if (files.exists()) {
                    Optional.of(files)
                } else Optional.absent<File>()
            }
            if (!basedir.isPresent()) {
                return Optional.absent<Any>()
            }
            val overridesFile: File = basedir.get()
            return BufferedReader(InputStreamReader(FileInputStream(overridesFile)))
                .use { reader ->
                    val result =
                        SimpleArrayMap<String, SimpleArrayMap<String, String>>(0)
                    // The pool maps raw encoded value text to its decoded string, so repeated
                    // values across lines share one string.
                    val pool = HashMap<String, String>()
                    while (true) {
                        // Each line holds a package name, a URI-encoded flag name and a URI-encoded value.
                        val line: String = reader.readLine() ?: break
                        // The limit of 3 keeps any further spaces inside the value, so "pkg flag a
                        // b" splits into pkg, flag and "a b"; lines with fewer than three parts
                        // are logged and skipped.
                        val parts =
                            line.split(" ".toRegex(), limit = 3).toTypedArray()
                        if (parts.size != 3) {
                            Log.e(THIS_FILE, "Invalid: $line")
                            continue
                        }

                        val packageName = String(parts[0].toCharArray())
                        val flagName = Uri.decode(String(parts[1].toCharArray()))
                        var flagValue: String

                        // Decoded values are pooled when short or left unchanged by decoding.
                        val maybeName = pool[parts[2]]
                        if (maybeName != null) {
                            flagValue = maybeName
                        } else {
                            val rawValue = String(parts[2].toCharArray())
                            flagValue = Uri.decode(rawValue)
                            // The identity check (===) caches the value regardless of length when
                            // decoding returned the very string it was given.
                            if (flagValue.length < 1024 || flagValue === rawValue) {
                                pool[rawValue] = flagValue
                            }
                        }

                        // Results are nested by package name and then flag name; a repeated flag
                        // in the same package keeps the value from the later line.
                        var allFlags = result.get(packageName)
                        if (allFlags == null) {
                            allFlags = SimpleArrayMap<String, String>(0)
                            result.put(packageName, allFlags)
                        }
                        allFlags.put(flagName, flagValue)
                    }
                    Log.w(
                        THIS_FILE, "Parsed " + overridesFile.toString() +
                                " for Android package " + context.packageName
                    )
                    // The parsed map is wrapped by zzjo and returned in a present Optional, which
                    // zza then caches.
                    Optional.of(zzjo(result))
                }
        } catch (e: IOException) {
            // A read failure is rethrown unchecked, so no result is cached and the next zza call
            // tries again.
            throw RuntimeException(e)
        } finally {
            if (oldPolicy != null) {
                StrictMode.setThreadPolicy(oldPolicy)
            }
        }
    }

}
