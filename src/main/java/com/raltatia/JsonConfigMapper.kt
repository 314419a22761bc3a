/*
 * Converts the app's configuration and device data objects to and from org.json trees, and also
 * holds byte-string decoding helpers, a keystore-backed RSA-OAEP decrypt and a network-change
 * check. Parsers that take a previous value return it unchanged for null input or a JSONException,
 * and keep its field for each key whose getter yields null. Serializers except probabilitiesToJson
 * catch failures and return an empty JSON container instead of throwing. mapDeviceInfo chains the
 * three copy*Fields helpers, which share roundToHundredMebibytes for byte sizes. decrypt requires
 * keyStoreKeyManager to be assigned first and runs under LOCK.
 */
package com.raltatia

import coil3.util.e
import com.huawei.wisesecurity.kfs.crypto.cipher.CipherAlg
import com.huawei.wisesecurity.kfs.crypto.cipher.KfsCipher
import com.huawei.wisesecurity.kfs.crypto.cipher.rsa.RSACipher
import com.huawei.wisesecurity.kfs.crypto.key.AESKeyStoreKeyManager
import com.huawei.wisesecurity.kfs.exception.KfsException
import com.huawei.wisesecurity.ucs.common.exception.UcsKeyStoreException
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.full.superclasses
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlin.text.Charsets
import okio.ByteString
import okio.checkOffsetAndCount
import okio.internal.decodeHexDigit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Maps configs from/to JSON objects. */

