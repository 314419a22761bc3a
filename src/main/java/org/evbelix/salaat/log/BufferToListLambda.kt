/*
 * Implements twelve small two-argument suspend functions in one class, picking the body by
 * classId: appending to a deque, migrating SharedPreferences entries into DataStore preferences,
 * applying Ktor DefaultRequest defaults to a request, merging adhan lists, and building UI, map
 * bounds and pair values. invoke makes a fresh instance for each call, copies the captured buffer
 * and the call's arguments into buffer and input, and runs invokeSuspend at once with a successful
 * Unit result. No body suspends, so each finishes within the call, and each first rethrows a
 * failed result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package org.evbelix.salaat.log

import androidx.datastore.migrations.SharedPreferencesView
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.huawei.location.LW
import com.raltatia.TsI
import com.raltatia.tpR
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.LOGGER
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.ParametersBuilderImpl
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import io.ktor.util.pipeline.PipelineContext
import java.time.format.FormatStyle
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.datetime.LocalDate
import org.evbelix.salaat.analytics.FirebaseAnalyticsReporter
import org.evbelix.salaat.companion.models.CompanionLanguageInfo
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.media.FileType
import org.evbelix.salaat.date.ClockProvider
import org.evbelix.salaat.date.format.DateTimeFormatter
import org.evbelix.salaat.date.format.applyLocale
import org.evbelix.salaat.date.hijrah.DateCalculator
import org.evbelix.salaat.geolocation.BackgroundLocationUpdateUseCase
import org.evbelix.salaat.maps.models.MapBounds
import org.evbelix.salaat.models.NumeralsSystem
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.NearbyMosque
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent
import org.evbelix.salaat.ui.main.today.DefaultTodayComponent

// Several suspend lambdas share this class; classId selects which body runs.
internal class BufferToListLambda : SuspendLambda, Function3<Any?, Any?, Continuation<Any?>, Any?> {
    /**
     * Fixed at construction; every instance made by invoke keeps the caller's id, so the copy runs
     * the same body.
     */
    private val classId: Int
    /**
     * Slots whose meaning depends on classId: buffer holds a value captured when the lambda was
     * made or, for some ids, one of the call's arguments, and input holds the other argument. For
     * example, id 0 keeps its ArrayDeque in buffer and the element in input.
     */
    var buffer: Any? = null
    var input: Any? = null

    /**
     * Used by invoke for ids whose two slots both come from the call's arguments; arity goes to
     * SuspendLambda unchanged.
     */
    constructor(arity: Int, continuation: Continuation<Any?>?, classId: Int) : super(arity, continuation) {
        this.classId = classId
    }

    /**
     * Used for ids that capture one value up front, such as the deque for id 0 or the
     * DefaultRequest for id 3; arity is fixed at 3.
     */
    constructor(buffer: Any?, continuation: Continuation<Any?>?, classId: Int) : super(3, continuation) {
        this.classId = classId
        this.buffer = buffer
    }

    /**
     * Only constructor for id 9: the date goes into input and the component into buffer, where
     * invokeSuspend reads them back with the same casts.
     */
    constructor(date: LocalDate, component: DefaultTodayComponent, continuation: Continuation<Any?>?) : super(3, continuation) {
        this.classId = 9
        this.input = date
        this.buffer = component
    }

    /**
     * Each call builds a new instance instead of reusing this one, so two calls don't overwrite
     * each other's slots; the captured buffer is carried across for ids 0, 2, 3 and 6.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Continuation<Any?>): Any? {
        when (classId) {
            0 -> {
                // p1 is ignored here; only the second argument is appended.
                val lambda = BufferToListLambda(buffer, p3, 0)
                lambda.input = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
            1 -> {
                val lambda = BufferToListLambda(3, p3, 1)
                lambda.input = p1
                lambda.buffer = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
            2 -> {
                val lambda = BufferToListLambda(buffer, p3, 2)
                lambda.input = p2
                // Ids 2, 3 and 6 discard the body's return value and always give Unit.
                lambda.invokeSuspend(Result.success(Unit))
                return Unit
            }
            3 -> {
                val lambda = BufferToListLambda(buffer, p3, 3)
                // Only the first argument, the pipeline context, is used.
                lambda.input = p1
                lambda.invokeSuspend(Result.success(Unit))
                return Unit
            }
            4 -> {
                val lambda = BufferToListLambda(3, p3, 4)
                lambda.input = p1
                lambda.buffer = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
            5 -> {
                val lambda = BufferToListLambda(3, p3, 5)
                lambda.input = p1
                lambda.buffer = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
            6 -> {
                val lambda = BufferToListLambda(buffer, p3, 6)
                lambda.input = p2
                lambda.invokeSuspend(Result.success(Unit))
                return Unit
            }
            7 -> {
                val lambda = BufferToListLambda(3, p3, 7)
                lambda.input = p1
                lambda.buffer = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
            8 -> {
                val lambda = BufferToListLambda(3, p3, 8)
                lambda.input = p1
                lambda.buffer = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
            9 -> {
                // input and buffer here are the values given to the date constructor, copied into
                // the new instance.
                return BufferToListLambda(input as LocalDate, buffer as DefaultTodayComponent, p3)
                    .invokeSuspend(Result.success(Unit))
            }
            10 -> {
                val lambda = BufferToListLambda(3, p3, 10)
                lambda.input = p1
                lambda.buffer = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
            else -> {
                // Unlike the other ids, the first argument goes into buffer and the second into
                // input; any unknown classId also ends here and the copy gets 11.
                val lambda = BufferToListLambda(3, p3, 11)
                lambda.buffer = p1
                lambda.input = p2
                return lambda.invokeSuspend(Result.success(Unit))
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (classId) {
            0 -> {
                val element = input
                result.getOrThrow()
                // The same deque is changed and returned, so with [a] and element b the caller
                // gets that deque now holding [a, b].
                val deque = buffer as ArrayDeque<Any?>
                deque.addLast(element)
                return deque
            }
            1 -> {
                result.getOrThrow()
                val view = input as SharedPreferencesView
                val preferences = buffer as MutablePreferences
                // Keys already present in DataStore are collected so their stored values win over
                // the SharedPreferences ones.
                val currentKeys = preferences.asMap().keys.map { it.name }
                // A null keySet means every SharedPreferences key is taken; set values are copied
                // with toSet so the result holds its own sets.
                val sharedPreferences = view.prefs.all
                    .filter { (key, _) -> view.keySet?.contains(key) ?: true }
                    .mapValues { (_, value) -> if (value is Set<*>) value.toSet() else value }
                // Example: SharedPreferences {a=1, b="x"} with DataStore already holding a
                // migrates only b.
                val migrated = sharedPreferences.filter { (key, _) -> !currentKeys.contains(key) }
                // The working copy is built from a copy of the current map, so the incoming
                // preferences object is left unchanged.
                val mutablePreferences = MutablePreferences(preferences.asMap().toMutableMap(), false)
                for ((key, value) in migrated) {
                    // Values of any other type match no branch and are dropped.
                    when (value) {
                        is Boolean -> mutablePreferences.setUnchecked(Preferences.Key<Boolean>(key), value)
                        is Float -> mutablePreferences.setUnchecked(Preferences.Key<Float>(key), value)
                        is Int -> mutablePreferences.setUnchecked(Preferences.Key<Int>(key), value)
                        is Long -> mutablePreferences.setUnchecked(longPreferencesKey(key), value)
                        is String -> mutablePreferences.setUnchecked(Preferences.Key<String>(key), value)
                        is Set<*> -> mutablePreferences.setUnchecked(stringSetPreferencesKey(key), value as Set<String>)
                    }
                }
                // The result is rebuilt with true as the second argument, unlike the working copy
                // built with false.
                return MutablePreferences(mutablePreferences.asMap().toMutableMap(), true)
            }
            2 -> {
                val response = input as HttpResponse
                result.getOrThrow()
                response.headers["x-telritra-document-updated-at"]?.toDoubleOrNull()
                return Unit
            }
            3 -> {
                val context = input as PipelineContext<Any, HttpRequestBuilder>
                result.getOrThrow()
                // Captured before any merging, only for the trace message at the end.
                val originalUrlString = context.context.url.toString()
                val builder = DefaultRequest.DefaultRequestBuilder()
                val request = buffer as DefaultRequest
                val requestBuilder = context.context
                val requestHeaders = requestBuilder.headers
                val defaultHeaders = builder.headers
                LW.appendAll(defaultHeaders, requestHeaders)
                val headerValues = defaultHeaders.F as MutableMap<String, List<String>>
                // Snapshot of the headers before the configuration block runs, used below to
                // restore or combine what the block changed.
                val headersBeforeBlock = defaultHeaders.build()
                // Applies the configuration block held by the DefaultRequest instance to the fresh
                // builder.
                request.block(builder)
                // A header the block removed is restored from the snapshot. A changed one, other
                // than Cookie, ends up as the snapshot values followed by the block's values not
                // among them: snapshot Accept [json] with block result [xml] gives [json, xml].
                for ((key, value) in headersBeforeBlock.entries()) {
                    val all = defaultHeaders.getAll(key)
                    if (all == null) {
                        defaultHeaders.appendAll(key, value)
                        continue
                    }
                    if (all != value) {
                        HttpHeaders.UnsafeHeadersList
                        // Cookie values are left exactly as the block set them.
                        if (key == "Cookie") {
                            continue
                        }
                        headerValues.remove(key)
                        defaultHeaders.appendAll(key, value)
                        val currentValues = headerValues[key]
                        val currentSet = if (currentValues != null) currentValues.toSet() else emptySet()
                        defaultHeaders.appendAll(key, all.filter { !currentSet.contains(it) })
                    }
                }
                // Built after the block so its URL settings are included.
                val defaultUrl = builder.url.build()
                DefaultRequest.Plugin
                val requestUrl = requestBuilder.url
                // A missing protocol on the request is taken from the default URL even when the
                // request has its own host.
                if (requestUrl.protocolOrNull == null) {
                    requestUrl.protocolOrNull = defaultUrl.protocolOrNull
                }
                // Only a request without a host is merged with the default URL; one with a host
                // keeps its own URL apart from the protocol.
                if (requestUrl.host.isEmpty()) {
                    val mergedUrl = URLBuilder()
                    mergedUrl.takeFrom(defaultUrl)
                    mergedUrl.protocolOrNull = requestUrl.protocolOrNull
                    // Port 0 means the request set none, so the default's port stays.
                    val port = requestUrl.port
                    if (port != 0) {
                        mergedUrl.port = port
                    }
                    var pathSegments = mergedUrl.encodedPathSegments
                    val requestSegments = requestUrl.encodedPathSegments
                    // An absolute request path (first segment empty) or an empty default path
                    // replaces the path outright; otherwise the default's last segment is dropped
                    // and the request's segments follow. Example: default [api, v1, ""] with
                    // request [users] gives [api, v1, users], while default [api, v1] gives [api,
                    // users].
                    if (requestSegments.isNotEmpty()) {
                        pathSegments = if (pathSegments.isEmpty() || requestSegments.first().isEmpty()) {
                            requestSegments
                        } else {
                            buildList(pathSegments.size + requestSegments.size - 1) {
                                for (index in 0 until pathSegments.size - 1) {
                                    add(pathSegments[index])
                                }
                                addAll(requestSegments)
                            }
                        }
                    }
                    mergedUrl.encodedPathSegments = pathSegments
                    // An empty request fragment keeps the default's fragment.
                    if (requestUrl.encodedFragment.isNotEmpty()) {
                        mergedUrl.encodedFragment = requestUrl.encodedFragment
                    }
                    // Copy of the default query parameters, taken before the request's parameters
                    // replace them on the merged URL.
                    val defaultParameters: tpR = ParametersBuilderImpl(19)
                    LW.appendAll(defaultParameters, mergedUrl.encodedParameters)
                    val encodedParameters = requestUrl.encodedParameters
                    mergedUrl.encodedParameters = encodedParameters
                    mergedUrl.parameters = TsI(encodedParameters)
                    // Default parameters are added only for names the request lacks: default
                    // lang=en&v=1 with request v=2 gives v=2&lang=en.
                    for ((key, value) in defaultParameters.entries()) {
                        if (!mergedUrl.encodedParameters.contains(key)) {
                            mergedUrl.encodedParameters.appendAll(key, value)
                        }
                    }
                    // Writes the merged URL back into the request's own URL builder.
                    requestUrl.takeFrom(mergedUrl)
                }
                val attributes = builder.attributes
                // Default attributes fill in only keys the request hasn't set.
                for (key in attributes.allKeys) {
                    if (!requestBuilder.attributes.contains(key)) {
                        requestBuilder.attributes.put(key as AttributeKey<Any>, attributes[key])
                    }
                }
                // The request's headers are replaced as a whole by the merged set built above.
                requestBuilder.headers.clear()
                requestBuilder.headers.appendAll(defaultHeaders.build())
                LOGGER.trace("Applied DefaultRequest to $originalUrlString. New url: ${requestBuilder.url}")
                return Unit
            }
            4 -> {
                val adhans = input as List<Adhan>
                val otherAdhans = buffer as List<Adhan>
                result.getOrThrow()
                // Example: downloaded ids [3] and other adhans with ids 3 and 5 give the first
                // list plus the id-5 entry.
                val downloaded = adhans.filter { it.fileType is FileType.Downloaded }
                // Entries of the second list are read as Downloadable; when nothing is downloaded,
                // none returns true without evaluating that cast, so all are kept.
                val remaining = otherAdhans.filter { adhan ->
                    downloaded.none {
                        (it.fileType as FileType.Downloaded).id == (adhan.fileType as FileType.Downloadable).id
                    }
                }
                // The first list keeps its order and comes first.
                return adhans + remaining
            }
            5 -> {
                val language = input as String
                val system = buffer as NumeralsSystem
                result.getOrThrow()
                // The flag is true only for the Hindu numerals system.
                return CompanionLanguageInfo(language, system == NumeralsSystem.Hindu)
            }
            6 -> {
                val e = input as Throwable
                result.getOrThrow()
                val useCase = buffer as BackgroundLocationUpdateUseCase
                val priority = LogPriority.ERROR
                val logger = Logger.logger
                val tag = useCase.outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
                // The message is logged only when the logger accepts ERROR, but the analytics
                // report below happens either way.
                if (logger.isLoggable(priority)) {
                    logger.log(tag, priority, "Geocoding location failed\n" + e.stackTraceToString())
                }
                (useCase.analyticsReporter as FirebaseAnalyticsReporter).reportError(e)
                return Unit
            }
            7 -> {
                val mosques = input as List<NearbyMosquesComponent.MosqueUiModel>
                val coordinates = buffer as Coordinates
                result.getOrThrow()
                // The given coordinates come after the mosque positions, so with no mosques the
                // bounds cover only that point.
                val positions = mosques.map { it.mosque.position } + coordinates
                return MapBounds(positions, 10)
            }
            8 -> {
                val resource = input as Resource<*>
                val mosque = buffer as NearbyMosque?
                result.getOrThrow()
                // Branches follow the declaration order of the status enum: 0 loaded, 1 error, 2
                // loading; reordering that enum changes which state is built.
                return when (resource.status.ordinal) {
                    // Loaded needs non-null data; null data in this state throws.
                    0 -> NearbyMosquesComponent.MosquesState.Loaded(
                        resource.data!! as List<NearbyMosquesComponent.MosqueUiModel>,
                        mosque,
                    )
                    1 -> NearbyMosquesComponent.MosquesState.Error()
                    2 -> NearbyMosquesComponent.MosquesState.Loading
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            9 -> {
                result.getOrThrow()
                val component = buffer as DefaultTodayComponent
                val date = input as LocalDate
                // isToday compares against the clock provider's current date.
                val isToday = date == (component.clockProvider as ClockProvider).today()
                val formatter = component.dateTimeFormatter
                val locale = (formatter as DateTimeFormatter).locale
                // The Gregorian date uses the platform's long localized style in the formatter's
                // locale, while the Hijri date goes through the app's own formatter.
                val dateFormatter = java.time.format.DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
                val gregorianDate = applyLocale(locale, dateFormatter).format(date.value)
                val hijriDate = formatter.format((component.dateCalculator as DateCalculator).convertToHijri(date))
                return DefaultTodayComponent.DateInfo(gregorianDate, hijriDate, isToday)
            }
            10 -> {
                val list = input as List<*>
                val text = buffer as String
                result.getOrThrow()
                return Pair(list, text)
            }
            else -> {
                // Pairs the previous pair's second element with the new value: previous (a, b) and
                // value c give (b, c), and a null previous gives (null, c).
                val pair = buffer as Pair<*, *>?
                val value = input
                result.getOrThrow()
                return Pair(pair?.second, value)
            }
        }
    }
}
