/*
 * Runs one Function1 implementation for many unrelated jobs: the integer classId picks the branch,
 * and captured holds the state that branch works on. Each branch casts captured, and most also
 * cast the argument, to the types they expect, so a classId paired with the wrong captured value
 * or argument fails with ClassCastException only when invoked. The branches cover Koin startup,
 * SQLDelight statement binders and cursor mappers, and UI or service callbacks for navigation,
 * setting toggles, logging and service starts. Any classId without its own branch falls through to
 * LocalTime formatting.
 */
package org.evbelix.salaat.di

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.center
import androidx.core.content.ContextCompat
import com.arkivanov.decompose.router.stack.push
import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.data.time.IDateTimeFormatter
import org.evbelix.salaat.db.DhikrQueries
import org.evbelix.salaat.db.HadithQueries
import org.evbelix.salaat.db.UserLocationQueries
import org.evbelix.salaat.db.dbModule
import org.evbelix.salaat.events.EventsProcessor
import org.evbelix.salaat.events.adhan.AdhanPlayerService
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.remoteconfig.telritra.TelritraRemoteConfigProvider
import org.evbelix.salaat.ui.adhan.AdhanActivity
import org.evbelix.salaat.ui.calendar.DefaultCalendarComponent
import org.evbelix.salaat.ui.components.TimePickerState
import org.evbelix.salaat.ui.main.text.dhikr.DefaultDhikrContainerComponent
import org.evbelix.salaat.ui.main.text.dhikr.list.DefaultDhikrTypeListComponent
import org.evbelix.salaat.ui.main.text.dhikr.list.DhikrTypeItem
import org.evbelix.salaat.ui.main.text.dhikr.reader.DefaultDhikrReaderSettingsComponent
import org.evbelix.salaat.ui.main.text.hadith.DefaultHadithSettingsComponent
import org.evbelix.salaat.ui.main.today.DefaultTodayComponent
import org.evbelix.salaat.ui.main.today.DefaultTodayContainerComponent
import org.evbelix.salaat.ui.navigation.TopLevelDestination
import org.evbelix.salaat.ui.settings.DefaultSettingsComponent
import org.evbelix.salaat.ui.settings.DefaultSettingsStackComponent
import org.koin.core.KoinApplication
import org.koin.core.logger.EmptyLogger
import org.koin.core.module.Module
import org.koin.dsl.ScopeDSL

