package com.raltatia

import `j$`.util.Objects

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class ResultSerializer(
    private val downloadSpeedResultMapper: ResultMapper<DownloadSpeedResult>,
    private val uploadSpeedResultMapper: ResultMapper<UploadSpeedResult>,
    private val videoResultMapper: ResultMapper<VideoResult>,
    private val coreResultMapper: ItemsResultMapper<CoreResult, CoreResultItem>,
    private val endCoreResultMapper: ItemsResultMapper<EndCoreResult, EndCoreResultItem>,
    private val dailyResultMapper: ResultMapper<DailyResult>,
    private val udpResultMapper: ResultMapper<UdpResult>,
    private val udpVerificationResultMapper: ResultConverter<UdpVerificationResult, JSONObject>,
    private val latencyResultMapper: ItemsResultMapper<LatencyResult2, LatencyResultItem2>,
    private val publicIpResultMapper: ResultMapper<PublicIpResult>,
    private val tracerouteResultMapper: ResultMapper<TracerouteResult>,
    private val throughputDownloadJobResultMapper: ResultMapper<ThroughputDownloadResult>,
    private val throughputUploadJobResultMapper: ResultMapper<ThroughputUploadResult>,
    private val throughputServerResponseJobResultMapper: ResultMapper<ResultRecord>,
    private val icmpJobResultMapper: ResultMapper<IcmpResult>,
    private val icmpPingJobResultMapper: ResultConverter<IcmpPingResult, JSONObject>,
    private val icmpTracerouteJobResultMapper: ResultConverter<IcmpTracerouteResult, JSONObject>,
    private val schedulerInfoResultMapper: ResultMapper<SchedulerInfoResult>,
    private val flushConnectionJobResultMapper: ItemsResultMapper<FlushConnectionResult, FlushConnectionResultItem>,
    private val wifiScanResultMapper: ItemsResultMapper<WifiScanResult, WifiScanResultItem>,
    private val assistantJobResultMapper: ResultMapper<ConnectivityAssistantResult>,
    private val wifiInformationElementsJobResultMapper: ResultMapper<WifiInformationElementsResult>,
    private val httpHeadLatencyJobResultMapper: ItemsResultMapper<HttpHeadLatencyResult, HttpHeadLatencyResultItem>,
    private val taskLoggerMapper: ResultConverter<TaskLoggerResult, JSONObject>,
    private val concurrentJobResultMapper: ResultConverter<ConcurrentJobResult, JSONObject>,
    trafficKeyUtils: TrafficKeyUtils?
) : ResultConverter<Any?, Any?> {

    override fun serialize(o: Any?): String? {
        val result = o as EventPayload? ?: return null
        return serializeJobResult(result)?.toString()
    }

    private fun serializeJobResult(result: EventPayload): JSONObject? {
        val jobType = JobType.fromName(result.getJobType())
        return try {
            when (jobType) {
                JobType.DOWNLOAD_SPEED -> downloadSpeedResultMapper.toJson(result as DownloadSpeedResult)
                JobType.UPLOAD_SPEED -> uploadSpeedResultMapper.toJson(result as UploadSpeedResult)
                JobType.VIDEO -> JSONObject((result as VideoResult).toJsonString())
                JobType.CORE -> {
                    val coreResult = result as CoreResult
                    val json = coreResultMapper.toJson(coreResult)
                    val coreItems = JSONArray()
                    for (item in coreResult.getCoreResultItems()) {
                        coreItems.put(item.toJson())
                    }
                    json.put("CORE_RESULT_ITEMS", coreItems)
                    json
                }
                JobType.END_CORE -> {
                    val endCoreResult = result as EndCoreResult
                    val json = endCoreResultMapper.toJson(endCoreResult)
                    val endCoreItems = JSONArray()
                    for (item in endCoreResult.getEndCoreResultItems()) {
                        endCoreItems.put(item.toJson())
                    }
                    json.put("END_CORE_RESULT_ITEMS", endCoreItems)
                    json
                }
                JobType.DAILY -> dailyResultMapper.toJson(result as DailyResult)
                JobType.UDP -> udpResultMapper.toJson(result as UdpResult)
                JobType.UDP_VERIFICATION -> udpVerificationResultMapper.serialize(result as UdpVerificationResult)
                JobType.LATENCY -> latencyResultMapper.toJson(result as LatencyResult2)
                JobType.PUBLIC_IP -> publicIpResultMapper.serialize(result as PublicIpResult)
                JobType.TRACEROUTE -> tracerouteResultMapper.toJson(result as TracerouteResult)
                JobType.THROUGHPUT_DOWNLOAD -> throughputDownloadJobResultMapper.toJson(result as ThroughputDownloadResult)
                JobType.THROUGHPUT_UPLOAD -> throughputUploadJobResultMapper.toJson(result as ThroughputUploadResult)
                JobType.THROUGHPUT_SERVER_RESPONSE -> throughputServerResponseJobResultMapper.toJson(result as ResultRecord)
                JobType.THROUGHPUT_ICMP -> icmpJobResultMapper.toJson(result as IcmpResult)
                JobType.THROUGHPUT_ICMP_PING -> icmpPingJobResultMapper.serialize(result as IcmpPingResult)
                JobType.THROUGHPUT_ICMP_TRACEROUTE -> icmpTracerouteJobResultMapper.serialize(result as IcmpTracerouteResult)
                JobType.SCHEDULER_INFO -> schedulerInfoResultMapper.serialize(result as SchedulerInfoResult)
                JobType.FLUSH_CONNECTION_INFO -> {
                    val flushResult = result as FlushConnectionResult
                    val json = flushConnectionJobResultMapper.toJson(flushResult)
                    val flushItems = JSONArray()
                    for (item in flushResult.getConnectionInfoItems()) {
                        flushItems.put(item.toJson())
                    }
                    json.put("CONNECTION_INFO_ITEMS", flushItems)
                    json
                }
                JobType.WIFI_SCAN -> {
                    val wifiScanResult = result as WifiScanResult
                    val json = wifiScanResultMapper.toJson(wifiScanResult)
                    val wifiItems = JSONArray()
                    for (item in wifiScanResult.getWifiResultItems()) {
                        wifiItems.put(item.toJson())
                    }
                    json.put("WIFI_RESULT_ITEMS", wifiItems)
                    json
                }
                JobType.CONNECTIVITY_ASSISTANT -> assistantJobResultMapper.toJson(result as ConnectivityAssistantResult)
                JobType.WIFI_INFORMATION_ELEMENTS -> wifiInformationElementsJobResultMapper.serialize(result as WifiInformationElementsResult)
                JobType.HTTP_HEAD_LATENCY -> httpHeadLatencyJobResultMapper.serialize(result as HttpHeadLatencyResult)
                JobType.SDK_TASK_LOGGER -> taskLoggerMapper.serialize(result as TaskLoggerResult)
                JobType.CONCURRENT_JOB -> concurrentJobResultMapper.serialize(result as ConcurrentJobResult)
                // Job types that are not serialized
                null,
                JobType.CHECK_BACKGROUND_NETWORK_RESTRICTIONS,
                JobType.UPDATE_CONFIG,
                JobType.VALID_LOCATION,
                JobType.OPTIONAL_LOCATION,
                JobType.MANDATORY_LOCATION,
                JobType.FRESH_LOCATION_OR_WIFI_IP,
                JobType.FRESH_LOCATION_OR_KNOWN_WIFI_IP,
                JobType.SEND_DAILY_RESULTS,
                JobType.SEND_SINGLE_TASK_RESULT,
                JobType.SEND_RESULTS,
                JobType.TRIM_DATABASE_TABLES,
                JobType.LOW_DATA_TRANSFER -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun transform(input: Any?): EventPayload? {
        val json = input as String? ?: return null
        if (json.isBlank()) return null
        return try {
            val tokener = JSONTokener(json)
            val nextValue = tokener.nextValue() ?: return null
            val jsonObject = if (nextValue is JSONArray) {
                nextValue.getJSONObject(0)
            } else {
                JSONObject(json)
            }
            try {
                val jobTypeName = jsonObject.getString("job_type")
                val type = JobType.values().firstOrNull { it.name == jobTypeName }
                if (type != null) {
                    parseJobResult(type, jsonObject)
                } else {
                    null
                }
            } catch (e: IllegalArgumentException) {
                Objects.toString(jsonObject)
                Objects.toString(jsonObject)
                e.toString()
                null
            }
        } catch (e: JSONException) {
            e.toString()
            null
        }
    }

    private fun parseJobResult(jobType: JobType, json: JSONObject): EventPayload? {
        return try {
            when (jobType) {
                JobType.DOWNLOAD_SPEED -> downloadSpeedResultMapper.transform(json)
                JobType.UPLOAD_SPEED -> uploadSpeedResultMapper.transform(json)
                JobType.VIDEO -> videoResultMapper.transform(json)
                JobType.CORE -> coreResultMapper.transform(json)
                JobType.END_CORE -> endCoreResultMapper.transform(json)
                JobType.DAILY -> dailyResultMapper.transform(json)
                JobType.UDP -> udpResultMapper.transform(json)
                JobType.UDP_VERIFICATION -> udpVerificationResultMapper.transform(json)
                JobType.LATENCY -> latencyResultMapper.transform(json)
                JobType.PUBLIC_IP -> publicIpResultMapper.transform(json)
                JobType.TRACEROUTE -> tracerouteResultMapper.transform(json)
                JobType.THROUGHPUT_DOWNLOAD -> throughputDownloadJobResultMapper.transform(json)
                JobType.THROUGHPUT_UPLOAD -> throughputUploadJobResultMapper.transform(json)
                JobType.THROUGHPUT_SERVER_RESPONSE -> throughputServerResponseJobResultMapper.transform(json)
                JobType.THROUGHPUT_ICMP -> icmpJobResultMapper.transform(json)
                JobType.THROUGHPUT_ICMP_PING -> icmpPingJobResultMapper.transform(json)
                JobType.THROUGHPUT_ICMP_TRACEROUTE -> icmpTracerouteJobResultMapper.transform(json)
                JobType.SCHEDULER_INFO -> schedulerInfoResultMapper.transform(json)
                JobType.FLUSH_CONNECTION_INFO -> flushConnectionJobResultMapper.transform(json)
                JobType.WIFI_SCAN -> wifiScanResultMapper.transform(json)
                JobType.CONNECTIVITY_ASSISTANT -> assistantJobResultMapper.transform(json)
                JobType.WIFI_INFORMATION_ELEMENTS -> wifiInformationElementsJobResultMapper.transform(json)
                JobType.HTTP_HEAD_LATENCY -> httpHeadLatencyJobResultMapper.transform(json)
                JobType.SDK_TASK_LOGGER -> taskLoggerMapper.transform(json)
                JobType.CONCURRENT_JOB -> concurrentJobResultMapper.transform(json)
                // Job types that are not parsed
                JobType.CHECK_BACKGROUND_NETWORK_RESTRICTIONS,
                JobType.UPDATE_CONFIG,
                JobType.VALID_LOCATION,
                JobType.OPTIONAL_LOCATION,
                JobType.MANDATORY_LOCATION,
                JobType.FRESH_LOCATION_OR_WIFI_IP,
                JobType.FRESH_LOCATION_OR_KNOWN_WIFI_IP,
                JobType.SEND_DAILY_RESULTS,
                JobType.SEND_SINGLE_TASK_RESULT,
                JobType.SEND_RESULTS,
                JobType.TRIM_DATABASE_TABLES,
                JobType.LOW_DATA_TRANSFER -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}
