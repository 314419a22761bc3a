/*
 * Packs many unrelated roles into one class, and classId is read only by toString. Its parse
 * methods turn an optional JSONObject into a config object, taking each key that is present and
 * falling back field by field to a supplied defaults instance. On JSONException they return the
 * defaults whole, or null for the endpoint parser. Two serializers write InnerTubeConfig and
 * HttpHeadLatencyEndpoint back out under the same keys. The class also acts as a Ktor plugin that
 * installs HttpCache into the send and receive pipelines, a Clock, a URL filter that admits
 * everything, and listeners that do nothing. The companion builds okio Paths, reads the Media3
 * version and decodes Base64.
 */
package com.raltatia

import android.telephony.NetworkRegistrationInfo
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import android.util.Base64

import androidx.media3.common.MediaLibraryInfo

import com.vorlonsoft.android.rate.DialogManager

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.api.`Send$install$1`
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.cache.storage.UnlimitedCacheStorage
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse
import io.ktor.util.AttributeKey
import io.ktor.util.pipeline.PipelineInterceptor

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Objects

import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.time.toKotlinInstant

import okio.Buffer
import okio.ByteString
import okio.Path
import okio.internal._Path

import org.json.JSONException
import org.json.JSONObject

// classId selects which role an instance plays.
@OptIn(ExperimentalTime::class)
internal class JsonConfigMapper2(
    val classId: Int
) : UrlFilter, TestEventListener, NetworkInfoProvider, TaskAction, DialogManager.Factory,
    HttpClientPlugin<TrafficKeyUtils, HttpCache>, Clock, CoroutineContext.Key<CoroutineContext.Element> {

    /**
     * Ignores source and keeps only classId.
     */
    constructor(classId: Int, source: Any?) : this(classId)

    /**
     * Fixes classId at 7; the date format built here is not kept, so it leaves no state behind.
     */
    constructor() : this(7) {
        SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US)
    }

    /**
     * Null input skips parsing and returns defaults unchanged; otherwise each helper result that
     * is null falls back to the matching defaults field.
     */
    fun parseInformationElementConfig(input: JSONObject?, defaults: InformationElementConfig): InformationElementConfig =
        if (input == null) defaults else try {
            InformationElementConfig(
                count = getInt(input, "count") ?: defaults.count,
                sameLocationIntervalMs = getLong(input, "same_location_interval_ms")
                    ?: defaults.sameLocationIntervalMs,
                enableInformationElements = getBoolean(input, "enable_information_elements")
                    ?: defaults.enableInformationElements,
                informationElementsCount = getInt(input, "information_elements_count")
                    ?: defaults.informationElementsCount,
                informationElementsByteLimit = getInt(input, "information_elements_byte_limit")
                    ?: defaults.informationElementsByteLimit
            )
        } catch (e: JSONException) {
            // A JSONException anywhere drops the values already read and returns defaults whole,
            // never a mix.
            defaults
        }

    fun parseSpeedTestConfig(input: JSONObject?, defaults: CommandOptions): CommandOptions =
        if (input == null) defaults else try {
            CommandOptions(
                url = getString(input, "test_url") ?: defaults.url,
                servers = input.optJSONArray("test_servers")?.let { getStringList(it) }
                    ?: defaults.servers,
                count = getInt(input, "test_count") ?: defaults.count,
                timeoutMs = getLong(input, "test_timeout_ms") ?: defaults.timeoutMs,
                sizeBytes = getInt(input, "test_size_bytes") ?: defaults.sizeBytes,
                periodMs = getInt(input, "test_period_ms") ?: defaults.periodMs,
                arguments = getString(input, "test_arguments") ?: defaults.arguments,
                tracerouteEnabled = getBoolean(input, "traceroute_enabled") ?: defaults.tracerouteEnabled,
                traceroutePeriodMs = getInt(input, "traceroute_test_period_ms") ?: defaults.traceroutePeriodMs,
                tracerouteNodeTimeoutMs = getInt(input, "traceroute_node_timeout_ms")
                    ?: defaults.tracerouteNodeTimeoutMs,
                tracerouteMaxHopCount = getInt(input, "traceroute_max_hop_count") ?: defaults.tracerouteMaxHopCount,
                tracerouteTestTimeoutMs = getInt(input, "traceroute_test_timeout_ms")
                    ?: defaults.tracerouteTestTimeoutMs,
                tracerouteTestCount = getInt(input, "traceroute_test_count") ?: defaults.tracerouteTestCount,
                tracerouteIpMaskCount = getInt(input, "traceroute_ip_mask_count") ?: defaults.tracerouteIpMaskCount,
                tracerouteIpv4Mask = getString(input, "traceroute_ipv4_mask") ?: defaults.tracerouteIpv4Mask,
                tracerouteIpv6Mask = getString(input, "traceroute_ipv6_mask") ?: defaults.tracerouteIpv6Mask,
                firstHopWifi = getInt(input, "traceroute_first_hop_wifi") ?: defaults.firstHopWifi,
                firstHopCellular = getInt(input, "traceroute_first_hop_cellular") ?: defaults.firstHopCellular,
                internalAddressWifi = getBoolean(input, "traceroute_internal_address_for_wifi_enabled")
                    ?: defaults.internalAddressWifi,
                internalAddressCellular = getBoolean(input, "traceroute_internal_address_for_cellular_enabled")
                    ?: defaults.internalAddressCellular,
                runOnResolvedIp = getBoolean(input, "traceroute_run_on_resolved_ip_address")
                    ?: defaults.runOnResolvedIp,
                continueOnDuplicateHops = getBoolean(input, "traceroute_continue_on_duplicate_hops")
                    ?: defaults.continueOnDuplicateHops
            )
        } catch (e: JSONException) {
            defaults
        }

    fun parseCheckConfig(input: JSONObject?, defaults: NetworkRestrictionsConfig): NetworkRestrictionsConfig =
        if (input == null) defaults else try {
            NetworkRestrictionsConfig(
                checkAfterMs = input.optLong("check_after_ms", defaults.checkAfterMs),
                checkDetailedStateConnected = input.optBoolean(
                    "check_detailed_state_connected",
                    defaults.checkDetailedStateConnected
                ),
                checkResponseCode = input.optBoolean("check_response_code", defaults.checkResponseCode)
            )
        } catch (e: JSONException) {
            defaults
        }

    fun parseInnerTubeConfig(input: JSONObject?, defaults: InnerTubeConfig): InnerTubeConfig =
        if (input == null) defaults else try {
            InnerTubeConfig(
                url = getString(input, "url") ?: defaults.url,
                key = getString(input, "key") ?: defaults.key,
                clientName = getString(input, "client_name") ?: defaults.clientName,
                clientVersion = getString(input, "client_version") ?: defaults.clientVersion,
                userAgent = getString(input, "user_agent") ?: defaults.userAgent
            )
        } catch (e: JSONException) {
            // Unlike the other config parsers, this one logs the failing input before falling back
            // to defaults.
            TrafficKeyUtils.logError(e, "Can't mapTo() to InnerTubeConfig for input: $input")
            defaults
        }

    /**
     * endpoint_type and url use getInt and getString, which throw when the key is missing, while
     * the rest have fixed fallbacks. For example, {"endpoint_type":1,"url":"u"} gives
     * connectionTimeout 1000, testTimeout 2000 and followRedirects true.
     */
    fun parseHeadLatencyEndpoint(input: JSONObject?): HttpHeadLatencyEndpoint? =
        if (input == null) null else try {
            HttpHeadLatencyEndpoint(
                endpointType = input.getInt("endpoint_type"),
                connectionTimeout = input.optInt("connection_timeout_ms", 1000),
                url = input.getString("url"),
                followRedirects = input.optBoolean("follow_redirects", true),
                testTimeout = input.optInt("test_timeout_ms", 2000)
            )
        } catch (e: JSONException) {
            TrafficKeyUtils.logError(e, "Can't mapTo() to HttpHeadLatencyEndpoint for input: $input")
            // A missing required key ends here: the input is logged and null is returned rather
            // than a partial endpoint.
            null
        }

    fun toInnerTubeJson(input: InnerTubeConfig): JSONObject {
        Objects.toString(input)
        return try {
            JSONObject().apply {
                put("url", input.url)
                put("key", input.key)
                put("client_name", input.clientName)
                put("client_version", input.clientVersion)
                // user_agent is written only when non-null, so parsing this output back falls back
                // to defaults.userAgent.
                input.userAgent?.let { put("user_agent", it) }
            }
        } catch (e: JSONException) {
            // If any put throws, an empty object is returned rather than a partly filled one.
            JSONObject()
        }
    }

    fun toHeadLatencyJson(input: HttpHeadLatencyEndpoint): JSONObject = try {
        JSONObject().apply {
            // The keys match those read by parseHeadLatencyEndpoint, so this output parses back to
            // an endpoint with the same field values.
            put("endpoint_type", input.endpointType)
            put("url", input.url)
            put("connection_timeout_ms", input.connectionTimeout)
            put("follow_redirects", input.followRedirects)
            put("test_timeout_ms", input.testTimeout)
        }
    } catch (e: JSONException) {
        JSONObject()
    }

    /**
     * Admits every URL whatever its value.
     */
    override fun isPermissionGranted(url: String): Boolean {
        return true
    }

    /**
     * Reuses the key of HttpCache itself, so this plugin is registered under the same attribute
     * key as the stock cache plugin.
     */
    override val key: AttributeKey<HttpCache>
        get() = HttpCache.key

    @Suppress("UNCHECKED_CAST")
    override fun install(plugin: HttpCache, scope: HttpClient) {
        // Each pipeline gets its own phase named Cache, placed directly after that pipeline's
        // State phase. One interceptor class serves both pipelines, and its last argument tells
        // them apart: 3 for send and 4 for receive.
        val sendPhase = NamedPhase(8, "Cache", false)
        val sendPipeline = scope.sendPipeline
        sendPipeline.insertPhaseAfter(HttpSendPipeline.State, sendPhase)
        sendPipeline.intercept(
            sendPhase,
            `Send$install$1`(plugin, scope, null, 3) as PipelineInterceptor<Any, HttpRequestBuilder>
        )
        val receivePhase = NamedPhase(8, "Cache", false)
        val receivePipeline = scope.receivePipeline
        receivePipeline.insertPhaseAfter(HttpReceivePipeline.State, receivePhase)
        receivePipeline.intercept(
            receivePhase,
            `Send$install$1`(plugin, scope, null, 4) as PipelineInterceptor<HttpResponse, Unit>
        )
    }

    /**
     * Runs block on a fresh TrafficKeyUtils. The returned HttpCache is built from two new
     * unlimited storages, public and private, and two new CacheEntryPolicy(3) instances, none of
     * them read from that config.
     */
    override fun prepare(block: TrafficKeyUtils.() -> Unit): HttpCache {
        val config = TrafficKeyUtils(23)
        val publicPolicy = CacheEntryPolicy(3)
        val privatePolicy = CacheEntryPolicy(3)
        val publicStorage = UnlimitedCacheStorage()
        val privateStorage = UnlimitedCacheStorage()
        config.block()
        return HttpCache(publicStorage, privateStorage, publicPolicy, privatePolicy)
    }

    override fun now(): Instant {
        // Converts the JVM wall-clock instant to a kotlin.time Instant, so results follow changes
        // to the system clock.
        return java.time.Instant.now().toKotlinInstant()
    }

    /**
     * classId 24 reports itself as EmptyAction; every other id uses the default Object string.
     */
    override fun toString(): String = when (classId) {
        24 -> "EmptyAction"
        else -> super.toString()
    }

    /**
     * Every listener callback is empty, so this instance can be passed wherever a listener is
     * required without reacting to any event.
     */
    override fun onReceived(state: TestState) {}

    override fun onProcessed(state: TestState) {}

    override fun onReceived(progress: TestUpdate.Progress) {}

    override fun onProcessed(progress: TestUpdate.Progress) {}

    override fun onReceived(result: TestUpdate.Result) {}

    override fun onProcessed(result: TestUpdate.Result) {}

    override fun onReceived(failure: TestFailure) {}

    override fun onProcessed(failure: TestFailure) {}

    /**
     * Returns null for every registration info and service state, and an empty list for every
     * manager.
     */
    override fun getRegistrationValue(info: NetworkRegistrationInfo): Int? {
        return null
    }

    override fun getServiceStateValue(state: ServiceState): Int? {
        return null
    }

    override fun getNetworkInfoList(manager: TelephonyManager): List<Any?> {
        return emptyList()
    }

    companion object {
        @JvmStatic
        fun get(path: String): Path {
            val slash: ByteString = _Path.SLASH
            val buffer = Buffer()
            buffer.writeUtf8(path)
            return _Path.toPath(buffer, false)
        }

        @JvmStatic
        fun get(path: java.nio.file.Path): Path {
            val separator = Path.DIRECTORY_SEPARATOR
            return get(path.toString())
        }

        @JvmStatic
        fun get(file: File): Path {
            val separator = Path.DIRECTORY_SEPARATOR
            return get(file.toString())
        }

        // Read through reflection so the value of the library present at runtime is used.
        @JvmStatic
        fun getMedia3Version(): String? = try {
            val c = Class.forName(MediaLibraryInfo::class.java.name)
            c.getDeclaredField("VERSION").get(c) as String
        } catch (e: Exception) {
            null
        } catch (e: NoClassDefFoundError) {
            null
        }

        @JvmStatic
        fun decodeBase64(data: String): ByteArray = Base64.decode(data, Base64.NO_WRAP)
    }
}
