/*
 * A collection of pipeline, flow and UI helpers. The Ktor helpers either pass a rewritten subject
 * on with proceedWith or return early, which leaves the subject as it was. The app helpers are
 * FlowCollector extensions that forward values from other flows or compute and emit a single
 * value; a few suspend functions return a value or update state instead. The class has no fields,
 * so every method depends only on its arguments. Nothing here calls another member, so they can be
 * called in any order.
 */
package io.ktor.client

import androidx.compose.foundation.gestures.AnchoredDragScope
import androidx.compose.foundation.gestures.AnchoredDraggableNode
import io.ktor.client.call.HttpClientCall
import io.ktor.client.call.save
import io.ktor.client.plugins.ALLOWED_FOR_REDIRECT
import io.ktor.client.plugins.LOGGER
import io.ktor.client.plugins.RESPONSE_BODY_SAVED
import io.ktor.client.plugins.SKIP_SAVE_BODY
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.TransformResponseBodyContext
import io.ktor.client.plugins.handleCall
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.http.content.NullBody
import io.ktor.util.pipeline.PipelineContext
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import org.evbelix.salaat.models.location.Location

public class HttpClient2 {

    /**
     * Runs the client's receive pipeline on the current response and stores the result back on the
     * call before proceeding, so later stages see the processed response instead of the raw one.
     */
    public suspend fun handleReceive(
        client: HttpClient,
        context: PipelineContext<Any, Any>,
        call: Any,
    ) {
        // Any subject other than an HttpClientCall stops the pipeline with an
        // IllegalStateException whose message names the value and its class.
        if (call !is HttpClientCall) {
            error("Error: HttpClientCall expected, but found $call(${call::class}).")
        }
        call.response = client.receivePipeline.execute(Unit, call.response)
        context.proceedWith(call)
    }

    internal suspend fun handleDrag(
        anchoredDragScope: AnchoredDragScope,
        node: AnchoredDraggableNode<*>,
        dragStart: suspend (onDelta: (Float) -> Unit) -> Unit
    ) {
        // Each delta is applied on top of the node's current offset, so it is relative rather than
        // absolute: with an offset of 100 and a delta of -12, the call is dragTo(88).
        // requireOffset fails if the state has no offset yet.
        dragStart { delta -> anchoredDragScope.dragTo(node.state.requireOffset() + delta) }
    }

    private suspend fun handleResponse(
        context: PipelineContext<Any, HttpResponse>,
        response: HttpResponse,
        transform: suspend (call: HttpResponse) -> HttpResponse?,
    ) {
        // A null result from transform returns without calling proceedWith, so the pipeline keeps
        // the original response.
        val newResponse = transform(response) ?: return
        context.proceedWith(newResponse)
    }

    /**
     * Replaces a streamed response with one whose body has been read into memory, unless the call
     * is marked to skip saving.
     */
    private suspend fun saveBody(
        context: PipelineContext<Any, Any>,
        response: HttpResponse
    ) {
        val call = response.call
        val attributes = call.attributes
        if (attributes.contains(SKIP_SAVE_BODY)) {
            if (LOGGER.isTraceEnabled) {
                LOGGER.trace("Skipping body saving for ${call.request.url}")
            }
            return
        }

        // On failure, the original channel is cancelled so it is not left open, and the original
        // cause is rethrown. A failure while cancelling is only logged, so it cannot hide that
        // cause.
        val newResponse = try {
            if (LOGGER.isTraceEnabled) {
                LOGGER.trace("Saving body for ${call.request.url}")
            }
            val newCall = call.save()
            newCall.response
        } catch (cause: Throwable) {
            runCatching { response.rawContent.cancel() }.exceptionOrNull()?.let {
                LOGGER.debug("Failed to cancel response body", it)
            }
            throw cause
        }
        // After a successful save, the original raw channel is no longer needed and is cancelled.
        // An error during cancellation is logged at debug level and does not fail the call.
        try {
            response.rawContent.cancel()
        } catch (cause: Throwable) {
            LOGGER.debug("Failed to cancel response body", cause)
        }
        // The marker goes into the call's attributes before the saved response is passed down the
        // pipeline.
        attributes.put(RESPONSE_BODY_SAVED, Unit)
        context.proceedWith(newResponse)
    }

    private suspend fun redirect(
        sender: Send.Sender,
        request: HttpRequestBuilder,
        plugin: ClientPluginBuilder<*>,
    ): HttpClientCall {
        val call = sender.proceed(request)
        // Calls whose request method is not in ALLOWED_FOR_REDIRECT are returned as-is. Only the
        // remaining methods are handed to handleCall with the plugin's client.
        if (!ALLOWED_FOR_REDIRECT.contains(call.request.method)) return call
        return sender.handleCall(request, call, plugin.client)
    }

