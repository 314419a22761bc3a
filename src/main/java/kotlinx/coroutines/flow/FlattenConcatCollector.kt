/*
 * Passes each upstream value through one fixed branch, chosen by classId, and sends the result to
 * the wrapped downstream collector. Most branches are filters that forward the value unchanged
 * only when a condition holds. Others unwrap or convert the value, and a few throw instead. Each
 * branch casts value without a check, so an upstream of the wrong element type fails with
 * ClassCastException during emit. Any classId outside 0 to 28 falls to the Boolean filter, so it
 * behaves like cases 6 and 23.
 */
package kotlinx.coroutines.flow

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference
import okio.Utf8
import org.evbelix.salaat.adhanlist.AdhanListContent
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.db.UserLocation
import org.evbelix.salaat.events.adhan.DeviceOrientation
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.Status
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.DayPrayers

/**
 * Shared collector for several flow operators; [classId] selects which filter or
 * mapping is applied before forwarding to [collector].
 */
class FlattenConcatCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (classId) {
            // The cast makes this call resolve to the Flow overload below, which splices every
            // element of the inner flow into the downstream before returning, so inner flows are
            // concatenated in arrival order.
            0 -> emit(value as Flow<Any?>)
            1 -> if ((value as Map<*, *>).isNotEmpty()) collector.emit(value)
            // Data is unwrapped to its value; ReadException and Final rethrow their stored
            // exceptions and end collection, and UnInitialized raises IllegalStateException.
            2 -> when (val state = value as State<Any?>) {
                is ReadException -> throw state.readException
                is Final -> throw state.finalException
                is Data -> collector.emit(state.value)
                is UnInitialized -> error(
                    "This is a bug in DataStore. Please file a bug at: " +
                        "https://issuetracker.google.com/issues/new?component=907884&template=1466542",
                )
            }

            // Lifecycle states order DESTROYED below INITIALIZED, so only activities that are not
            // yet destroyed pass.
            3 -> if ((value as ComponentActivity).lifecycle.currentState >= Lifecycle.State.INITIALIZED) collector.emit(value)
            // A cleared reference emits null rather than being skipped.
            4 -> collector.emit((value as WeakReference<*>).get())
            5 -> if (value != null) collector.emit(value)
            6 -> if (value as Boolean) collector.emit(value)
            // An empty array throws IndexOutOfBoundsException, and a first element that is not a
            // Location throws ClassCastException.
            7 -> collector.emit((value as Array<*>)[0] as Location)
            8 -> if ((value as Resource<*>).status == Status.SUCCESS) collector.emit(value)
            9 -> collector.emit((value as Location).countryCode)
            10 -> {
                val content = value as AdhanListContent
                collector.emit(content.adhans.toList())
            }

            // Lists of exactly one adhan are dropped; empty lists and lists of two or more pass.
            11 -> if ((value as AdhanListContent).adhans.size != 1) {
                collector.emit(value)
            }

            // Pair(false, x) is forwarded whole, while Pair(true, x) is dropped.
            12 -> if (!(value as Pair<Boolean, *>).first) collector.emit(value)
            13 -> collector.emit((value as Pair<Boolean, *>).second)
            14 -> collector.emit(Utf8.getBestName(value as Location))
            15 -> collector.emit((value as List<DayPrayers>).map { it.date })
            16 -> if ((value as Resource<*>).status == Status.SUCCESS) collector.emit(value)
            // A Resource whose data is null throws NullPointerException here, and the same holds
            // for case 27.
            17 -> collector.emit((value as Resource<Location>).data!!)
            18 -> {
                val location = value as UserLocation
                collector.emit(
                    Location(
                        name = location.name,
                        coordinates = Coordinates(location.latitude, location.longitude),
                        altitude = location.altitude,
                        countryCode = location.countryCode,
                        localizedName = location.localizedName,
                        localizedCountry = location.localizedCountry,
                        zoneId = location.zoneId,
                    ),
                )
            }

            19 -> if ((value as Resource<*>).status == Status.SUCCESS) {
                collector.emit(value)
            }

            // Only the three listed states are forwarded; every other player state is dropped
            // silently.
            20 -> when (value as IMediaPlayer.State) {
                IMediaPlayer.State.COMPLETED, IMediaPlayer.State.FAILED, IMediaPlayer.State.STOPPED -> collector.emit(value)
                else -> {
                }
            }

            21 -> if ((value as DeviceOrientation) == DeviceOrientation.FaceDown) {
                collector.emit(value)
            }

            22 -> if ((value as Intent).action == "android.media.VOLUME_CHANGED_ACTION") {
                collector.emit(value)
            }

            23 -> if (value as Boolean) collector.emit(value)
            24 -> if ((value as Resource<*>).status == Status.SUCCESS) {
                collector.emit(value)
            }

            25 -> {
                val resource = value as Resource<*>
                // An ERROR resource ends collection with its stored error, or with
                // NullPointerException if that error is null; all other statuses are forwarded
                // unchanged.
                if (resource.status == Status.ERROR) {
                    throw resource.error!!
                } else {
                    collector.emit(value)
                }
            }
            26 -> if ((value as Resource<*>).status == Status.SUCCESS) collector.emit(
                value,
            )
            27 -> collector.emit((value as Resource<*>).data!!)
            28 -> if ((value as ArrayDeque<*>).isNotEmpty()) collector.emit(value)
            else -> if (value as Boolean) collector.emit(value)
        }
    }

    /**
     * emitAll collects the given flow in the caller's coroutine, so this returns only after the
     * inner flow completes.
     */
    suspend fun emit(value: Flow<Any?>) = collector.emitAll(value)
}
