/*
 * Builds one upload payload as a JSON string holding an "installation" object that describes the
 * device and app, and a "reports" array made from a list of job results. serialize first calls
 * buildInstallationInfo, which reads many values from the injected factory's collaborators and
 * hands them to a mapper; it then calls fillReports, which groups results by task id, splits
 * container results into per-index reports, and merges each report's fields through the
 * type-dispatched mappers in mapJobResult. The builder keeps no fields of its own beyond the
 * mappers and factory, but buildInstallationInfo writes a package name and a Play services version
 * code back into the factory's app info and may refresh its screen info.
 */
package com.raltatia

import android.app.ActivityManager
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.Objects
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each injected mapper converts one concrete result type. mapJobResult picks the mapper by type,
 * calling map on ReportMapper and ResultMapper instances and serialize on ResultSerializer
 * instances.
 */
class ResultPayloadBuilder(
    speedResultMapper: ResultMapper<*, *>,
    private val downloadSpeedResultMapper: ResultMapper<DownloadSpeedResult, Map<String, Any?>>,
    private val uploadSpeedResultMapper: ResultMapper<UploadSpeedResult, Map<String, Any?>>,
    private val latencySpeedResultMapper: ResultMapper<LatencyResult, Map<String, Any?>>,
    private val videoSpeedResultMapper: ResultMapper<VideoResult.VideoSpeedResult, Map<String, Any?>>,
    private val coreResultItemMapper: ReportMapper<CoreResultItem, Map<String, Any?>>,
    private val endCoreResultItemMapper: ResultMapper<EndCoreResultItem, Map<String, Any?>>,
    private val dailyResultMapper: ReportMapper<DailyResult, Map<String, Any?>>,
    private val udpResultMapper: ResultMapper<UdpResult, Map<String, Any?>>,
    private val udpVerificationResultMapper: ResultSerializer<UdpVerificationResult, Map<String, Any?>>,
    private val publicIpResultUploadMapper: ResultMapper<PublicIpResult, Map<String, Any?>>,
    private val deviceInstallationInfoMapper: ReportMapper<DeviceInstallationInfo, JSONObject>,
    private val deviceInstallationFactory: DeviceInstallationFactory,
    private val tracerouteResultUploadMapper: ResultMapper<TracerouteResult, Map<String, Any?>>,
    private val throughputDownloadJobResultUploadMapper: ResultMapper<ThroughputDownloadResult, Map<String, Any?>>,
    private val throughputUploadResultUploadJobMapper: ResultMapper<ThroughputUploadResult, Map<String, Any?>>,
    private val throughputServerResponseResultUploadJobMapper: ResultMapper<ThroughputServerResponseResult, Map<String, Any?>>,
    private val schedulerInfoResultUploadMapper: ResultMapper<SchedulerInfoResult, Map<String, Any?>>,
    private val flushConnectionInfoJobResultItemUploadMapper: ResultMapper<ConnectionInfoItem, Map<String, Any?>>,
    private val icmpResultUploadMapper: ResultMapper<IcmpResult, Map<String, Any?>>,
    private val icmpPingResultUploadMapper: ResultSerializer<IcmpPingResult, Map<String, Any?>>,
    private val icmpTracerouteResultUploadMapper: ResultSerializer<IcmpTracerouteResult, Map<String, Any?>>,
    private val wifiScanJobResultItemUploadMapper: ResultMapper<WifiResultItem, Map<String, Any?>>,
    private val assistantResultUploadMapper: ResultMapper<ConnectivityAssistantResult, Map<String, Any?>>,
    private val wifiInformationElementsJobResultUploadMapper: ResultMapper<WifiInformationElementsResult, Map<String, Any?>>,
    private val httpHeadLatencyJobResultUploadMapper: ResultMapper<HttpHeadLatencyResult, Map<String, Any?>>,
    private val taskLoggerResultUploadMapper: ResultMapper<TaskLoggerResult, Map<String, Any?>>,
    private val concurrentJobResultUploadMapper: ResultSerializer<ConcurrentJobResult, Map<String, Any?>>,
) : ResultSerializer<List<JobResult>, String> {

    // Holds one report's fields with keys in ascending order and no null values, because
    // fillReports inserts them sorted into this insertion-ordered map.
    class ReportEntry(val values: LinkedHashMap<String, Any>)

    // If building throws partway, the exception reaches the caller, so no payload lacking
    // "installation" or "reports" is sent as if complete.
    override fun serialize(input: List<JobResult>): String = JSONObject().apply {
        try {
            put("installation", buildInstallationInfo())
            val reportsArray = JSONArray()
            fillReports(reportsArray, input)
            // With an empty input list no groups form, so "reports" is written as an empty JSON
            // array.
            put("reports", reportsArray)
        } catch (e: Exception) {
            throw e
        }
    }.toString()

    // Gathers every installation field into local values, then passes them positionally to
    // DeviceInstallationInfo and returns the mapper's JSONObject. It changes app info as a side
    // effect: a blank package name is filled in and the Play services version code may be written
    // back.
    fun buildInstallationInfo(): JSONObject {
        val factory = deviceInstallationFactory
        val localeInfo = factory.localeInfo
        val appInfo = factory.appInfo
        val context = appInfo.context
        val screenInfo = factory.screenInfo
        val deviceIdRepository = factory.deviceIdRepository
        val keyValueStore = deviceIdRepository.keyValueStore
        val permissionChecker = factory.permissionChecker
        val deviceHardware = factory.deviceHardware
        // One connectivity snapshot supplies the telephony manager, network type, device key and
        // app version, so those fields all come from the same read.
        val snapshot = factory.connectivityInfo.snapshot()
        val telephonyManager = snapshot.telephonyManager
        val remoteFlags = factory.remoteFlags
        // Each flag is true exactly when the remote flags contain an entry under that key.
        val coreEnabled = remoteFlags.hasEntry("core")
        val speedsEnabled = remoteFlags.hasEntry("speeds")
        val wifiSpeedsEnabled = remoteFlags.hasEntry("speeds_wifi")
        val networkType = snapshot.networkTypeResolver.resolve(snapshot.rawNetworkType)
        val registrationKey = factory.registrationStore.getValueOrDefault("registration_key", null)
        val metadataStore = factory.metadataRepository.store
        val appMetadata = metadataStore.getValueOrDefault("app_metadata", null)
        val sdkMetadata = metadataStore.getValueOrDefault("sdk_metadata", null)
        val locationInfo = factory.locationInfo
        // Latitude and longitude are both null unless the location reports a fix.
        val lat = if (locationInfo.location.hasLocation()) locationInfo.location.latitude else null
        val lon = if (locationInfo.location.hasLocation()) locationInfo.location.longitude else null
        if (screenInfo.width == 0) {
            screenInfo.refresh()
        }
        // Width is reported only if it is positive after the refresh above; a width still at zero
        // leaves screenWidth null.
        var screenWidth: Int? = null
        if (screenInfo.width > 0) {
            if (screenInfo.width == 0)
                screenInfo.refresh()
            screenWidth = screenInfo.width
        }
        if (screenInfo.height == 0) {
            screenInfo.refresh()
        }
        // Height follows the same rule: zero triggers one refresh, and only a positive result is
        // kept.
        var screenHeight: Int? = null
        if (screenInfo.height > 0) {
            if (screenInfo.height == 0)
                screenInfo.refresh()
            screenHeight = screenInfo.height
        }
        val collectorActions = setOf(
            "com.runningsdk.action.IS_DATA_COLLECTOR",
            "com.runningsdk.action.IS_DATA_COLLECTOR_MULTIPLE",
        )
        val intentResolver = factory.intentResolver
        // Receivers for both collector actions are merged, and the set keeps a package that
        // answers both actions only once, in first-seen order.
        val dataCollectors = LinkedHashSet<String>()
        for (action in collectorActions) {
            dataCollectors.addAll(intentResolver.resolveReceivers(action))
        }
        val dataCollectorList = dataCollectors.toList()
        val foregroundTime = keyValueStore.getLongValue("app_last_put_in_foreground_time", null)
        val backgroundTime = keyValueStore.getLongValue("app_last_put_in_background_time", null)
        val sdkInit = keyValueStore.getLongValue("sdk_last_initialisation_time", null)
        val deviceKey = snapshot.deviceKey()
        // String templating turns a null subscriber id into the text "null" rather than a JSON
        // null.
        val subId = "${appInfo.subscriberId()}"
        // A missing telephony manager reports "Unknown", and a phone type outside the four named
        // constants is reported as its number, for example 5 becomes "5".
        val phoneType = when (telephonyManager) {
            null -> "Unknown"
            else -> when (telephonyManager.phoneType) {
                TelephonyManager.PHONE_TYPE_NONE -> "None"
                TelephonyManager.PHONE_TYPE_GSM -> "GSM"
                TelephonyManager.PHONE_TYPE_CDMA -> "CDMA"
                TelephonyManager.PHONE_TYPE_SIP -> "SIP"
                else -> "${telephonyManager.phoneType}"
            }
        }
        val networkOperator = telephonyManager?.networkOperator
        val simOperator = telephonyManager?.simOperator
        val tsMs = "${System.currentTimeMillis()}"
        val endpoint = factory.endpointProvider.selectEndpoint()
        // Falls back to an empty session id when no endpoint is selected.
        val sessionId = if (endpoint == null) "" else endpoint.sessionId
        val deviceId = deviceIdRepository.getOrCreateDeviceId()
        val appVersion = snapshot.appVersion()
        val configVersion = "${remoteFlags.state.version}"
        // The context's package name is stored back into appInfo, so later calls find it already
        // set.
        if (appInfo.packageName.isBlank()) {
            appInfo.packageName = context.packageName
        }
        val pkg = appInfo.packageName
        val pkgVer = "${appInfo.packageVersion()}"
        val canReadPhoneState = permissionChecker.hasPermission("android.permission.READ_PHONE_STATE")
        val canReadBasicPhoneState = permissionChecker.hasPermission("android.permission.READ_BASIC_PHONE_STATE")
        val canReadFineLocation = permissionChecker.hasPermission("android.permission.ACCESS_FINE_LOCATION")
        val canReadCoarseLocation = permissionChecker.hasPermission("android.permission.ACCESS_COARSE_LOCATION")
        val canReadBackgroundLocation = permissionChecker.hasPermission("android.permission.ACCESS_BACKGROUND_LOCATION")
        val canReadWifiState = permissionChecker.hasPermission("android.permission.ACCESS_WIFI_STATE")
        val canReadNetworkState = permissionChecker.hasPermission("android.permission.ACCESS_NETWORK_STATE")
        val canReceiveBootCompleted = permissionChecker.hasPermission("android.permission.RECEIVE_BOOT_COMPLETED")
        val canIgnoreBatteryOptimization =
            permissionChecker.hasPermission("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
        // Google Play services version is looked up once and cached; -1 when not installed
        if (appInfo.playServicesVersionCode == -1L) {
            // When the package is not found, -1 is stored again, so the lookup runs again on every
            // later call until it succeeds.
            var versionCode = -1L
            try {
                val pkgInfo = context.packageManager.getPackageInfo("com.google.android.gms", 0)
                // API 28 and later expose the long version code; older releases only have the int
                // field, which is widened here.
                versionCode = if (Build.VERSION.SDK_INT >= 28) {
                    pkgInfo.longVersionCode
                } else {
                    @Suppress("DEPRECATION")
                    pkgInfo.versionCode.toLong()
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
            appInfo.playServicesVersionCode = versionCode
        }
        // The cached Long is narrowed to Int for the installation record.
        val playServicesVersion = appInfo.playServicesVersionCode.toInt()
        val networkOperatorName = telephonyManager?.networkOperatorName
        val operatorName = telephonyManager?.simOperatorName
        // simCount is -1 when the SDK probe reports unavailable or there is no telephony manager.
        val simCount = when {
            snapshot.sdkProbe.isAvailable() && telephonyManager != null -> telephonyManager.phoneCount
            else -> -1
        }
        val hardwareModel = deviceHardware.hardwareModel()
        val hardwareBoard = deviceHardware.hardwareBoard()
        val hardwareBrand = deviceHardware.hardwareBrand()
        val hardwareDevice = deviceHardware.hardwareDevice()
        val hardwareTags = Build.TAGS
        val ramInfo = factory.ramInfo
        val memoryInfo = ActivityManager.MemoryInfo()
        // getMemoryInfo fills the passed object in place; totalMem is read only after that call.
        ramInfo.activityManager.getMemoryInfo(memoryInfo)
        val totalMem = memoryInfo.totalMem
        // Total RAM is not reported raw but passed through roundUpToBlock, and the data directory
        // size below gets the same treatment.
        val roundedRam = ramInfo.memoryRounding.roundUpToBlock(totalMem)
        val storageInfo = factory.storageInfo
        val dataDir = storageInfo.readSafely { storageInfo.dataDirectorySize() }
        val roundedDataDir = storageInfo.memoryRounding.roundUpToBlock(dataDir)
        // legacy ISO 639 codes are reported under their current names
        var language: String? = localeInfo.locale.language
        // Comparing with Locale(...).language rather than a literal lets the test match whichever
        // form the runtime's Locale uses for that code.
        if (language == Locale("iw").language) {
            language = Locale("he").language
        } else if (language == Locale("in").language) {
            language = Locale("id").language
        } else if (language == Locale("ji").language) {
            language = Locale("yi").language
        }
        // Accepts only codes of exactly two UTF-8 bytes whose uppercased bytes all lie in 65..90;
        // "en" gives bytes 69 and 78 and passes, while "fil" has three bytes and fails, leaving
        // languageCode null.
        val isValidLocale = with(language!!) {
            toByteArray(Charsets.UTF_8).size == 2 &&
                uppercase(Locale.ROOT).toByteArray(Charsets.UTF_8).all { b -> b in 65..90 }
        }
        val languageCode = if (isValidLocale) language else null
        val countryCode = localeInfo.getCountryCode()
        // The http.agent system property may be unset, in which case null is passed on.
        val httpAgent = System.getProperty("http.agent")
        // getOffset gives the zone's offset in milliseconds at the current instant, including
        // daylight saving, and any exception turns it into null.
        val timeZoneOffset = try {
            TimeZone.getDefault().getOffset(System.currentTimeMillis())
        } catch (e: Exception) {
            null
        }
        val timeZoneId = try {
            TimeZone.getDefault().id
        } catch (e: Exception) {
            null
        }
        // Arguments are positional, so their order must match DeviceInstallationInfo's parameters;
        // swapping two of the same type, such as lat and lon or two permission flags, still
        // compiles.
        val installationInfo = DeviceInstallationInfo(
            deviceKey,
            subId,
            phoneType,
            networkOperator,
            simOperator,
            tsMs,
            foregroundTime,
            backgroundTime,
            sdkInit,
            sessionId,
            deviceId,
            appVersion,
            configVersion,
            pkg,
            dataCollectorList,
            pkgVer,
            canReadPhoneState,
            canReadBasicPhoneState,
            canReadFineLocation,
            canReadCoarseLocation,
            canReadBackgroundLocation,
            canReadWifiState,
            canReadNetworkState,
            canReceiveBootCompleted,
            canIgnoreBatteryOptimization,
            coreEnabled,
            speedsEnabled,
            wifiSpeedsEnabled,
            networkType,
            playServicesVersion,
            lat,
            lon,
            networkOperatorName,
            operatorName,
            simCount,
            hardwareModel,
            hardwareBoard,
            hardwareBrand,
            hardwareDevice,
            roundedRam,
            roundedDataDir,
            languageCode,
            countryCode,
            httpAgent,
            screenWidth,
            screenHeight,
            registrationKey,
            appMetadata,
            sdkMetadata,
            timeZoneOffset,
            timeZoneId,
        )
        return deviceInstallationInfoMapper.map(installationInfo)
    }

    // Branches are tested in order and the first matching type wins, so a subtype listed after its
    // supertype would never reach its own mapper. A result of an unlisted type maps to an empty
    // map, so in fillReports it contributes only NAME and TASK_ID.
    fun mapJobResult(jobResult: JobResult): Map<String, Any?> = when (jobResult) {
        is CoreResultItem -> coreResultItemMapper.map(jobResult)
        is EndCoreResultItem -> endCoreResultItemMapper.map(jobResult)
        is DailyResult -> dailyResultMapper.map(jobResult)
        is UdpResult -> udpResultMapper.map(jobResult)
        is UdpVerificationResult -> udpVerificationResultMapper.serialize(jobResult)
        is LatencyResult -> latencySpeedResultMapper.map(jobResult)
        is DownloadSpeedResult -> downloadSpeedResultMapper.map(jobResult)
        is UploadSpeedResult -> uploadSpeedResultMapper.map(jobResult)
        is VideoResult.VideoSpeedResult -> videoSpeedResultMapper.map(jobResult)
        is PublicIpResult -> publicIpResultUploadMapper.map(jobResult)
        is TracerouteResult -> tracerouteResultUploadMapper.map(jobResult)
        is ThroughputDownloadResult -> throughputDownloadJobResultUploadMapper.map(jobResult)
        is ThroughputUploadResult -> throughputUploadResultUploadJobMapper.map(jobResult)
        is ThroughputServerResponseResult ->
            throughputServerResponseResultUploadJobMapper.map(jobResult)
        is IcmpResult -> icmpResultUploadMapper.map(jobResult)
        is IcmpPingResult -> icmpPingResultUploadMapper.serialize(jobResult)
        is IcmpTracerouteResult -> icmpTracerouteResultUploadMapper.serialize(jobResult)
        is SchedulerInfoResult -> schedulerInfoResultUploadMapper.map(jobResult)
        is ConnectionInfoItem -> flushConnectionInfoJobResultItemUploadMapper.map(jobResult)
        is WifiResultItem -> wifiScanJobResultItemUploadMapper.map(jobResult)
        is ConnectivityAssistantResult -> assistantResultUploadMapper.map(jobResult)
        is WifiInformationElementsResult ->
            wifiInformationElementsJobResultUploadMapper.map(jobResult)
        is HttpHeadLatencyResult -> httpHeadLatencyJobResultUploadMapper.map(jobResult)
        is TaskLoggerResult -> taskLoggerResultUploadMapper.map(jobResult)
        is ConcurrentJobResult -> concurrentJobResultUploadMapper.serialize(jobResult)
        else -> {
            Objects.toString(jobResult)
            emptyMap()
        }
    }

    // Appends one JSON object per report to reportsArray. A task yields as many reports as its
    // longest nested item list, and each report merges every result of that task.
    fun fillReports(reportsArray: JSONArray, results: List<JobResult>) {
        results.map { it.id }.toString()
        results.map { it::class.java }.toString()
        // results are grouped by task id
        val grouped = HashMap<Long, ArrayList<JobResult>>()
        for (item in results) {
            val group = grouped[item.taskId] ?: ArrayList()
            group.add(item)
            grouped[item.taskId] = group
        }
        val buckets = HashMap<Long, ArrayList<ReportEntry>>()
        for (bucketKey in grouped.keys) {
            val group = grouped[bucketKey]
            var innerCount = 0
            if (group != null) {
                for (element in group) {
                    // innerCount ends as the largest count in the group; for example, a CoreResult
                    // with 3 items next to a DailyResult gives 3. A task whose only result is a
                    // container with an empty list gets 0 and therefore no report.
                    val count: Int = when (element) {
                        is CoreResult -> element.coreResultItems.size
                        is EndCoreResult -> element.items.size
                        is NFlushConnectionResult -> element.items.size
                        is WifiScanResult -> element.items.size
                        else -> 1
                    }
                    if (count > innerCount) innerCount = count
                }
            }

            // one report per index of the nested items, merging every result of the task
            for (k in 0 until innerCount) {
                val resultMap = HashMap<String, Any?>()
                val group2 = grouped[bucketKey]
                if (group2 != null) {
                    for (element in group2) {
                        element::class.java.toString()
                        // A container contributes its k-th item, or nothing when its list is
                        // shorter than k+1, while a plain result is repeated into every report; in
                        // the example above, the DailyResult's fields appear in all 3 reports.
                        val resolved: JobResult = when (element) {
                            is CoreResult -> element.coreResultItems.getOrNull(k) ?: continue
                            is EndCoreResult -> element.items.getOrNull(k) ?: continue
                            is NFlushConnectionResult -> element.items.getOrNull(k) ?: continue
                            is WifiScanResult -> element.items.getOrNull(k) ?: continue
                            else -> element
                        }
                        val mapped = mapJobResult(resolved)
                        Objects.toString(mapped)
                        // Later results in the group overwrite earlier ones on shared keys. NAME
                        // and TASK_ID are set after putAll, so they override mapper keys with the
                        // same name and end up holding the last resolved element's values.
                        resultMap.putAll(mapped)
                        resultMap["NAME"] = resolved.name
                        resultMap["TASK_ID"] = resolved.taskId
                    }
                }

                if (buckets[bucketKey] == null) {
                    buckets[bucketKey] = ArrayList()
                }
                // Keys are sorted by natural String order, so uppercase keys such as NAME come
                // before lowercase ones, and null values are dropped because ReportEntry only
                // holds non-null values.
                val sortedValues = LinkedHashMap<String, Any>()
                for (key in resultMap.keys.toList().sorted()) {
                    val value = resultMap[key]
                    if (value != null) sortedValues[key] = value
                }
                buckets[bucketKey]?.add(ReportEntry(sortedValues))
            }
        }
        // Reports come out grouped by task, with no defined order between tasks, and within a task
        // in index order 0 to innerCount-1.
        for (bucketKey in buckets.keys) {
            val bucket = buckets[bucketKey] ?: continue
            for (entry in bucket) {
                // Each entry's map is copied into a new JSONObject, and the array's order follows
                // the loops above.
                reportsArray.put(JSONObject(entry.values.toMap()))
            }
        }
    }
}