    private suspend fun transformBody(
        context: PipelineContext<Any, Any>,
        transform: suspend (
            context: TransformResponseBodyContext,
            response: HttpResponse,
            body: Any,
            typeInfo: TypeInfo
        ) -> Any?,
    ) {
        var responseContainer = context.subject as HttpResponseContainer
        val expectedType = responseContainer.expectedType
        var body = responseContainer.response

        // Only a raw ByteReadChannel body is transformed. A body that an earlier stage already
        // converted passes through untouched.
        if (body !is ByteReadChannel) return

        // A null result from transform means it declined, and the container is left for the next
        // transformer.
        body = transform(
            TransformResponseBodyContext(),
            (context.context as HttpClientCall).response,
            body,
            expectedType
        ) ?: return

        // The result must be an instance of the expected type, with NullBody exempt. For example,
        // an expected String with a returned Int fails here with an IllegalStateException.
        if (body !is NullBody && !expectedType.type.isInstance(body)) {
            error("transformResponseBody returned $body but expected value of type $expectedType")
        }
        responseContainer = HttpResponseContainer(expectedType, body)
        context.proceedWith(responseContainer)
    }

    private suspend fun FlowCollector<Any?>.forwardEmit(
        value: Any?,
        transform: suspend (Any?) -> Any?
    ) {
        emit(transform(value))
    }

    /**
     * args must hold at least five elements. Only indices 0 to 4 are passed to sync, and any extra
     * elements are ignored.
     */
    private suspend fun FlowCollector<Any?>.forwardSync(
        args: Array<Any?>,
        sync: suspend (Any?, Any?, Any?, Any?, Any?) -> Any?
    ) {
        emit(sync(args[0], args[1], args[2], args[3], args[4]))
    }

    /**
     * Forwards every value the geocoder emits for the location's position, passing the previous
     * address along with it.
     */
    private suspend fun FlowCollector<Any?>.geocodeAndEmit(
        pair: Pair<String?, Location>,
        settings: org.evbelix.salaat.SettingsWatcher
    ) {
        val (prevAddress, location) = pair
        emitAll(
            settings.geocoder.geocode(
                location.position,
                prevAddress
            )
        )
    }

    private suspend fun FlowCollector<Any?>.observeRemoteConfig(
        provider: org.evbelix.salaat.data.IRemoteConfigProvider
    ) {
        val updates: Flow<Any?> = provider.observeChanges()
        // Each change notification triggers a fresh fetch. An upstream error becomes one null
        // value, after which the flow completes. Repeated equal results are suppressed: fetches
        // yielding A, A, B emit only A, B.
        emitAll(
            updates
                .map { provider.fetchOnceOrNull() }
                .catch { emit(null) }
                .distinctUntilChanged()
        )
    }

    /**
     * The provider is chosen once, when this is called. A later change to useFlagsFmith does not
     * switch the source of an already running collection.
     */
    private suspend fun FlowCollector<Any?>.observeFlagsOrFirebase(
        provider: org.evbelix.salaat.remoteconfig.MobileRemoteConfigProvider,
        useFlagsFmith: Boolean?
    ) {
        // Only an explicit true selects Telritra, and both null and false use Firebase. Errors
        // are swallowed and the flow just completes.
        emitAll(
            (if (useFlagsFmith == true)
                provider.telritraRemoteConfigProvider.value.observeChanges()
            else provider.firebaseRemoteConfigProvider.observeChanges())
                .catch { }
        )
    }

    private suspend fun calendarPrayerTimes(
        calendarComponent: org.evbelix.salaat.ui.calendar.DefaultCalendarPrayerTimesComponent,
        date: kotlinx.datetime.LocalDate,
        location: Location
    ): Pair<kotlinx.datetime.LocalDate, Map<org.evbelix.salaat.models.prayertimes.PrayerId, String>> {
        val times = calendarComponent.calculationProvider
            .getPrayerTimes(date, location)
        // Takes the first six PrayerId values in declaration order and maps each one to its
        // formatted time. This throws if PrayerId has fewer than six entries.
        val mapped = (0..5)
            .associate { index ->
                org.evbelix.salaat.models.prayertimes.PrayerId.values()[index] to
                    calendarComponent.dateTimeFormatter.format(
                        times.get(org.evbelix.salaat.models.prayertimes.PrayerId.values()[index])
                            .time
                    )
            }
        return date to mapped
    }