class JsonConfigMapper() : PermissionChecker, TelephonyDataSource, CoroutineContext.Key<CoroutineContext.Element>,
    DFS.Neighbors<KClass<*>> {

    constructor(go: TrafficKeyUtils) : this()

    constructor(manager: LockBasedStorageManager) : this() {
        LockBasedStorageManager.PACKAGE_NAME
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    /**
     * These interface implementations return fixed placeholders (empty list, -1 or null) and never
     * query any device state; isUrlAllowed accepts every URL.
     */
    override fun activeSubscriptions(): List<Any> = emptyList()
    override fun defaultSubscriptionId(): Int = -1
    override fun isUrlAllowed(url: String): Boolean = true
    override fun simOperatorName(): String? = null
    override fun carrierName(subscriptionId: Int): String? = null
    override fun simSlotIndex(subscriptionId: Int): Int? = null
    override fun defaultDataSubscriptionId(): Int = -1
    override fun defaultVoiceSubscriptionId(): Int = -1
    override fun defaultSmsSubscriptionId(): Int = -1
    override fun isDataRoaming(subscriptionId: Int): Boolean? = null
    override fun activeModemCount(): Int? = -1
    override fun preferredNetworkType(): Int? = null
    override fun isEmbedded(subscriptionId: Int): Boolean? = null
    override fun dataState(): Int? = null
    override fun carrierId(subscriptionId: Int): Int? = null
    override fun activeSubscriptionCount(): Int = -1
    override fun dataNetworkType(subscriptionId: Int): Int? = null
    override fun isOpportunistic(subscriptionId: Int): Boolean? = null
    override fun isActive(subscriptionId: Int): Boolean? = null
    override fun isDefaultData(subscriptionId: Int): Boolean? = null
    override fun voiceNetworkType(subscriptionId: Int): Int? = null
    override fun isDefaultVoice(subscriptionId: Int): Boolean? = null
    override fun simMcc(subscriptionId: Int): String? = null
    override fun simMnc(subscriptionId: Int): String? = null
    override fun simCountryIso(subscriptionId: Int): String? = null

    @Throws(UcsKeyStoreException::class)
    fun decrypt(bs: ByteArray): ByteArray = synchronized(LOCK) {
        try {
            // keyStoreKeyManager must be assigned before this call; if it is still null, the !!
            // throws a NullPointerException, which is not converted below.
            val builder = RSACipher.Builder(keyStoreKeyManager!!.mDispatchMode)
            builder.cipherAlg = CipherAlg.RSA_OAEP
            builder.withKeyStoreAlias("ucs_alias_rootKey")
            (builder.build() as KfsCipher).decryptHandler.from(bs).to()
        } catch (exception: KfsException) {
            e("KeyStoreManager", "doDecrypt failed, " + exception.message)
            throw UcsKeyStoreException("doDecrypt failed , exception " + exception.message)
        }
    }

    /** Neighbours of a class in the hierarchy walk are its direct superclasses. */
    override fun getNeighbors(current: KClass<*>): Iterable<KClass<*>> = current.superclasses

    /**
     * Every element becomes an object with latitude, longitude and server keys, in list order,
     * matching what parseServerList reads back.
     */
    fun serversToJson(serverLocations: ArrayList<ServerLocation>) = try {
        JSONArray().apply {
            serverLocations.forEach {
                put(JSONObject().apply {
                    put("latitude", it.latitude)
                    put("longitude", it.longitude)
                    put("server", it.server)
                })
            }
        }
    } catch (exception: JSONException) {
        JSONArray()
    }

    fun adaptiveConfigToJson(h: AdaptiveConfig): JSONObject {
        return try {
            // The keys written here are the same ones parseAdaptiveConfig reads, so a serialized
            // config parses back to the same values.
            JSONObject().apply {
                put("min_duration_for_quality_increase_ms", h.minDurationForQualityIncreaseMs)
                put("max_duration_for_quality_decrease_ms", h.maxDurationForQualityDecreaseMs)
                put("min_duration_to_retain_after_discard_ms", h.minDurationToRetainAfterDiscardMs)
                put("bandwidth_fraction", h.bandwidthFraction)
                put("initial_bitrate_estimate", h.initialBitrateEstimate)
                put("sliding_window_max_weight", h.slidingWindowMaxWeight)
                put("bandwidth_override", h.bandwidthOverride)
                put("initial_bitrate_estimate_wifi", h.initialBitrateEstimateWifi)
                put("initial_bitrate_estimate_2g", h.initialBitrateEstimate2G)
                put("initial_bitrate_estimate_3g", h.initialBitrateEstimate3G)
                put("initial_bitrate_estimate_lte", h.initialBitrateEstimateLte)
                put("initial_bitrate_estimate_5g", h.initialBitrateEstimate5G)
                put("initial_bitrate_estimate_5g_sa", h.initialBitrateEstimate5GSa)
                put("initial_bitrate_estimate_5g_nsa", h.initialBitrateEstimate5GNsa)
                put("initial_bitrate_estimate_5g_mmwave", h.initialBitrateEstimate5GMmWave)
                put("live_target_offset_ms", h.liveTargetOffsetMs)
                put("live_min_offset_ms", h.liveMinOffsetMs)
                put("live_max_offset_ms", h.liveMaxOffsetMs)
                put("ignore_device_screen_resolution", h.ignoreDeviceScreenResolution)
                put("live_min_playback_speed", h.liveMinPlaybackSpeed)
                put("live_max_playback_speed", h.liveMaxPlaybackSpeed)
            }
        } catch (exception: JSONException) {
            JSONObject()
        }
    }


    /**
     * A failure anywhere, including inside triggersToJson, is caught as a generic Exception and
     * yields an empty object.
     */
    fun triggerToJson(input: TriggerConfig) = try {
        JSONObject().apply {
            put("delay_in_ms", input.delayInMs)
            put("triggers", triggersToJson(input.triggers))
            put("group", input.group)
        }
    } catch (exception: Exception) {
        JSONObject()
    }


    fun parseAdaptiveConfig(obj: JSONObject?, h: AdaptiveConfig): AdaptiveConfig {
        if (obj == null) {
            return h
        }
        try {
            // The arguments are positional, so their order must follow AdaptiveConfig's
            // constructor rather than the order of the keys in the JSON.
            return AdaptiveConfig(
                obj.getIntOrNull("min_duration_for_quality_increase_ms")?.toInt() ?: h.minDurationForQualityIncreaseMs,
                obj.getIntOrNull("max_duration_for_quality_decrease_ms")?.toInt() ?: h.maxDurationForQualityDecreaseMs,
                obj.getIntOrNull("min_duration_to_retain_after_discard_ms")?.toInt() ?: h.minDurationToRetainAfterDiscardMs,
                obj.getFloatOrNull("bandwidth_fraction")?.toFloat() ?: h.bandwidthFraction,
                obj.getLongOrNull("initial_bitrate_estimate") ?: h.initialBitrateEstimate,
                obj.getIntOrNull("sliding_window_max_weight")?.toInt() ?: h.slidingWindowMaxWeight,
                obj.getIntOrNull("bandwidth_override")?.toInt() ?: h.bandwidthOverride,
                obj.getLongOrNull("initial_bitrate_estimate_wifi") ?: h.initialBitrateEstimateWifi,
                obj.getLongOrNull("initial_bitrate_estimate_2g") ?: h.initialBitrateEstimate2G,
                obj.getLongOrNull("initial_bitrate_estimate_3g") ?: h.initialBitrateEstimate3G,
                obj.getLongOrNull("initial_bitrate_estimate_lte") ?: h.initialBitrateEstimateLte,
                obj.getLongOrNull("initial_bitrate_estimate_5g") ?: h.initialBitrateEstimate5G,
                obj.getLongOrNull("initial_bitrate_estimate_5g_nsa") ?: h.initialBitrateEstimate5GNsa,
                obj.getLongOrNull("initial_bitrate_estimate_5g_sa") ?: h.initialBitrateEstimate5GSa,
                obj.getLongOrNull("initial_bitrate_estimate_5g_mmwave") ?: h.initialBitrateEstimate5GMmWave,
                obj.getLongOrNull("live_target_offset_ms") ?: h.liveTargetOffsetMs,
                obj.getLongOrNull("live_min_offset_ms") ?: h.liveMinOffsetMs,
                obj.getLongOrNull("live_max_offset_ms") ?: h.liveMaxOffsetMs,
                obj.getBooleanOrNull("ignore_device_screen_resolution") ?: h.ignoreDeviceScreenResolution,
                obj.getFloatOrNull("live_min_playback_speed")?.toFloat() ?: h.liveMinPlaybackSpeed,
                obj.getFloatOrNull("live_max_playback_speed")?.toFloat() ?: h.liveMaxPlaybackSpeed
            )
        } catch (exception: JSONException) {
            // On a parse failure the whole fallback is returned, so no field read before the error
            // is kept.
            TrafficKeyUtils.logError(exception, "Can't mapTo() to AdaptiveConfig for input: $obj")
            return h
        }
    }

    /**
     * Each element must have latitude, longitude and server; if one element lacks any of them, the
     * whole result is an empty list, not a partial one.
     */
    fun parseServerList(array: JSONArray) = try {
        ArrayList<ServerLocation>().apply {
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                val latitude = obj.getDouble("latitude")
                val longitude = obj.getDouble("longitude")
                val server = obj.getString("server")
                this.add(ServerLocation(latitude, longitude, server))
            }
        }
    } catch (exception: JSONException) {
        ArrayList<ServerLocation>()
    }

    /** Parses JSON name formats and returns a new [FileNameFormats] with the parsed output or the previous one */
    fun parseNameFormats(array: JSONArray?, fv: FileNameFormats): FileNameFormats {
        if (array == null) {
            return fv // Keep existing
        } else {
            try {
                // The list is built separately and only wrapped in FileNameFormats once every
                // element has parsed, so a JSONException leaves fv untouched.
                val cacheValues = ArrayList<CacheValue>()

                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)

                    val namesArray = obj.getJSONArray("names")
                    val names: MutableList<String> = ArrayList(namesArray.length())
                    for (j in 0 until namesArray.length()) {
                        names.add(namesArray.getString(j))
                    }

                    // decimal_precision is required; an element without it ends parsing with the
                    // fallback.
                    val decimalPrecision = obj.getInt("decimal_precision")
                    val tag = CacheValue(names.toTypedArray(), decimalPrecision)
                    cacheValues.add(tag)
                }

                return FileNameFormats(cacheValues)
            } catch (exception: JSONException) {
                return fv
            }
        }
    }

    fun mapDeviceInfo(deviceInfo: DeviceInfo): DeviceInfoRecord {
        // The record is filled step by step, but any exception discards all copied fields and
        // yields an empty DeviceInfoRecord.
        return try {
            val record = DeviceInfoRecord()
            copyIdentityFields(deviceInfo, record)
            copyBuildFields(deviceInfo, record)
            copyHardwareFields(deviceInfo, record)
            record.language = deviceInfo.language
            record.country = deviceInfo.country
            record.timezone = deviceInfo.timezone
            record.locale = deviceInfo.locale
            // Locale.US keeps the upper-casing independent of the device locale; a category with
            // no matching DeviceCategory constant throws from valueOf and lands in the catch
            // below.
            record.category = DeviceCategory.valueOf(deviceInfo.hardware.category.uppercase(Locale.US))
            record
        } catch (exception: Exception) {
            DeviceInfoRecord()
        }
    }

    companion object {
        /**
         * Must be assigned from outside before decrypt is called.
         */
        @JvmField
        var keyStoreKeyManager: AESKeyStoreKeyManager? = null

        /**
         * Shared instance built with the no-argument constructor.
         */
        @JvmField
        val INSTANCE = JsonConfigMapper()

        /**
         * Monitor held by decrypt for its whole duration.
         */
        @JvmField
        val LOCK = Any()

        @JvmStatic
        fun decodeBase64(s: String): ByteString? {
            // Trailing padding and whitespace are ignored.
            var limit = s.length
            // Stripping stops at the first significant character from the end, so an '=' in the
            // middle of the string is later rejected by the else branch.
            while (limit > 0) {
                val c = s[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }
            // Upper bound of the output size: 6 bits per remaining character. For example, "ab=="
            // has limit 2, giving 12 / 8 = 1 byte.
            val outSize = (limit * 6L / 8L).toInt()
            var out = ByteArray(outSize)
            var outCount = 0
            var inCount = 0
            var word = 0
            var pos = 0
            while (pos < limit) {
                val c = s[pos]
                // Both the standard (+ /) and URL-safe (- _) alphabets are accepted, and embedded
                // whitespace is skipped.
                val bits = when (c) {
                    in 'A'..'Z' -> c - 'A'
                    in 'a'..'z' -> c - 'a' + 26
                    in '0'..'9' -> c - '0' + 52
                    '+', '-' -> 62
                    '/', '_' -> 63
                    '\n', '\r', ' ', '\t' -> {
                        pos++
                        continue
                    }
                    else -> return null
                }
                // Each character adds 6 bits; after every fourth character, the low 24 bits of
                // word hold exactly three bytes, which are emitted. Older bits shifted past bit 31
                // are never read again.
                word = word shl 6 or bits
                inCount++
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
                pos++
            }
            // One leftover character carries only 6 bits and cannot form a byte, so the input is
            // rejected. Two leftover characters (12 bits) give one byte, taken as the top 8 after
            // shifting left 12. Three (18 bits) are shifted up 6 to give two bytes.
            when (inCount % 4) {
                1 -> return null
                2 -> {
                    out[outCount++] = (word shl 12 shr 16).toByte()
                }
                3 -> {
                    word = word shl 6
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                }
            }
            // Embedded whitespace inflates limit, so the array is trimmed. For example, "QUJD\nRA"
            // has limit 7 and outSize 5, but its 6 significant characters produce 3 + 1 = 4 bytes.
            if (outCount != outSize) {
                out = out.copyOf(outCount)
            }
            return ByteString(out)
        }

        @JvmStatic
        fun decodeHex(s: String): ByteString {
            // Each byte needs two digits, so an odd length fails with IllegalArgumentException
            // before any decoding.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }
            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                // The first digit of each pair is the high nibble; for example, '3' and 'f' give 3
                // shl 4 + 15 = 63.
                val high = decodeHexDigit(s[i * 2]) shl 4
                val low = decodeHexDigit(s[i * 2 + 1])
                result[i] = (low + high).toByte()
            }
            return ByteString(result)
        }

        @JvmStatic
        fun encodeUtf8(utf8: String): ByteString {
            val bytes = utf8.toByteArray(Charsets.UTF_8)
            val string = ByteString(bytes)
            // The source string is stored in the ByteString's utf8 field, so it does not have to
            // be decoded back from the bytes.
            string.utf8 = utf8
            return string
        }

        @JvmStatic
        fun of(byteCount: Int, data: ByteArray): ByteString {
            // -1234567890 stands for the whole array.
            var count = byteCount
            if (count == -1234567890) {
                count = data.size
            }
            // Throws when count is negative or larger than data.size; otherwise the first count
            // bytes are copied, so later writes to data do not affect the result.
            checkOffsetAndCount(data.size.toLong(), 0L, count.toLong())
            return ByteString(data.copyOfRange(0, count))
        }

        @JvmStatic
        fun copyBuildFields(deviceInfo: DeviceInfo, record: DeviceInfoRecord) {
            record.osVersion = deviceInfo.osVersion
            // Sizes go through roundToHundredMebibytes, so a missing or non-positive byte count
            // becomes null in the record.
            record.totalStorage = roundToHundredMebibytes(deviceInfo.hardware.totalStorageBytes)
            record.sdkVersion = deviceInfo.sdkVersion
            record.buildId = deviceInfo.buildId
            record.fingerprint = deviceInfo.fingerprint
            record.bootloader = deviceInfo.bootloader
            record.radioVersion = deviceInfo.radioVersion
            record.securityPatch = deviceInfo.securityPatch
        }

        @JvmStatic
        fun copyHardwareFields(deviceInfo: DeviceInfo, record: DeviceInfoRecord) {
            val hardware = deviceInfo.hardware
            record.freeStorage = roundToHundredMebibytes(hardware.freeStorageBytes)
            record.screenWidth = deviceInfo.screenWidth
            record.screenHeight = deviceInfo.screenHeight
            record.screenDensity = deviceInfo.screenDensity
            record.cpuCores = deviceInfo.cpuCores
            record.cpuAbi = deviceInfo.cpuAbi
            record.isRooted = deviceInfo.isRooted
            record.supportsUnknownNetwork = NetworkSupport.isSupported(0, hardware)
            record.supportsGprs = NetworkSupport.isSupported(1, hardware)
            record.supportsEdge = NetworkSupport.isSupported(2, hardware)
            record.supportsUmts = NetworkSupport.isSupported(3, hardware)
            record.supportsHsdpa = NetworkSupport.isSupported(8, hardware)
            record.supportsLte = NetworkSupport.isSupported(13, hardware)
        }

        @JvmStatic
        fun currentNanos(): Long = TimeUnit.NANOSECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS)

        @JvmStatic
        fun parseLimits(s: JSONObject?, m: DataUsageLimits) =
            if (s == null) m
            else try {
                // Each key whose getter yields null keeps the matching field of m; app_status_mode
                // is converted from its stored int through JobPriority.fromValue, the inverse of
                // toValue in limitsToJson.
                DataUsageLimits(
                    s.getLongOrNull("kilobytes") ?: m.kilobytes,
                    s.getLongOrNull("days") ?: m.days,
                    s.getIntOrNull("app_status_mode")?.let {
                        JobPriority.fromValue(it)
                    } ?: m.appStatusMode)
            } catch (ignored: JSONException) {
                m
            }

        /** Rounds a byte count to the nearest 100 MiB; null for missing or non-positive values. */
        @JvmStatic
        fun roundToHundredMebibytes(l: Long?): Long? {
            // Zero and negative counts are treated the same as missing ones.
            if (l == null || l <= 0L) {
                return null
            }
            val rounded = try {
                (l + 52428800L) / 104857600L * 104857600L
            } catch (e: Exception) {
                l
            }
            return rounded
        }

        /** Tells whether the current network differs from the previous one in the fields relevant to its transport. */
        @JvmStatic
        fun hasNetworkChanged(previous: NetworkSnapshot?, current: NetworkSnapshot, compareSignal: Boolean): Boolean {
            val transportType = current.transportType
            Objects.toString(previous)
            current.toString()
            // A missing previous snapshot or a different transportType always counts as a change.
            // With the same transport, type 0 compares networkType, cellId, mcc, mnc, areaCode
            // and, only when compareSignal is set, signalLevel. Type 1 compares only wifiBssid.
            // Any other type, or null on both sides, reports no change.
            return previous == null || previous.transportType != transportType || (
                if (transportType == null || transportType != 0)
                    transportType != null && transportType == 1 && previous.wifiBssid != current.wifiBssid
                else
                    previous.networkType != current.networkType || previous.cellId != current.cellId ||
                        compareSignal && previous.signalLevel != current.signalLevel ||
                        previous.mcc != current.mcc || previous.mnc != current.mnc ||
                        previous.areaCode != current.areaCode)
        }

        @JvmStatic
        fun limitsToJson(l: DataUsageLimits): JSONObject {
            try {
                // Writes the same three keys that parseLimits reads, with appStatusMode stored as
                // its int value.
                return JSONObject().apply {
                    put("kilobytes", l.kilobytes)
                    put("days", l.days)
                    put("app_status_mode", l.appStatusMode.toValue())
                }
            } catch (e: JSONException) {
                return JSONObject()
            }
        }

        @JvmStatic
        fun copyIdentityFields(deviceInfo: DeviceInfo, record: DeviceInfoRecord) {
            record.manufacturer = deviceInfo.manufacturer
            record.totalRam = roundToHundredMebibytes(deviceInfo.hardware.totalRamBytes)
            record.model = deviceInfo.model
            record.brand = deviceInfo.brand
            record.device = deviceInfo.device
            record.board = deviceInfo.board
            record.hardwareName = deviceInfo.hardwareName
            record.product = deviceInfo.product
        }

        @JvmStatic
        fun toRangeList(triggers: List<TestServer>?): ArrayList<ServerRange>? {
            if (triggers != null) {
                return ArrayList<ServerRange>(triggers.size).apply {
                    for (trigger in triggers) {
                        add(ServerRange(trigger.name, trigger.endpoint))
                    }
                }
            }
            return null
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun probabilitiesToJson(probabilities: TestServerEntry): JSONObject {
            return JSONObject().apply {
                put("probability", probabilities.probability)
                put("quality", probabilities.quality)
                put("resource", probabilities.resource)
                put("routine", probabilities.routine)
                put("manifest", probabilities.manifest)
                put("ignore_device_screen_resolution_probability", probabilities.ignoreDeviceScreenResolutionProbability)
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseProbabilities(obj: JSONObject): TestServerEntry {
            // probability defaults to 0 and the resolution probability below to -1 when absent,
            // while quality, resource and routine are required and throw JSONException if missing.
            val probability = obj.optInt("probability", 0)
            val quality = obj.getString("quality")
            val resource = obj.getString("resource")
            val routine = obj.getString("routine")
            val manifest = try {
                // optString returns an empty string for a missing key, so both a missing and an
                // unknown manifest fall back to VideoTestDefaults.MANIFEST through the catch.
                StreamingFormat.valueOf(obj.optString("manifest").toUpperCase())
            } catch (e: Exception) {
                VideoTestDefaults.MANIFEST
            }
            val ignoreDeviceScreenResolutionProb = obj.optInt("ignore_device_screen_resolution_probability", -1)

            return TestServerEntry(
                probability, quality, resource, routine, manifest, ignoreDeviceScreenResolutionProb)
        }
    }

}