// Function object whose behaviour is selected by classId; captured is the value the
// selected lambda closes over.
class KoinInitLambda(
    val classId: Int,
    val captured: Any?,
) : Function1<Any?, Any?> {
    /**
     * The when on classId returns the branch value, which is Unit for side-effect branches and a
     * mapped row, string, duration or list for the others.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> {
            // Modules passed in by the caller are appended after the fixed list, so a caller can
            // add modules at startup without changing this list.
            val modules = captured as Array<Module>
            val application = p1 as KoinApplication
            // The logger is installed before modules are registered, so Koin's own output while
            // loading them goes to EmptyLogger.
            application.logger(EmptyLogger())
            application.modules(coreModule, dbModule, settingsModule, apiModule, featureModule, uiModule, platformModule, uiPlatformModule, *modules)
            Unit
        }
        1 -> {
            val mapper = captured as (String, String) -> Any?
            val cursor = p1 as app.cash.sqldelight.db.SqlCursor
            // Each column is forced non-null with !!, so a NULL in column 0 or 1 throws
            // NullPointerException before the mapper runs.
            mapper.invoke(cursor.getString(0)!!, cursor.getString(1)!!)
        }
        2 -> {
            val query = captured as HadithQueries.FindHadithQuery
            val statement = p1 as app.cash.sqldelight.db.SqlPreparedStatement
            // Bind indexes are positional and must match the placeholder order of the prepared
            // SQL: lang fills the first two slots, the flag the third, and the same search text
            // the last four.
            statement.bindString(0, query.lang)
            statement.bindString(1, query.lang)
            statement.bindLong(2, query.displayUntranslated)
            statement.bindString(3, query.query)
            statement.bindString(4, query.query)
            statement.bindString(5, query.query)
            statement.bindString(6, query.query)
            Unit
        }
        3 -> {
            val query = captured as HadithQueries.GetHadithByIdQuery
            val statement = p1 as app.cash.sqldelight.db.SqlPreparedStatement
            // Cases 3, 4 and 5 bind the same query object but repeat lang once, twice or three
            // times before id, so each binder belongs to one specific statement shape and cannot
            // be swapped.
            statement.bindString(0, query.lang)
            statement.bindLong(1, query.id)
            Unit
        }
        4 -> {
            val query = captured as HadithQueries.GetHadithByIdQuery
            val statement = p1 as app.cash.sqldelight.db.SqlPreparedStatement
            statement.bindString(0, query.lang)
            statement.bindString(1, query.lang)
            statement.bindLong(2, query.id)
            Unit
        }
        5 -> {
            val query = captured as HadithQueries.GetHadithByIdQuery
            val statement = p1 as app.cash.sqldelight.db.SqlPreparedStatement
            statement.bindString(0, query.lang)
            statement.bindString(1, query.lang)
            statement.bindString(2, query.lang)
            statement.bindLong(3, query.id)
            Unit
        }
        6 -> {
            val query = captured as DhikrQueries.QueryDhikrByTypeQuery
            (p1 as app.cash.sqldelight.db.SqlPreparedStatement).bindString(0, query.type)
            Unit
        }
        7 -> {
            val mapper = captured as (Long, String, Double, Double, Double, String, String, String, String) -> Any?
            val cursor = p1 as app.cash.sqldelight.db.SqlCursor
            // Columns are read strictly in order 0 to 8 as Long, String, three Doubles, then four
            // Strings; every read uses !!, so any NULL column throws instead of reaching the
            // mapper.
            mapper.invoke(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getDouble(2)!!, cursor.getDouble(3)!!, cursor.getDouble(4)!!, cursor.getString(5)!!, cursor.getString(6)!!, cursor.getString(7)!!, cursor.getString(8)!!)
        }
        8 -> {
            val queries = captured as UserLocationQueries
            // Replace the row with id 0 by the default location.
            queries.driver.execute(382224052, "DELETE FROM UserLocation WHERE id = 0", 0, null)
            queries.driver.execute(382224053, """
            |INSERT INTO UserLocation(id, name, latitude, longitude, countryCode, zoneId)
            |VALUES (0, 'Mekkah', 21.422510, 39.826168, 'SA',  'Asia/Riyadh')
            """.trimMargin(), 0, null)
        }
        9 -> {
            val mapper = captured as (Long, String, Double, Double, Double, String, String, String, String) -> Any?
            val cursor = p1 as app.cash.sqldelight.db.SqlCursor
            // Same column layout and null handling as case 7, for a different query's mapper.
            mapper.invoke(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getDouble(2)!!, cursor.getDouble(3)!!, cursor.getDouble(4)!!, cursor.getString(5)!!, cursor.getString(6)!!, cursor.getString(7)!!, cursor.getString(8)!!)
        }
        10 -> {
            val mapper = captured as (Long, String, Double, Double, Double, String, String, String, String) -> Any?
            val cursor = p1 as app.cash.sqldelight.db.SqlCursor
            // Same column layout and null handling as case 7, for a different query's mapper.
            mapper.invoke(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getDouble(2)!!, cursor.getDouble(3)!!, cursor.getDouble(4)!!, cursor.getString(5)!!, cursor.getString(6)!!, cursor.getString(7)!!, cursor.getString(8)!!)
        }
        11 -> {
            val query = captured as UserLocationQueries.GetLocationByCoordinatesNonMainQuery
            val statement = p1 as app.cash.sqldelight.db.SqlPreparedStatement
            // Latitude goes into slot 0 and longitude into slot 1; swapping them would match other
            // coordinates.
            statement.bindDouble(0, query.latitude)
            statement.bindDouble(1, query.longitude)
            Unit
        }
        12 -> {
            val service = captured as EventsProcessor
            val intent = p1 as Intent
            with(service) {
                // Service starts are either posted to the main thread or done right away.
                if (postServiceLaunches) {
                    // When posted, the start runs later on the main looper, so this call returns
                    // before the service start is requested.
                    mainHandler.post { ContextCompat.startForegroundService(context, intent) }
                } else {
                    ContextCompat.startForegroundService(context, intent)
                }
            }
            Unit
        }
        13 -> {
            val time = captured as LocalDateTime
            val suffix = p1 as String
            "$time $suffix"
        }
        14 -> {
            val provider = captured as TelritraRemoteConfigProvider
            // Time until the next trait refresh, never shorter than the debounce delay.
            provider.run { (TelritraRemoteConfigProvider.TRAIT_REFRESH_INTERVAL - (now() - lastTraitRefreshAt).coerceAtLeast(0L).milliseconds).coerceAtLeast(TelritraRemoteConfigProvider.TRAIT_DEBOUNCE) }
        }
        15 -> {
            val activity = captured as AdhanActivity
            val callback = p1 as OnBackPressedCallback
            val priority = LogPriority.DEBUG
            val logger = Logger.logger
            val tag = callback.outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            // The message is built and sent only when DEBUG is loggable; the tag is taken from the
            // callback's enclosing class name.
            if (logger.isLoggable(priority)) {
                logger.log(tag, priority, "Back button pressed, stop Adhan")
            }
            // The stop request is always sent whether or not logging happened; PendingIntent.send
            // throws CanceledException if that intent was cancelled.
            AdhanPlayerService.getStopPendingIntent(activity).send()
            Unit
        }
        16 -> {
            val scope = captured as ProducerScope<Any?>
            // trySend does not suspend and its result is ignored, so a value offered to a full or
            // closed channel is dropped.
            scope.trySend(p1)
            Unit
        }
        17 -> {
            val component = captured as DefaultCalendarComponent
            // Writing the state value replaces the selection outright, and readers of selectedDate
            // see the new date.
            component.selectedDate.value = p1 as LocalDate
            Unit
        }
        18 -> {
            val state = captured as TimePickerState
            // IntSize.center halves both sides with integer division, so a 301 by 200 size gives
            // the offset (150, 100).
            state.center = (p1 as IntSize).center
            Unit
        }
        19 -> {
            val handler = captured as AndroidUriHandler
            (p1 as ScopeDSL).scoped { handler }
            Unit
        }
        20 -> {
            val destination = captured as TopLevelDestination
            val top = p1 as List<TopLevelDestination>
            // Destinations without persistInBackStack and any earlier copy of the target are
            // removed, then the target is appended last. For example, [A persisting, B not, C
            // persisting] with target C gives [A, C].
            top.filter { it.persistInBackStack && it != destination } + destination
        }
        21 -> {
            val component = captured as DefaultDhikrContainerComponent
            val type = p1 as RemembranceType
            // Pushes a Reader configuration for the chosen type on top of the current stack.
            component.navigation.push(DefaultDhikrContainerComponent.Config.Reader(type))
            Unit
        }
        22 -> {
            val component = captured as DefaultDhikrTypeListComponent
            val content = p1 as LazyListIntervalContent
            // One lazy item is emitted per entry of dhikrTypeList, in list order.
            content.items(component.dhikrTypeList) { type ->
                DhikrTypeItem(type = type, component = component)
            }
            Unit
        }
        23 -> {
            val component = captured as DefaultDhikrReaderSettingsComponent
            // The cast requires the settings object to be a LocalSettings; another implementation
            // throws ClassCastException.
            val settings = component.settings as LocalSettings
            // Reads the current value and writes its negation, so each call flips the flag.
            settings.displayArabicVowelMarks.value = !settings.displayArabicVowelMarks.value
            Unit
        }
        24 -> {
            val component = captured as DefaultHadithSettingsComponent
            val settings = component.settings as LocalSettings
            // Same flip as case 23, reached from the hadith settings screen.
            settings.displayArabicVowelMarks.value = !settings.displayArabicVowelMarks.value
            Unit
        }
        25 -> {
            val component = captured as DefaultTodayContainerComponent
            val hadith = DefaultTodayContainerComponent.Config.TodayHadith(p1 as Long)
            // With the stack [Today, TodayHadith(3), DhikrTypeList] and id 7, the hadith entry is
            // filtered out, the trailing DhikrTypeList is dropped, and the result is [Today,
            // TodayHadith(7)].
            component.navigation.navigate(
                transformer = { stack ->
                    stack
                        // remove all hadiths from the stack
                        .filterNot { it is DefaultTodayContainerComponent.Config.TodayHadith }
                        // pop the dhikr list if we are on it
                        .dropLastWhile { it is DefaultTodayContainerComponent.Config.DhikrTypeList }
                        // add the hadith
                        .plus(hadith)
                },
                onComplete = { _, _ -> },
            )
            Unit
        }
        26 -> {
            val prayer = captured as DefaultTodayComponent.HighlightedPrayer
            (p1 as SemanticsPropertyReceiver).contentDescription = prayer.durationDescription
            Unit
        }
        27 -> {
            val component = captured as DefaultSettingsComponent
            // GoBack is the only event handled; it is delegated to the component's back handler.
            when (p1 as DefaultSettingsComponent.Event) {
                DefaultSettingsComponent.Event.GoBack -> component.onBackButtonClick()
            }
            Unit
        }
        28 -> {
            val component = captured as DefaultSettingsStackComponent
            // Only SettingsList entries survive the filter and LocationList is appended, so a
            // stack of [SettingsList, X] becomes [SettingsList, LocationList].
            component.navigation.navigate(
                transformer = { stack ->
                    stack.filter { it is DefaultSettingsStackComponent.Config.SettingsList } + DefaultSettingsStackComponent.Config.LocationList
                },
                onComplete = { _, _ -> },
            )
            Unit
        }
        else -> {
            val formatter = captured as IDateTimeFormatter
            // Any classId outside 0 to 28 lands here, so captured must be an IDateTimeFormatter
            // and the argument a LocalTime.
            formatter.format(p1 as LocalTime, true)
        }
    }
}