    /**
     * Turns a resource status into map states. SUCCESS emits pairs of a state and resource.data
     * for as long as the merged flows run, while ERROR and LOADING each emit a single bare
     * MapState.
     */
    private suspend fun FlowCollector<Any?>.nearbyMosques(
        component: org.evbelix.salaat.ui.main.mosques.DefaultNearbyMosquesComponent,
        resource: org.evbelix.salaat.models.Resource
    ) {
        when (resource.status) {
            org.evbelix.salaat.models.Status.SUCCESS -> {
                // Null mosque lists are dropped. combine emits nothing until both mosques and
                // currentLocation have produced a value.
                val mosquesFlow = component.mosques
                    .map { it }
                    .filterNotNull()
                    .combine(component.currentLocation) { mosques, location ->
                        org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MapState.Success(
                            mosques,
                            location
                        ) as org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MapState
                    }
                // A null selection still emits a Success, with an empty list and a null selected
                // mosque.
                val selectedMosqueFlow = component.selectedMosque
                    .map { it }
                    .combine(component.currentLocation) { selectedMosque, currentLocation ->
                        selectedMosque to currentLocation
                    }
                    .map { (selectedMosque, currentLocation) ->
                        org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MapState.Success(
                            listOfNotNull(selectedMosque),
                            currentLocation,
                            selectedMosque
                        ) as org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MapState
                    }
                // Null directions states are filtered out, so this flow emits only while
                // directions exist.
                val directionsFlow = component.directionsState
                    .map { state ->
                        state?.let {
                            org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MapState.Directions(
                                destination = it.destination,
                                distance = it.distance,
                                duration = it.duration,
                                isFollowingRoute = it.isFollowingRoute,
                                currentLocation = it.currentLocation
                            ) as org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MapState
                        }
                    }
                    .filterNotNull()

                // merge interleaves the three flows in the order their values arrive. This call
                // suspends until all three complete.
                emitAll(
                    merge(mosquesFlow, selectedMosqueFlow, directionsFlow)
                        .map { state -> state to resource.data }
                )
            }

            org.evbelix.salaat.models.Status.ERROR -> {
                // resource.error must be non-null for an ERROR status, otherwise the !! throws.
                // The message is chosen by exception type and by the screen's language.
                val errorMessage = resource.error!!.let { error ->
                    when (error) {
                        is org.evbelix.salaat.data.location.LocationPermissionDeniedException -> {
                            // Any language other than the three listed gets the French text.
                            when (component.translationProvider.getStrings().nearbyMosquesScreen.languageId) {
                                org.evbelix.salaat.i18n.LanguageId.ARABIC -> "تم رفض إذن الموقع"
                                org.evbelix.salaat.i18n.LanguageId.ENGLISH -> "Location permission denied"
                                org.evbelix.salaat.i18n.LanguageId.SPANISH -> "Permiso de ubicación denegado"
                                else -> "Autorisation de localisation refusée"
                            }
                        }

                        is org.evbelix.salaat.data.location.LocationSettingsDisabledException -> {
                            when (component.translationProvider.getStrings().nearbyMosquesScreen.languageId) {
                                org.evbelix.salaat.i18n.LanguageId.ARABIC -> "تم تعطيل خدمات الموقع"
                                org.evbelix.salaat.i18n.LanguageId.ENGLISH -> "Location services disabled"
                                org.evbelix.salaat.i18n.LanguageId.SPANISH -> "Servicios de ubicación desactivados"
                                else -> "Services de localisation désactivés"
                            }
                        }

                        else -> {
                            when (component.translationProvider.getStrings().nearbyMosquesScreen.languageId) {
                                org.evbelix.salaat.i18n.LanguageId.ARABIC -> "حدث خطأ أثناء تحميل المساجد"
                                org.evbelix.salaat.i18n.LanguageId.ENGLISH -> "An error occurred while loading the mosques"
                                org.evbelix.salaat.i18n.LanguageId.SPANISH -> "Se produjo un error al cargar las mezquitas"
                                else -> "Une erreur s'est produite lors du chargement des mosquées"
                            }
                        }
                    }
                }
                emit(
                    org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MapState.Error(
                        errorMessage
                    )
                )
            }

            // LOADING emits exactly one Loading state and returns.
            org.evbelix.salaat.models.Status.LOADING -> {
                emit(org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent.MapState.Loading)
            }
        }
    }

    private suspend fun FlowCollector<Any?>.qiblaLocation(
        component: org.evbelix.salaat.ui.main.qibla.DefaultQiblaComponent,
        isFailed: Boolean
    ) {
        // isFailed is passed unchanged to the location provider, and every update it emits is
        // forwarded.
        emitAll(component.locationProvider.observeLocationUpdates(isFailed))
    }

    /**
     * counters and the dhikr list are indexed in parallel by the same index. Both must have an
     * entry at index, or the lookups throw.
     */
    private suspend fun advanceDhikr(
        component: org.evbelix.salaat.ui.main.text.dhikr.reader.DefaultDhikrReaderComponent,
        counters: List<Int>,
        argsPair: Pair<Int, List<org.evbelix.salaat.models.text.Dhikr>>
    ) {
        val (index, list) = argsPair
        val isLast = index >= list.size - 1
        val current = list[index]
        val count = counters[index]

        // The reader advances only when the count exactly equals the required times and the item
        // is not the last one. For example, with index 2, five items, times 33 and count 33, after
        // a 300 ms pause currentIndex becomes 3. At index 4 nothing happens. The increment reads
        // currentIndex itself, not the index argument.
        if (!isLast && count == current.times) {
            delay(300)
            component.currentIndex.value = component.currentIndex.value + 1
        }
    }

    private suspend fun FlowCollector<Any?>.emitIfEnabled(
        enabled: Boolean,
        fallback: Flow<Any?>
    ) {
        // When disabled, an empty flow is emitted, so the call returns at once without emitting
        // anything.
        emitAll(if (enabled) fallback else kotlinx.coroutines.flow.emptyFlow())
    }
}
