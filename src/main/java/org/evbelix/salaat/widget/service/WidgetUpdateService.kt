/*
 * Keeps the app's home-screen widgets in step with the prayer times while this service runs.
 * onCreate registers a receiver for clock, time-zone and screen-on broadcasts and combines the
 * prayer-times flow, the location flow and the shared forceUpdate signal into one chain. On each
 * emission the chain looks up the ids of four widget kinds, computes the previous and next prayer
 * timings once, and renders a clock dial, a large table, a small card and a small all-prayers
 * table; with no widgets placed it cancels its relaunch work and alarm and stops itself. A later
 * stage of the same chain asks App to refresh the prayer times when they are not for today's date.
 * The companion launch chooses between a plain start, a foreground start and an exact alarm, based
 * on process importance and platform limits, and onStartCommand briefly enters the foreground
 * before emitting forceUpdate.
 */
package org.evbelix.salaat.widget.service

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.ForegroundServiceStartNotAllowedException
import android.app.ActivityManager
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.evbelix.salaat.App
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.DateTimeFormatProvider
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.localization.convertToLocalizedNumbers
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.bestName
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.prayertimes.PrayerId.ASR
import org.evbelix.salaat.models.prayertimes.PrayerId.DHUHR
import org.evbelix.salaat.models.prayertimes.PrayerId.FAJR
import org.evbelix.salaat.models.prayertimes.PrayerId.ISHAA
import org.evbelix.salaat.models.prayertimes.PrayerId.JUMUA
import org.evbelix.salaat.models.prayertimes.PrayerId.MAGHRIB
import org.evbelix.salaat.models.prayertimes.PrayerId.SUNRISE
import org.evbelix.salaat.ui.MainActivity
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.util.PendingIntentCompat
import org.evbelix.salaat.util.capitalize
import org.evbelix.salaat.util.dpToPx
import org.evbelix.salaat.util.format
import org.evbelix.salaat.util.getName
import org.evbelix.salaat.util.hasOreo
import org.evbelix.salaat.util.hasS
import org.evbelix.salaat.util.humanize
import org.evbelix.salaat.widget.ClockWidgetProvider
import org.evbelix.salaat.widget.LargeWidgetProvider
import org.evbelix.salaat.widget.SmallAllPrayersWidgetProvider
import org.evbelix.salaat.widget.SmallWidgetProvider
import org.evbelix.salaat.widget.WidgetProviderBase
import org.koin.android.ext.android.inject
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.java.KoinJavaComponent
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt
import kotlin.time.Duration.Companion.minutes

/**
 * A started service that is also a CoroutineScope backed by MainScope, so the flow collection
 * launched in onCreate and the delayed stopForeground job run on the main thread, and both are
 * cancelled together by cancel() in onDestroy.
 */
class WidgetUpdateService : Service(), CoroutineScope by MainScope() {
    /**
     * Returning null means clients cannot bind; the service is only ever started, through the
     * companion launch or through PendingIntents that target it.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * All collaborators are resolved lazily through Koin's inject(), so each lookup happens at
     * first use inside onCreate's flow chain or onStartCommand, not at construction;
     * applicationScope supplies the two flows the render chain combines.
     */
    private val notificationHandler: NotificationHandler by inject()
    private val applicationScope: ApplicationState by inject()
    private val calculationProvider: ICalculationProvider by inject()
    private val dateCalculator: IDateCalculator by inject()
    private val clockProvider: IClockProvider by inject()
    private val translationProvider: TranslationProvider by inject()
    private val settings: ISettings by inject()
    private val dateTimeFormatProvider: DateTimeFormatProvider by inject()
    private val app: App by inject()
    private val logger: ILogger by inject()
    private val analyticsReporter: IAnalyticsReporter by inject()

