/*
 * Wraps a downstream FlowCollector and, on every emit, applies one fixed cast, map or filter
 * chosen by classId before forwarding the result to that collector. The when dispatch runs per
 * value and keeps no state beyond the two constructor properties, so one instance can serve any
 * flow whose element type matches its branch. Map branches emit exactly once per input, while
 * filter branches emit the same value or nothing. The secondary constructor pins the branch that
 * reads a session id from DataStore preferences.
 */
package com.telritra

import android.content.Intent

import androidx.activity.ComponentActivity
import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import androidx.datastore.preferences.core.MutablePreferences
import androidx.lifecycle.Lifecycle

import coil3.network.HttpException

import com.arkivanov.essenty.lifecycle.Lifecycle as EssentyLifecycle
import com.google.firebase.sessions.FirebaseSessionsData
import com.google.firebase.sessions.SessionDatastoreImpl

import java.lang.ref.WeakReference

import kotlin.text.getBestName

import kotlinx.coroutines.flow.FlowCollector

import org.evbelix.salaat.adhanlist.AdhanListContent
import org.evbelix.salaat.data.UserProperty
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.db.UserLocation
import org.evbelix.salaat.events.adhan.DeviceOrientation
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.Status
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.AsrMathhab
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.DayPrayers

/**
 * Shared collector for many map/filter flow operators; [classId] selects which
 * transformation is applied before forwarding to [collector].
 */
class TelritraSpecialMapCollector(
    val collector: FlowCollector<Any?>,
    val classId: Int,
) : FlowCollector<Any?> {

    /**
     * The impl argument is ignored; it only selects classId 2, the MutablePreferences branch.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(collector: FlowCollector<Any?>, impl: SessionDatastoreImpl) : this(collector, 2)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Each branch casts value to the type it expects, so a mismatched element throws
        // ClassCastException before anything reaches collector.
        when (classId) {
            0 -> collector.emit(Unit)
            1 -> {
                // ReadException is checked first so its stored cause is rethrown as-is. Data
                // forwards its value, Final or UnInitialized raise IllegalStateException, and any
                // other State raises HttpException.
                val state = value as State<*>
                if (state is ReadException) {
                    throw state.readException
                }
                if (state !is Data) {
                    if (state is Final || state is UnInitialized) {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    throw HttpException(18, 0.toByte())
                }
                collector.emit(state.value)
            }
            2 -> {
                val preferences = value as MutablePreferences
                // Preferences indexing returns null for an absent key, so a missing session id
                // yields FirebaseSessionsData holding null rather than an error.
                collector.emit(FirebaseSessionsData(preferences[SessionDatastoreImpl.FirebaseSessionDataKeys.SESSION_ID]))
            }
            3 -> {
                // In androidx ordering only DESTROYED sits below INITIALIZED, so this drops
                // activities whose registry has been destroyed and passes every other state.
                if ((value as ComponentActivity).lifecycleRegistry.state >= Lifecycle.State.INITIALIZED) {
                    collector.emit(value)
                }
            }
            // Emits the referent, which is null once it has been cleared; unlike branch 5, null is
            // not filtered out here.
            4 -> collector.emit((value as WeakReference<*>).get())
            5 -> {
                if (value != null) {
                    collector.emit(value)
                }
            }
            6 -> {
                // Branches 6, 24 and the else branch behave the same way: only true passes, and
                // false is dropped.
                if (value as Boolean) {
                    collector.emit(value)
                }
            }
            7 -> {
                // Only index 0 is read, so an empty array throws ArrayIndexOutOfBoundsException
                // and any later elements are ignored.
                val location = (value as Array<*>)[0] as Location
                collector.emit(location)
            }
            8 -> {
                // Branches 8, 19 and 23 are identical: any Resource whose status is not SUCCESS is
                // dropped.
                if ((value as Resource<*>).status == Status.SUCCESS) {
                    collector.emit(value)
                }
            }
            9 -> collector.emit((value as AdhanListContent).adhans.toList())
            10 -> {
                // Content with exactly one adhan is dropped; lists of zero or two or more entries
                // pass.
                if ((value as AdhanListContent).adhans.size != 1) {
                    collector.emit(value)
                }
            }
            11 -> collector.emit(UserProperty("language", value as String))
            12 -> collector.emit(UserProperty("location", (value as Location).name))
            13 -> collector.emit(UserProperty("country", (value as Location).countryCode))
            14 -> collector.emit(UserProperty("calculation_method", (value as CalculationMethod).name))
            15 -> collector.emit(UserProperty("asr_mathhab", (value as AsrMathhab).name))
            16 -> {
                val pair = value as Pair<*, *>
                val first = pair.first as Boolean
                val second = pair.second as Boolean
                // Example: (true, false) emits null, and null is forwarded rather than skipped,
                // while (false, true) emits a property whose value is "true".
                val property = if (first) null else UserProperty("network_measurements", second.toString())
                collector.emit(property)
            }
            17 -> collector.emit(getBestName(value as Location))
            // The list is mapped one date per DayPrayers in order, so an empty list emits an empty
            // list.
            18 -> collector.emit((value as List<DayPrayers>).map { it.date })
            19 -> {
                if ((value as Resource<*>).status == Status.SUCCESS) {
                    collector.emit(value)
                }
            }
            // The non-null assertion throws NullPointerException when the Resource carries no
            // data.
            20 -> collector.emit((value as Resource<*>).data!!)
            21 -> {
                // Copies UserLocation fields into a Location, combining latitude and longitude
                // into a single Coordinates value.
                val location = value as UserLocation
                collector.emit(
                    Location(
                        location.name,
                        Coordinates(location.latitude, location.longitude), location.altitude,
                        location.countryCode, location.localizedName, location.localizedCountry,
                        location.zoneId,
                    )
                )
            }
            22 -> {
                // Applies the same field mapping as branch 21 to each element; an empty list emits
                // an empty list.
                collector.emit(
                    (value as List<UserLocation>).map { location ->
                        Location(
                            location.name,
                            Coordinates(location.latitude, location.longitude), location.altitude,
                            location.countryCode, location.localizedName, location.localizedCountry,
                            location.zoneId,
                        )
                    }
                )
            }
            23 -> {
                if ((value as Resource<*>).status == Status.SUCCESS) {
                    collector.emit(value)
                }
            }
            24 -> {
                if (value as Boolean) {
                    collector.emit(value)
                }
            }
            // Emits true for STARTED and any Essenty state ordered after it, and false otherwise.
            25 -> collector.emit((value as EssentyLifecycle.State) >= EssentyLifecycle.State.STARTED)
            26 -> {
                val state = value as IMediaPlayer.State
                // Only these three player states pass; every other state is dropped.
                if (state == IMediaPlayer.State.COMPLETED || state == IMediaPlayer.State.FAILED ||
                    state == IMediaPlayer.State.STOPPED
                ) {
                    collector.emit(value)
                }
            }
            27 -> {
                if (value as DeviceOrientation == DeviceOrientation.FaceDown) {
                    collector.emit(value)
                }
            }
            28 -> {
                // A null action fails the string equality, so such intents are dropped.
                if ((value as Intent).action == "android.media.VOLUME_CHANGED_ACTION") {
                    collector.emit(value)
                }
            }
            else -> {
                // Any classId outside 0 to 28, negative ones included, ends here and requires a
                // Boolean value.
                if (value as Boolean) {
                    collector.emit(value)
                }
            }
        }
    }
}