    /**
     * Turns every registered broadcast into a forceUpdate emission; because forceUpdate drops the
     * oldest value when full, tryEmit here never suspends and never fails, even on the main
     * thread.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // With ACTION_TIME_TICK delivered once a minute, this line is what makes the displayed
            // clock and countdowns advance minute by minute while the service is alive.
            forceUpdate.tryEmit(Unit)
        }
    }

    /**
     * Registration must happen before the flow chain starts so that no tick is missed between the
     * first render and the next minute boundary.
     */
    override fun onCreate() {
        super.onCreate()
        // ACTION_TIME_TICK can only be received by a receiver registered at runtime, not one
        // declared in the manifest, which is why a long-lived service holds it.
        val intentFilter = IntentFilter(Intent.ACTION_TIME_TICK).apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_SCREEN_ON)
        }
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because a
        // second unregisterReceiver on the same receiver throws IllegalArgumentException.
        registerReceiver(mBroadcastReceiver, intentFilter)

        // combine emits only after every source has produced a value, so the onStart seed on
        // forceUpdate lets the first render happen as soon as prayer times and location exist;
        // afterwards any source re-runs the chain with the latest pair, and the Unit is discarded.
        // The chain is collected by launchIn on this service's scope.
        combine(
            applicationScope.prayerTimesFlow,
            applicationScope.currentLocationFlow,
            forceUpdate.onStart { emit(Unit) }
        ) { prayerTimes, location, _ -> Pair(prayerTimes, location) }
            .onEach { (dayPrayers, currentLocation) ->
                logger.d("Updating widgets")
                // Widget ids are fetched anew on every emission, so widgets added or removed since
                // the last run are noticed without restarting the service.
                val widgetManager = AppWidgetManager.getInstance(this@WidgetUpdateService)
                // Each query names one provider class in this package; getAppWidgetIds returns an
                // empty array for a provider with no placed instances, which is what the check
                // below relies on.
                val clockWidgetIds = widgetManager.getAppWidgetIds(
                    ComponentName(
                        packageName,
                        ClockWidgetProvider::class.java.name
                    )
                )
                val largeWidgetIds = widgetManager.getAppWidgetIds(
                    ComponentName(
                        packageName,
                        LargeWidgetProvider::class.java.name
                    )
                )
                val smallWidgetIds = widgetManager.getAppWidgetIds(
                    ComponentName(
                        packageName,
                        SmallWidgetProvider::class.java.name
                    )
                )
                val smallAllPrayersWidgetIds = widgetManager.getAppWidgetIds(
                    ComponentName(
                        packageName,
                        SmallAllPrayersWidgetProvider::class.java.name
                    )
                )
                // One non-empty id array is enough to keep the service alive and render; only when
                // all four are empty does the else branch tear down scheduling and stop the
                // service.
                if (
                    clockWidgetIds.isNotEmpty() ||
                    largeWidgetIds.isNotEmpty() ||
                    smallWidgetIds.isNotEmpty() ||
                    smallAllPrayersWidgetIds.isNotEmpty()
                ) {
                    // The unique name "home_widget" is what the cleanup branch cancels, so the two
                    // strings must match; 15 minutes is the smallest interval WorkManager accepts
                    // for periodic work.
                    val workManager = WorkManager.getInstance(this@WidgetUpdateService)
                    val widgetRelaunchWork =
                        PeriodicWorkRequest.Builder(RelaunchWorker::class.java, 15, TimeUnit.MINUTES).build()
                    // KEEP leaves an already enqueued request untouched, so running this on every
                    // minute tick does not restart the 15-minute period each time.
                    workManager.enqueueUniquePeriodicWork(
                        "home_widget",
                        ExistingPeriodicWorkPolicy.KEEP,
                        widgetRelaunchWork
                    )
                    // The extra repeating alarm is only added on Oreo and later when the app is
                    // not exempt from battery optimizations; exempt apps rely on the periodic work
                    // alone.
                    val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                    // hasOreo() is checked first, and isIgnoringBatteryOptimizations is itself an
                    // API 23 call, so the short-circuit keeps it from running on older releases.
                    if (hasOreo() && !powerManager.isIgnoringBatteryOptimizations(packageName)) {
                        try {
                            val alarmManager: AlarmManager =
                                getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            // The component, the action string and request code 1 together
                            // identify this PendingIntent; the cleanup branch rebuilds exactly
                            // these three values with FLAG_NO_CREATE to find and cancel it, so
                            // changing one here means changing it there too.
                            val alarmIntent = Intent(this, WidgetProviderBase::class.java)
                            alarmIntent.action = "org.evbelix.salaat.homewidgets.WidgetProviderBase.RELAUNCH"
                            // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent
                            // instead of creating a second one, and the immutable flag keeps the
                            // receiving side from altering the intent.
                            val pendingIntent = PendingIntent.getBroadcast(
                                this, 1, alarmIntent,
                                PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                            )
                            // With AlarmManager.RTC the second argument is a wall-clock time in
                            // epoch milliseconds, so a value of five minutes lies in the past and
                            // the first delivery is due at once; it then repeats roughly every
                            // minute, inexactly since API 19, and RTC does not wake a sleeping
                            // device.
                            alarmManager.setRepeating(
                                AlarmManager.RTC,
                                5.minutes.inWholeMilliseconds,
                                1.minutes.inWholeMilliseconds,
                                pendingIntent
                            )
                        } catch (_: IllegalStateException) {
                        }
                    }

                    // Previous and next prayer are computed once per emission and shared by every
                    // widget below, so all four widget kinds agree on which prayer is current.
                    val nextPrayer = calculationProvider.getNextPrayer(dayPrayers, false)
                    val previousPrayer = calculationProvider.getPreviousPrayer(dayPrayers, false)
                    // ofLocal with a null preferred offset picks the earlier offset inside a
                    // daylight-saving overlap and shifts a time inside a gap forward by the gap's
                    // length, so a prayer time never fails to convert.
                    var previousPrayerTime = ZonedDateTime.ofLocal(
                        LocalDateTime.of(dayPrayers.date, dayPrayers.get(previousPrayer).time),
                        clockProvider.getClock().zone,
                        null
                    )
                    // Both instants are built on dayPrayers.date, so a next prayer that falls
                    // after midnight first lands on the same calendar day and is corrected just
                    // below.
                    var nextPrayerTime = ZonedDateTime.ofLocal(
                        LocalDateTime.of(dayPrayers.date, dayPrayers.get(nextPrayer).time),
                        clockProvider.getClock().zone,
                        null
                    )
                    // Example: previous Ishaa 20:30 and next Fajr 04:50, both on the same date,
                    // put Fajr before Ishaa, so Fajr moves to 04:50 the next day and the window
                    // becomes 8 h 20 min instead of a negative span.
                    if (nextPrayerTime.isBefore(previousPrayerTime)) { // next prayer is technically tomorrow
                        nextPrayerTime = nextPrayerTime.plusDays(1)
                    }
                    // Computed once here and written into the location view of the clock and large
                    // widgets.
                    val bestLocationName = currentLocation.bestName
                    // today is a date-time and feeds only the clock widget's time text, while
                    // hijrahToday is derived from the date alone and feeds every widget's date
                    // line.
                    val today = clockProvider.now()
                    val hijrahToday =
                        dateCalculator.convertToHijri(clockProvider.today())
                    // The full previous-to-next span drives the clock dial's sweep outside the
                    // 30-minute window and the maximum of the remaining-time progress bars.
                    val betweenPreviousAndNext =
                        Duration.between(previousPrayerTime, nextPrayerTime)
                    // These two durations come from the calculation provider directly, not from
                    // the adjusted nextPrayerTime above, and every widget's 30-minute rule and
                    // countdown text use them.
                    val timeToNextPrayer = calculationProvider.getRemainingTimeToNextPrayer(
                        dayPrayers, false
                    )
                    val passedTimeSincePreviousPrayer = calculationProvider.getPassedTimeSincePreviousPrayer(
                        dayPrayers, false
                    )

                    // The dial image, texts and sizes are rebuilt for each widget id because text
                    // sizes and the divider inset depend on that widget's own option bundle.
                    if (clockWidgetIds.isNotEmpty()) {
                        for (widgetId in clockWidgetIds) {
                            // Both values are in device pixels drawn on a fixed 400-pixel bitmap,
                            // so the ring thickness in the image grows with screen density, not
                            // with the widget's size.
                            val padding = dpToPx(4, this@WidgetUpdateService)
                            // Despite its name, this value is only used as the stroke width of the
                            // thin outer border ring, one dp in pixels.
                            val indicatorVisibleTimeMinutes = dpToPx(1, this@WidgetUpdateService)

                            val clockRemoteView = RemoteViews(
                                packageName,
                                R.layout.home_widget_clock_layout
                            )
                            // setInt invokes View.setLayoutDirection by name on the root; 1 is
                            // View.LAYOUT_DIRECTION_RTL and 0 is LAYOUT_DIRECTION_LTR, so Arabic
                            // mirrors the whole layout.
                            clockRemoteView.setInt(
                                R.id.clock_widget_layout,
                                "setLayoutDirection",
                                if (settings.isArabic()) 1 else 0
                            )

                            // Declared without values so each branch below must assign all three
                            // exactly once; the compiler enforces that, keeping the label,
                            // duration and prayer consistent.
                            val durationText: String
                            val relativeDuration: Duration
                            val relativePrayer: PrayerId

                            // Example: previous Asr at 15:30 and now 15:45 gives 15 minutes, under
                            // 30, so the dial shows "since" Asr; at 16:00 the passed time equals
                            // 30 minutes, the comparison fails, and the dial switches to "after"
                            // the next prayer.
                            val isWithinThirtyMinutes = passedTimeSincePreviousPrayer < Duration.ofMinutes(30)

                            // The same 30-minute threshold appears in every widget below; changing
                            // it here alone would make the widgets disagree about which prayer
                            // they show.
                            if (isWithinThirtyMinutes) {
                                // Case when the time since the previous prayer is less than 30 minutes.
                                durationText = translationProvider.getString(R.string.since)
                                relativeDuration = passedTimeSincePreviousPrayer
                                relativePrayer = previousPrayer
                            } else {
                                // Case when the time since the previous prayer is more than or equal to 30 minutes.
                                durationText = translationProvider.getString(R.string.after)
                                relativeDuration = timeToNextPrayer
                                relativePrayer = nextPrayer
                            }

                            // Compute total window in seconds.
                            val totalWindowSeconds: Long = if (isWithinThirtyMinutes) {
                                // Within the first half hour the dial is a 30-minute countdown of
                                // its own, unrelated to the length of the prayer window.
                                30 * 60L // 30 minutes in seconds
                            } else {
                                // Duration.seconds is the whole-seconds part, so any nanosecond
                                // remainder is dropped; prayer times are minute-based, so that
                                // remainder is normally zero.
                                betweenPreviousAndNext.seconds
                            }

                            // Compute the elapsed time in seconds.
                            val elapsedTimeSeconds: Long = if (isWithinThirtyMinutes) {
                                // Example: 15 minutes passed gives 900 of 1800 seconds, so the
                                // sweep computed next is 900 / 1800 × 360 = 180 degrees.
                                passedTimeSincePreviousPrayer.seconds
                            } else {
                                // Elapsed time is the window minus the remaining time. Example:
                                // window Dhuhr 12:30 to Asr 15:30 is 10800 s, one hour remaining
                                // is 3600 s, so elapsed is 7200 s and the sweep is 7200 / 10800 ×
                                // 360 = 240 degrees.
                                betweenPreviousAndNext.minus(timeToNextPrayer).seconds
                            }

                            // Calculate arc sweep for Canvas (0° to 360°).
                            val sweepAngle = (elapsedTimeSeconds.toFloat() / totalWindowSeconds.toFloat() * 360f)

                            // Common drawing setup.
                            val canvasSize = 400
                            // A new 400-by-400 ARGB_8888 bitmap, about 640 KB of pixels, is drawn
                            // for every clock widget on every emission and travels to the launcher
                            // inside the RemoteViews.
                            val bitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            // One Paint is reused for all three shapes, so colour, style and
                            // stroke width are set again before each draw; leaving one out would
                            // carry over the previous shape's setting.
                            val paint = Paint().apply {
                                isAntiAlias = true
                            }

                            // Draw background circle.
                            paint.color = ContextCompat.getColor(this@WidgetUpdateService, R.color.steel_gray_80)
                            // The filled disc has radius 200 minus padding, leaving a margin of
                            // padding pixels around it.
                            paint.style = Paint.Style.FILL
                            canvas.drawCircle(
                                (canvasSize / 2).toFloat(),
                                (canvasSize / 2).toFloat(),
                                (canvasSize / 2).toFloat() - padding,
                                paint
                            )

                            // Draw outer border.
                            paint.color = ContextCompat.getColor(this@WidgetUpdateService, R.color.alto)
                            paint.style = Paint.Style.STROKE
                            // The border reuses the disc's centre and radius, so it traces the
                            // disc's edge at one dp thickness.
                            paint.strokeWidth = indicatorVisibleTimeMinutes.toFloat()
                            canvas.drawCircle(
                                (canvasSize / 2).toFloat(),
                                (canvasSize / 2).toFloat(),
                                (canvasSize / 2).toFloat() - padding,
                                paint
                            )

                            // Set up paint for the arc indicator.
                            paint.style = Paint.Style.STROKE
                            // The arc's stroke width equals padding and its bounds are inset by
                            // padding, so the arc is centred on the same radius as the border and
                            // half its stroke extends outward, still inside the bitmap. It starts
                            // at 12 o'clock at −90 degrees and runs clockwise by the sweep without
                            // joining the centre.
                            paint.strokeWidth = padding.toFloat()
                            // The round cap gives both arc ends rounded tips; a very small sweep
                            // still shows a dot rather than nothing.
                            paint.strokeCap = Paint.Cap.ROUND

                            // Outside the first half hour the arc keeps the plain light_yellow
                            // colour; inside it, only the green channel changes with progress, as
                            // computed below.
                            paint.color = if (isWithinThirtyMinutes) {
                                // Compute a blend factor: 0 at start of window, 1 when elapsed equals the total window.
                                val progress = (elapsedTimeSeconds.toFloat() / totalWindowSeconds.toFloat())
                                // Red and blue stay those of light_yellow while green is set to
                                // 204 minus progress × 85, truncated: progress 0 gives 204,
                                // progress 0.5 gives 204 − 42 = 162, and progress near 1 gives
                                // about 119, so the arc drifts toward red.
                                val baseColor: Int =
                                    ContextCompat.getColor(this@WidgetUpdateService, R.color.light_yellow)
                                // moving from baseColor to red
                                val midColor: Int =
                                    Color.rgb(
                                        Color.red(baseColor),
                                        (204 - (progress * 255f / 3).toInt()),
                                        Color.blue(baseColor)
                                    )
                                // The blended colour becomes the arc's paint colour for this
                                // widget only; the next widget id rebuilds it from scratch.
                                midColor
                            } else {
                                ContextCompat.getColor(this@WidgetUpdateService, R.color.light_yellow)
                            }

                            // Define the bounding rectangle for the arc (adjust for stroke width).
                            val rect = RectF(
                                padding.toFloat(),
                                padding.toFloat(),
                                (canvasSize - padding).toFloat(),
                                (canvasSize - padding).toFloat()
                            )
                            // Start at 12 o'clock (–90°). The third argument is the sweep angle proportional to the elapsed fraction.
                            canvas.drawArc(rect, -90f, sweepAngle, false, paint)

                            // Set the bitmap on the ImageView.
                            clockRemoteView.setImageViewBitmap(R.id.background, bitmap)

                            // Show current time.
                            val timeString =
                                convertToLocalizedNumbers(
                                    today.toLocalTime().format(dateTimeFormatProvider.getTimeFormatter(false))
                                )
                            // Times and dates are formatted first and then passed through
                            // convertToLocalizedNumbers, and every widget below follows that same
                            // order.
                            clockRemoteView.setTextViewText(
                                R.id.clock,
                                timeString
                            )
                            // Show date.
                            val dateString =
                                convertToLocalizedNumbers(
                                    hijrahToday.format(dateTimeFormatProvider.getHijrahDateFormatter(false))
                                )
                            // The date shown is the Hijri date of clockProvider.today(), not of
                            // the prayer table's own date, so the two can differ until the prayer
                            // times are refreshed.
                            clockRemoteView.setTextViewText(
                                R.id.date,
                                dateString
                            )

                            // Show prayer name.
                            clockRemoteView.setTextViewText(
                                R.id.prayer_name,
                                getName(relativePrayer, translationProvider, true)
                            )
                            // Show prayer time.
                            clockRemoteView.setTextViewText(
                                R.id.prayer_time,
                                convertToLocalizedNumbers(dayPrayers.get(relativePrayer).format(
                                    dateTimeFormatProvider.getTimeFormatter(false)
                                ))
                            )
                            // Show prefix e.g. "after" or "since".
                            clockRemoteView.setTextViewText(
                                R.id.duration_message, durationText
                            )
                            // Show delta "xxxx minute" e.g.
                            clockRemoteView.setTextViewText(
                                R.id.duration,
                                convertToLocalizedNumbers(relativeDuration.format(false))
                            )
                            // The location name is set as is, without number conversion, unlike
                            // the time and date texts.
                            clockRemoteView.setTextViewText(
                                R.id.location_name, bestLocationName
                            )

                            // The option bundle holds the size the launcher reported for this
                            // widget in dp; the min and max pair stands for its two orientations.
                            val options = widgetManager.getAppWidgetOptions(widgetId)
                            // Orientation is read from the system resources, the whole device's
                            // current configuration, not from this service's own resources.
                            val isPortrait =
                                Resources.getSystem().configuration.orientation !=
                                        Configuration.ORIENTATION_LANDSCAPE

                            // Get Widget Size
                            val dm = resources.displayMetrics
                            // Following the AppWidgetManager size convention, portrait uses the
                            // minimum width with the maximum height, and landscape the maximum
                            // width with the minimum height.
                            val minWidth = if (isPortrait) {
                                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                            } else {
                                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                            }

                            val maxHeight = if (isPortrait) {
                                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                            } else {
                                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
                            }
                            // Both sizes are converted to pixels because setViewPadding takes
                            // pixel values.
                            val widthInPixels = dpToPx(minWidth, this@WidgetUpdateService)
                            val heightInPixels = dpToPx(maxHeight, this@WidgetUpdateService)
                            // Inset the divider horizontally when the widget is wider than it is tall.
                            if (widthInPixels > heightInPixels) {
                                // height / 10 × 2 × √24 is the length of a chord of a circle whose
                                // diameter is the height, taken at a tenth of the height from its
                                // centre. Example: width 600 px, height 300 px gives 293 px of
                                // divider, and (600 − 293) / 2 = 153 px padding on each side.
                                val inset =
                                    (widthInPixels - (heightInPixels / 10f * 2.0 * sqrt(24.0)).toInt()) / 2
                                clockRemoteView.setViewPadding(
                                    R.id.divider, inset, 0, inset, 0
                                )
                            } else {
                                // Padding is reset to zero on narrow or square widgets so no inset
                                // from an earlier size is carried over.
                                clockRemoteView.setViewPadding(
                                    R.id.divider, 0, 0, 0, 0
                                )
                            }
                            // Scale the text sizes with the widget size.
                            val multiplier =
                                (minOf(minWidth, maxHeight) + 30) / 70 / 3f
                            // The multiplier grows in steps because (size + 30) / 70 is integer
                            // division before the division by 3f: 110 dp gives 140 / 70 = 2, so
                            // 2/3 and a 26.7 dp clock; 180 dp gives 3, so 1.0 and a 40 dp clock; a
                            // minimum under 40 dp yields 0.
                            clockRemoteView.setTextViewTextSize(R.id.location_name, COMPLEX_UNIT_DIP, 16 * multiplier)
                            clockRemoteView.setTextViewTextSize(R.id.date, COMPLEX_UNIT_DIP, 16 * multiplier)
                            clockRemoteView.setTextViewTextSize(R.id.clock, COMPLEX_UNIT_DIP, 40 * multiplier)
                            clockRemoteView.setTextViewTextSize(R.id.prayer_name, COMPLEX_UNIT_DIP, 18 * multiplier)
                            clockRemoteView.setTextViewTextSize(R.id.prayer_time, COMPLEX_UNIT_DIP, 24 * multiplier)
                            clockRemoteView.setTextViewTextSize(R.id.duration_message, COMPLEX_UNIT_DIP, 16 * multiplier)
                            clockRemoteView.setTextViewTextSize(R.id.duration, COMPLEX_UNIT_DIP, 24 * multiplier)

                            // A MAIN/LAUNCHER intent opens MainActivity as a tap on the app icon
                            // would; every widget uses request code 0 with this same intent, so
                            // all taps share one PendingIntent.
                            val launchIntent = Intent(this@WidgetUpdateService, MainActivity::class.java)
                            launchIntent.action = Intent.ACTION_MAIN
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                            clockRemoteView.setOnClickPendingIntent(
                                R.id.clock_widget_layout,
                                PendingIntent.getActivity(
                                    this@WidgetUpdateService,
                                    0,
                                    launchIntent,
                                    PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                )
                            )
                            // updateAppWidget replaces the widget's whole RemoteViews, so every
                            // view the layout needs must be set in this one pass.
                            widgetManager.updateAppWidget(widgetId, clockRemoteView)
                        }
                    }

                    // The large widget shows a table of six rows and highlights the current prayer
                    // row, using the same previous, next and 30-minute values as the clock widget.
                    if (largeWidgetIds.isNotEmpty()) {
                        for (clockWidgetId in largeWidgetIds) {
                            val widget = RemoteViews(
                                packageName,
                                R.layout.home_widget_large_layout
                            )
                            widget.setInt(
                                R.id.large_widget_layout,
                                "setLayoutDirection",
                                if (settings.isArabic()) 1 else 0
                            )

                            // Only these six ids have rows; the when below throws for any other
                            // id, which cannot happen while the list and the when stay identical.
                            val prayers = listOf(FAJR, DHUHR, ASR, MAGHRIB, ISHAA, SUNRISE)
                            for (prayer in prayers) {
                                val prayerViewId = when (prayer) {
                                    FAJR -> R.id.fajr_label
                                    DHUHR -> R.id.dhuhr_label
                                    ASR -> R.id.asr_label
                                    MAGHRIB -> R.id.maghrib_label
                                    ISHAA -> R.id.ishaa_label
                                    SUNRISE -> R.id.sunrise_label
                                    else -> throw IllegalStateException()
                                }

                                widget.setTextViewText(prayerViewId, getName(prayer, translationProvider, true))

                                // toTimeViewId maps a prayer to its time view in the large layout;
                                // the same ids receive the highlight backgrounds further down.
                                widget.setTextViewText(
                                    LargeWidgetProvider.toTimeViewId(prayer),
                                    convertToLocalizedNumbers(dayPrayers.get(prayer).format(
                                        dateTimeFormatProvider.getTimeFormatter(false)
                                    ))
                                )
                            }
                            widget.setTextViewText(
                                R.id.hijri_date,
                                convertToLocalizedNumbers(hijrahToday.format(
                                    dateTimeFormatProvider.getHijrahDateFormatter(false)
                                ))
                            )

                            widget.setTextViewText(
                                R.id.location_name, bestLocationName
                            )
                            // The progress bar max of 30 matches this threshold, so the
                            // passed-time bar fills completely just as the widget switches to the
                            // next prayer.
                            val thirtyMinutes = Duration.ofMinutes(30L)
                            if (passedTimeSincePreviousPrayer < thirtyMinutes) {
                                // Inside the first half hour the highlighted name and duration
                                // describe the prayer that just began, with a humanized "ago" text
                                // capitalized before the numbers are converted.
                                widget.setTextViewText(
                                    R.id.highlighted_prayer_name,
                                    getName(previousPrayer, translationProvider, true)
                                )
                                widget.setTextViewText(
                                    R.id.duration,
                                    convertToLocalizedNumbers(
                                        translationProvider.getString(
                                            R.string.ago_template,
                                            passedTimeSincePreviousPrayer.humanize(translationProvider)
                                        ).capitalize()
                                    )
                                )
                                // Progress counts whole minutes passed, truncated: 12 min 40 s
                                // shows 12 of 30.
                                widget.setProgressBar(
                                    R.id.passed_time_progress,
                                    30,
                                    passedTimeSincePreviousPrayer.toMinutes().toInt(),
                                    false
                                )
                                // Only one of the two bars is visible at a time; INVISIBLE rather
                                // than GONE keeps the hidden bar's space, so the layout does not
                                // shift when the two swap.
                                widget.setViewVisibility(R.id.passed_time_progress, View.VISIBLE)
                                widget.setViewVisibility(R.id.remaining_time_progress, View.INVISIBLE)
                            } else {
                                widget.setTextViewText(
                                    R.id.highlighted_prayer_name,
                                    getName(nextPrayer, translationProvider, true)
                                )
                                // Under one hour the countdown is humanized, while an hour or more
                                // uses format(false): 45 minutes takes the first form and exactly
                                // 60 minutes the second.
                                val prefix = if (timeToNextPrayer < Duration.ofHours(1)) {
                                    timeToNextPrayer.humanize(translationProvider)
                                } else {
                                    timeToNextPrayer.format(false)
                                }
                                // Only the first character changes and only when it is lowercase,
                                // using the device's default locale, so the rest of the template
                                // is left as translated.
                                val message: String = translationProvider.getString(R.string.in_template, prefix).let { message ->
                                    // Just capitalize the first letter, using a locale-sensitive operation.
                                    message.replaceFirstChar { char ->
                                        if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
                                    }
                                }
                                widget.setTextViewText(R.id.duration, convertToLocalizedNumbers(message))
                                // Max and progress are the window and the elapsed time in whole
                                // minutes. Example: Dhuhr 12:30 to Asr 15:30 with one hour left
                                // gives max 180 and progress 120, two-thirds filled.
                                widget.setProgressBar(
                                    R.id.remaining_time_progress,
                                    betweenPreviousAndNext.toMinutes().toInt(),
                                    betweenPreviousAndNext.minus(timeToNextPrayer).toMinutes().toInt(),
                                    false
                                )
                                widget.setViewVisibility(R.id.passed_time_progress, View.INVISIBLE)
                                widget.setViewVisibility(R.id.remaining_time_progress, View.VISIBLE)
                            }

                            // A second pass over the same six rows sets each time cell's
                            // background: the next prayer is checked first, so a row that is both
                            // next and previous gets the next-prayer style, and the previous style
                            // only shows within the half hour.
                            for (prayer in prayers) {
                                val background = when {
                                    // There is no Jumua row, so a JUMUA next or previous prayer
                                    // highlights the Dhuhr row instead.
                                    prayer == nextPrayer ||
                                            prayer == DHUHR && nextPrayer == JUMUA -> R.drawable.home_widget_next_prayer_background

                                    ((prayer == previousPrayer ||
                                            prayer == DHUHR && previousPrayer == JUMUA) && passedTimeSincePreviousPrayer < thirtyMinutes) ->
                                        R.drawable.home_widget_previous_prayer_background

                                    else -> 0
                                }
                                // Resource id 0 removes the background, clearing a highlight that
                                // an earlier update left on a row that is no longer current.
                                widget.setInt(
                                    LargeWidgetProvider.toTimeViewId(prayer),
                                    "setBackgroundResource",
                                    background
                                )
                            }

                            // The click target is the large layout's root, with the same shared
                            // PendingIntent as the other widgets.
                            val launchIntent = Intent(this@WidgetUpdateService, MainActivity::class.java)
                            launchIntent.action = Intent.ACTION_MAIN
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                            widget.setOnClickPendingIntent(
                                R.id.large_widget_layout,
                                PendingIntent.getActivity(
                                    this@WidgetUpdateService,
                                    0,
                                    launchIntent,
                                    PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                )
                            )
                            // The loop variable is named clockWidgetId but holds large-widget ids
                            // from largeWidgetIds.
                            widgetManager.updateAppWidget(clockWidgetId, widget)
                        }
                    }
                    // The small widget shows only the Hijri date and one highlighted prayer with
                    // its time, countdown and progress bar.
                    if (smallWidgetIds.isNotEmpty()) {
                        for (widgetId in smallWidgetIds) {
                            val widget = RemoteViews(
                                packageName,
                                R.layout.home_widget_small_layout
                            )
                            // Mirrored for Arabic the same way as the other layouts, with 1 for
                            // right-to-left and 0 for left-to-right.
                            widget.setInt(
                                R.id.small_widget_layout,
                                "setLayoutDirection",
                                if (settings.isArabic()) 1 else 0
                            )
                            // Each space of the formatted Hijri date becomes a line break, so
                            // every part stacks on its own line in the narrow date block; trim
                            // removes a leading or trailing break.
                            val currentLocalDate =
                                hijrahToday.format(dateTimeFormatProvider.getHijrahDateFormatter(false))
                            widget.setTextViewText(
                                R.id.date,
                                convertToLocalizedNumbers(
                                    currentLocalDate.replace(" ", "\n").trim()
                                )
                            )
                            // The date block uses a separate Arabic background drawable, chosen by
                            // the same isArabic setting as the layout direction.
                            widget.setInt(
                                R.id.date_layout,
                                "setBackgroundResource",
                                if (settings.isArabic()) {
                                    R.drawable.home_widget_small_date_background_ar
                                } else {
                                    R.drawable.home_widget_small_date_background
                                }
                            )

                            // show the time of the previous prayer if it's passed less than 30 minutes with description "7:30 pm - Zuhr"
                            // otherwise, show the time of the next prayer with description "in 47 minutes - Asr"
                            // same algorithm for the clock widget
                            if (passedTimeSincePreviousPrayer < Duration.ofMinutes(30)) {
                                // This branch also sets the previous prayer's own time, which the
                                // large widget does not show in its highlight area.
                                widget.setTextViewText(
                                    R.id.highlighted_prayer_name,
                                    getName(previousPrayer, translationProvider, true)
                                )
                                widget.setTextViewText(
                                    R.id.prayer_time,
                                    convertToLocalizedNumbers(
                                        dayPrayers.get(previousPrayer).format(
                                            dateTimeFormatProvider.getTimeFormatter(false)
                                        )
                                    )
                                )
                                // The "ago" text is capitalized before number conversion, matching
                                // the large widget's wording.
                                widget.setTextViewText(
                                    R.id.duration,
                                    convertToLocalizedNumbers(
                                        translationProvider.getString(
                                            R.string.ago_template,
                                            passedTimeSincePreviousPrayer.humanize(translationProvider)
                                        ).capitalize()
                                    )
                                )
                                // Same 30-minute bar as the large widget: max 30, progress in
                                // whole truncated minutes.
                                widget.setProgressBar(
                                    R.id.passed_time_progress,
                                    30,
                                    passedTimeSincePreviousPrayer.toMinutes().toInt(),
                                    false
                                )
                                // Exactly one of the two bars is shown, with INVISIBLE keeping the
                                // hidden one's space.
                                widget.setViewVisibility(R.id.passed_time_progress, View.VISIBLE)
                                widget.setViewVisibility(R.id.remaining_time_progress, View.INVISIBLE)
                            } else {
                                widget.setTextViewText(
                                    R.id.highlighted_prayer_name,
                                    getName(nextPrayer, translationProvider, true)
                                )
                                // Outside the half hour, the next prayer's time from dayPrayers is
                                // shown, so its name, time and countdown all refer to the same
                                // prayer.
                                widget.setTextViewText(
                                    R.id.prayer_time,
                                    convertToLocalizedNumbers(dayPrayers.get(nextPrayer).format(
                                        dateTimeFormatProvider.getTimeFormatter(false)
                                    ))
                                )
                                // Under one hour the countdown is humanized, otherwise it is
                                // formatted, the same rule as in the large widget.
                                var message: String = translationProvider.getString(
                                    R.string.in_template,
                                    if (timeToNextPrayer < Duration.ofHours(1)) {
                                        timeToNextPrayer.humanize(translationProvider)
                                    } else {
                                        timeToNextPrayer.format(false)
                                    }
                                )
                                // Char.titlecase() without an argument does not depend on the
                                // locale, unlike the large widget's locale-aware variant; for most
                                // letters both give the same result.
                                message =
                                    message.replaceFirstChar { it.titlecase() }
                                widget.setTextViewText(R.id.duration, convertToLocalizedNumbers(
                                    message
                                ))
                                // Max is the window in minutes and progress the elapsed minutes,
                                // as in the large widget's remaining-time bar.
                                widget.setProgressBar(
                                    R.id.remaining_time_progress,
                                    betweenPreviousAndNext.toMinutes().toInt(),
                                    betweenPreviousAndNext.minus(timeToNextPrayer).toMinutes().toInt(),
                                    false
                                )
                                widget.setViewVisibility(R.id.passed_time_progress, View.INVISIBLE)
                                widget.setViewVisibility(R.id.remaining_time_progress, View.VISIBLE)
                            }

                            // Same MAIN/LAUNCHER intent and request code 0, so this click shares
                            // the PendingIntent created for the other widgets.
                            val launchIntent = Intent(this@WidgetUpdateService, MainActivity::class.java)
                            launchIntent.action = Intent.ACTION_MAIN
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                            widget.setOnClickPendingIntent(
                                R.id.small_widget_layout,
                                PendingIntent.getActivity(
                                    this@WidgetUpdateService,
                                    0,
                                    launchIntent,
                                    PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                )
                            )
                            // The small widget's RemoteViews is pushed in full, replacing whatever
                            // the previous update set.
                            widgetManager.updateAppWidget(widgetId, widget)
                        }
                    }
                    // The small all-prayers widget combines the six-row table with a single line
                    // naming the current prayer and its duration.
                    if (smallAllPrayersWidgetIds.isNotEmpty()) {
                        for (widgetId in smallAllPrayersWidgetIds) {
                            val widget = RemoteViews(
                                packageName,
                                R.layout.home_widget_small_all_prayers_layout
                            )
                            widget.setInt(
                                R.id.small_all_prayers_widget_layout,
                                "setLayoutDirection",
                                if (settings.isArabic()) 1 else 0
                            )
                            // The same six prayers as the large widget;
                            // SmallAllPrayersWidgetProvider.toTimeViewId maps them to this
                            // layout's own time views.
                            val prayers = listOf(FAJR, DHUHR, ASR, MAGHRIB, ISHAA, SUNRISE)
                            for (prayer in prayers) {
                                val prayerViewId = when (prayer) {
                                    FAJR -> R.id.fajr_label
                                    DHUHR -> R.id.dhuhr_label
                                    ASR -> R.id.asr_label
                                    MAGHRIB -> R.id.maghrib_label
                                    ISHAA -> R.id.ishaa_label
                                    SUNRISE -> R.id.sunrise_label
                                    else -> throw IllegalStateException()
                                }
                                // Row labels use the same translated names as the other widgets,
                                // one per prayer.
                                widget.setTextViewText(prayerViewId, getName(prayer, translationProvider, true))

                                widget.setTextViewText(
                                    SmallAllPrayersWidgetProvider.toTimeViewId(prayer),
                                    convertToLocalizedNumbers(
                                        dayPrayers.get(prayer).format(dateTimeFormatProvider.getTimeFormatter(false))
                                    )
                                )
                            }
                            // The Hijri date here keeps its spaces, unlike the small widget's
                            // stacked date.
                            widget.setTextViewText(
                                R.id.hijri_date,
                                convertToLocalizedNumbers(
                                    hijrahToday.format(dateTimeFormatProvider.getHijrahDateFormatter(false))
                                )
                            )
                            // 8:20 | thuhr 10:33 | Arsr 10 33 …

                            if (passedTimeSincePreviousPrayer < Duration.ofMinutes(30)) {
                                // The combined line puts the prayer name before the "ago" text;
                                // unlike the small widget, nothing is capitalized here.
                                widget.setTextViewText(
                                    R.id.prayer_name_duration,
                                    "${getName(previousPrayer, translationProvider, true)} ${
                                        convertToLocalizedNumbers(
                                            translationProvider.getString(
                                                R.string.ago_template,
                                                passedTimeSincePreviousPrayer.humanize(translationProvider)
                                            )
                                        )
                                    }"
                                )
                                // the highlighted name and duration tell of the previous prayer too, as in
                                // the small widget, instead of the next one's "in ..." left from before
                                widget.setTextViewText(R.id.highlighted_prayer_name, getName(previousPrayer, translationProvider, true))
                                // The duration view repeats the "ago" text on its own, beside the
                                // highlighted prayer name.
                                widget.setTextViewText(
                                    R.id.duration,
                                    convertToLocalizedNumbers(
                                        translationProvider.getString(R.string.ago_template, passedTimeSincePreviousPrayer.humanize(translationProvider))
                                    )
                                )
                            } else {
                                // The countdown string is localized once and reused for both the
                                // duration view and the combined line, so the two cannot diverge.
                                val message = convertToLocalizedNumbers(
                                    translationProvider.getString(
                                        R.string.in_template,
                                        if (timeToNextPrayer < Duration.ofHours(1)) {
                                            timeToNextPrayer.humanize(translationProvider)
                                        } else {
                                            timeToNextPrayer.format(false)
                                        }
                                    )
                                )
                                // The countdown again switches between humanize and format at one
                                // hour, matching the other widgets.
                                widget.setTextViewText(
                                    R.id.duration,
                                    message
                                )
                                widget.setTextViewText(
                                    R.id.highlighted_prayer_name,
                                    getName(nextPrayer, translationProvider, true)
                                )
                                // The combined line reads as the name, a space, then the localized
                                // countdown.
                                widget.setTextViewText(
                                    R.id.prayer_name_duration,
                                    "${getName(nextPrayer, translationProvider, true)} $message"
                                )
                            }

                            // Rows follow the same order of checks as the large widget: next
                            // first, then previous only within 30 minutes, otherwise no highlight.
                            for (prayer in prayers) {
                                // There is no Jumua row: on a Friday the Dhuhr row stands for it,
                                // as in the large widget.
                                val background = if (prayer == nextPrayer || prayer == DHUHR && nextPrayer == JUMUA) {
                                    R.drawable.home_widget_next_prayer_background
                                } else if ((prayer == previousPrayer || prayer == DHUHR && previousPrayer == JUMUA) && passedTimeSincePreviousPrayer < Duration.ofMinutes(30)) {
                                    R.drawable.home_widget_previous_prayer_background
                                } else {
                                    0
                                }
                                // Background resource 0 clears a highlight left on this row by an
                                // earlier update.
                                widget.setInt(
                                    SmallAllPrayersWidgetProvider.toTimeViewId(prayer),
                                    "setBackgroundResource",
                                    background
                                )
                            }

                            // Taps open the launcher activity through the same shared
                            // PendingIntent as the other widgets.
                            val launchIntent = Intent(this@WidgetUpdateService, MainActivity::class.java)
                            launchIntent.action = Intent.ACTION_MAIN
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                            widget.setOnClickPendingIntent(
                                R.id.small_all_prayers_widget_layout,
                                PendingIntent.getActivity(
                                    this@WidgetUpdateService,
                                    0,
                                    launchIntent,
                                    PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                )
                            )
                            // The last widget kind is pushed; the next stage of the chain then
                            // checks the prayer date.
                            widgetManager.updateAppWidget(widgetId, widget)
                        }
                    }
                } else {
                    // No widget of any kind is placed, so scheduling is torn down and the service
                    // stops until something launches it again.
                    logger.d("No widgets found in home screen, stop the service")
                    val workManager = WorkManager.getInstance(this@WidgetUpdateService)
                    // Cancels by the same unique name used when enqueuing, so the periodic
                    // relaunch stops.
                    workManager.cancelUniqueWork("home_widget")
                    if (hasOreo()) {
                        val alarmManager: AlarmManager =
                            getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        val alarmIntent = Intent(this, WidgetProviderBase::class.java)
                        alarmIntent.action =
                            "org.evbelix.salaat.homewidgets.WidgetProviderBase.RELAUNCH"
                        // FLAG_NO_CREATE returns null when no matching PendingIntent exists;
                        // matching ignores flags and extras but needs the same component, action
                        // and request code 1 used when the alarm was set.
                        val pendingIntent = PendingIntent.getBroadcast(
                            this, 1, alarmIntent,
                            PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
                        )
                        // The alarm is cancelled only when the lookup found a PendingIntent, so a
                        // missing alarm is simply skipped.
                        pendingIntent?.let { alarmManager.cancel(pendingIntent) }
                    }
                    // stopSelf leads to onDestroy, which unregisters the receiver and cancels this
                    // flow collection, so no further emissions are processed.
                    stopSelf()
                }
            }
            .onEach { (prayerTimes, _) ->
                val today = clockProvider.today()
                // This check runs after rendering for each emission, so one pass may still show a
                // stale day; with minute ticks it repeats every minute until the dates agree. Any
                // new value on prayerTimesFlow then re-enters the combine above and triggers a
                // fresh render.
                if (today != prayerTimes.date) {
                    // prayer times are not for today! try computing them again...
                    app.refreshPrayerTimes()
                }
            }
            .launchIn(this)
    }

    /**
     * Order matters: the receiver is removed first so no late broadcast emits into a chain that
     * cancel() is about to stop.
     */
    override fun onDestroy() {
        logger.d("destroying the service ${WidgetUpdateService::class.java.name}")
        unregisterReceiver(mBroadcastReceiver)
        // Cancels the MainScope job, which ends the launchIn collection and any pending delayed
        // stopForeground.
        cancel()
        super.onDestroy()
    }

    /**
     * Suppresses the NewApi lint check for the API 26 and API 31 calls guarded by helper checks
     * like hasOreo, which lint cannot see through.
     */
    @SuppressLint("NewApi")
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        if (hasOreo()) {
            // Only starts that carry is_foreground = true, from the companion launch's foreground
            // path or from an alarm, enter the foreground; plain startService starts skip this
            // block.
            if (intent?.getBooleanExtra("is_foreground", false) == true) {
                try {
                    // A service started with startForegroundService must call startForeground
                    // promptly, or the system stops the app; 7 is the notification id passed here.
                    startForeground(
                        7,
                        notificationHandler.buildWidgetServiceNotification(this)
                    )
                    // After one second the service leaves the foreground and removes the
                    // notification, so it shows only briefly; the job runs on the main scope and
                    // is cancelled if the service is destroyed first.
                    launch {
                        delay(1000)
                        stopForeground(true)
                    }
                } catch (e: ForegroundServiceStartNotAllowedException) {
                    // On Android 12 and later, starting a foreground service from the background
                    // can throw this; the error is reported and the start is retried by alarm in
                    // one minute.
                    analyticsReporter.reportError(e)
                    logger.w("Failure when trying to start foreground service, reschedule")
                    val alarmManager = getSystemService<AlarmManager>()!!
                    val foregroundServiceIntent = Intent(this, WidgetUpdateService::class.java)
                    foregroundServiceIntent.putExtras(Bundle().apply {
                        putBoolean("is_foreground", true)
                    })
                    // Same request code and target as in launch, so both paths share one
                    // PendingIntent; FLAG_UPDATE_CURRENT refreshes its extras, and an alarm set
                    // with it replaces any earlier alarm for it.
                    val intent = PendingIntent.getForegroundService(
                        this,
                        -510603864,
                        foregroundServiceIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntentCompat.FLAG_IMMUTABLE
                    )
                    // RTC_WAKEUP with setExactAndAllowWhileIdle can fire while the device is idle,
                    // one minute from now in wall-clock time.
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + 60_000L,
                        intent
                    )
                    // The service stops now and relies on the alarm; execution still continues to
                    // the emit and return below.
                    stopSelf()
                }
            }
        }

        // Each start command refreshes the widgets; on the very first start the chain may not be
        // collecting yet, and then this signal is dropped, since the onStart seed already covers
        // the first render.
        forceUpdate.tryEmit(Unit)
        // START_REDELIVER_INTENT asks the system to restart a killed service with its last intent,
        // so the is_foreground extra comes back as well.
        return START_REDELIVER_INTENT
    }

    companion object {
        /**
         * With no replay and one extra buffer slot that drops the oldest value, tryEmit never
         * fails and bursts of signals coalesce into at most one pending refresh; a value emitted
         * with no collector is discarded. It lives in the companion, so the receiver,
         * onStartCommand and launch all reach the running instance.
         */
        val forceUpdate: MutableSharedFlow<Unit> =
            MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)

        /**
         * Since Android 8, getRunningServices still reports the caller's own services, which is
         * all this check needs; a match is by fully qualified class name.
         */
        fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (WidgetUpdateService::class.java.name == service.service.className) {
                    return true
                }
            }
            return false
        }

        /**
         * With forceLaunch false a running service is left alone; with true a running service just
         * gets a refresh signal; otherwise the service is started in a way that suits the process
         * state and platform limits.
         */
        @OptIn(KoinInternalApi::class)
        fun launch(context: Context, forceLaunch: Boolean) {
            // Dependencies here come straight from Koin's global context because this static
            // method has no injected fields.
            val logger: ILogger = GlobalContext.get().get()

            logger.d("Launching WidgetUpdateService")

            // isServiceRunning is evaluated again below, so a service that stops in between is
            // simply started fresh.
            if (!forceLaunch && isServiceRunning(context)) {
                logger.d("Service is already running, and force not required, skip")
                return
            }

            if (isServiceRunning(context)) {
                logger.d("Service is already running, emit event to refresh widgets directly")
                // Because the running instance collects forceUpdate, emitting here refreshes the
                // widgets without another start command.
                forceUpdate.tryEmit(Unit)
                return
            }

            // Both system services are force-unwrapped; ContextCompat.getSystemService returns
            // null only when the service is unavailable.
            val alarmManager = ContextCompat.getSystemService<AlarmManager>(
                context, AlarmManager::class.java
            )!!
            val powerManager = ContextCompat.getSystemService<PowerManager>(
                context, PowerManager::class.java
            )!!

            // These come from Koin's root scope, the same source GlobalContext used above, fetched
            // again through KoinJavaComponent.
            val logger2: ILogger = KoinJavaComponent.getKoin().scopeRegistry.rootScope.get()
            val analyticsReporter: IAnalyticsReporter = KoinJavaComponent.getKoin().scopeRegistry.rootScope.get()

            logger2.d("Launching service WidgetUpdateService")

            val intent = Intent(context, WidgetUpdateService::class.java)
            // getMyMemoryState fills in this process's importance; a higher number means less
            // important, so anything above IMPORTANCE_VISIBLE means no visible UI.
            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(appProcessInfo)
            // On Oreo and later a background process cannot call startService without an
            // IllegalStateException, so background launches take a foreground route; visible apps
            // and older releases use the plain start in the else branch.
            if (
                appProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE &&
                hasOreo()
            ) {
                // On Android 12 and later, apps not exempt from battery optimizations generally
                // may not start a foreground service from the background, so the start is deferred
                // to an exact alarm; exempt apps and Android 8 to 11 call startForegroundService
                // directly.
                if (
                    hasS() &&
                    !powerManager.isIgnoringBatteryOptimizations(context.packageName)
                ) {
                    // canScheduleExactAlarms is false when the exact-alarm permission is not
                    // granted on Android 12+; then nothing is started and an error is reported.
                    if (alarmManager.canScheduleExactAlarms()) {
                        logger2.d("Schedule service using AlarmManager")
                        val alarmManager = ContextCompat.getSystemService(context, AlarmManager::class.java)!!
                        val foregroundServiceIntent =
                            Intent(context, WidgetUpdateService::class.java)
                        foregroundServiceIntent.putExtras(Bundle().apply {
                            putBoolean("is_foreground", true)
                        })
                        // Same request code and target as onStartCommand's retry, so this alarm
                        // and a pending retry share one PendingIntent and the newer schedule
                        // replaces the older one.
                        val intent = PendingIntent.getForegroundService(
                            context,
                            -510603864,
                            foregroundServiceIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntentCompat.FLAG_IMMUTABLE
                        )
                        // Fires about one second later, even in idle mode, and starts the service
                        // through PendingIntent.getForegroundService with is_foreground set.
                        alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + 1000L,
                            intent
                        )
                    } else {
                        // In this case the service is not started at all; only the report is made.
                        analyticsReporter.reportError(
                            Exception("Can't launch service due to restrictions")
                        )
                    }
                } else {
                    logger2.d("Launch foreground service")

                    // is_foreground = true tells onStartCommand to call startForeground, which
                    // startForegroundService requires.
                    intent.putExtras(Bundle().apply {
                        putBoolean("is_foreground", true)
                    })
                    // ContextCompat uses startForegroundService on Oreo and later, and
                    // startService before that.
                    ContextCompat.startForegroundService(context, intent)
                }
            } else {
                logger2.d("App can launch regular service, launch non-foreground service")
                // is_foreground = false makes onStartCommand skip the foreground block and go
                // straight to the refresh.
                intent.putExtras(Bundle().apply {
                    putBoolean("is_foreground", false)
                })
                context.startService(intent)
            }
        }
    }
}
