/*
 * Turns job result payloads into table rows and rebuilds typed payloads from those rows. In
 * transform, ResultSerializer.reverse turns the payload into the row's data string, and the id,
 * task and type fields are copied beside it. In reverse, the JobType is looked up from the row's
 * type name, data is parsed with ResultSerializer.transform, the parsed class is checked against
 * that type, and the payload is rebuilt with the row's id. reverse returns null for a null row, an
 * unknown type, a class mismatch, a type with no payload branch or any exception, while transform
 * returns null only for null input or a null serialised string.
 */
package com.raltatia

class JobResultTableRowMapper(
    jhc: JsonConfigMapper2,
    private val jobResultMapper: ResultSerializer
) :
    Mapper<EventPayload, JobResultTableRow> {
    /**
     * A null payload gives no row; otherwise the serializer's reverse produces the text stored as
     * the row's final column.
     */
    override fun transform(input: EventPayload?): JobResultTableRow? {
        val taskResult = input ?: return null
        // A null from the serializer means no row is built, while a non-null result that is not a
        // String makes this cast throw rather than return null.
        val jobResultString =
            jobResultMapper.reverse(taskResult) as String? ?: return null
        // The fifth field is the time of mapping, not the result's own time. Mapping the same
        // result twice gives rows with different timestamps.
        return JobResultTableRow(
            taskResult.id(),
            taskResult.taskId(),
            taskResult.taskName(),
            taskResult.jobType(),
            System.currentTimeMillis(),
            jobResultString
        )
    }

    /**
     * Rebuilds a payload from a row, and every branch that builds one passes in the row's id, so
     * the result carries the identity of its table row rather than any id held inside data.
     */
    override fun reverse(input: JobResultTableRow?): EventPayload? {
        val row = input ?: return null
        val id = row.id
        val data = row.data
        // An unrecognised type name ends the call with null before data is parsed at all.
        val type = JobType.fromName(row.type) ?: return null

        // Any exception from parsing data or building a payload is turned into null, so a corrupt
        // row reads back the same as a missing one.
        return try {
            // The when is used as an expression and has no else branch, so the compiler requires a
            // branch for every JobType; a new enum value will not compile until it is handled
            // here.
            when (type) {
                // Each branch uses as?, so data that parses to a class other than the one this
                // type expects gives null instead of a ClassCastException; for example, a
                // DOWNLOAD_SPEED row whose data parses to an UploadSpeedResult returns null.
                JobType.DOWNLOAD_SPEED ->
                    (jobResultMapper.transform(data) as? DownloadSpeedResult)
                        ?.let { DownloadSpeedResult.toPayload(it, id) }

                JobType.UPLOAD_SPEED ->
                    (jobResultMapper.transform(data) as? UploadSpeedResult)
                        ?.let { UploadSpeedResult.toPayload(it, id) }

                // VideoResult converts itself through an instance method, while most other
                // branches call a class-level toPayload that takes the result and the id.
                JobType.VIDEO ->
                    (jobResultMapper.transform(data) as? VideoResult)
                        ?.toPayload(id)

                JobType.LATENCY ->
                    (jobResultMapper.transform(data) as? LatencyResult2)
                        ?.let { LatencyResult2.toPayload(it, id) }

                // Instead of a toPayload helper, this branch copies each field into a new
                // CoreResult and puts the row's id in first place, discarding the id held in data.
                JobType.CORE ->
                    (jobResultMapper.transform(data) as? CoreResult)
                        ?.let { coreResult ->
                            CoreResult(
                                id,
                                coreResult.taskId,
                                coreResult.taskName,
                                coreResult.jobType,
                                coreResult.dataEndpoint,
                                coreResult.timeOfResult,
                                coreResult.coreResultItems
                            )
                        }

                // Same field-by-field copy and argument order as the CORE branch.
                JobType.END_CORE ->
                    (jobResultMapper.transform(data) as? EndCoreResult)
                        ?.let { endCoreResult ->
                            EndCoreResult(
                                id,
                                endCoreResult.taskId,
                                endCoreResult.taskName,
                                endCoreResult.jobType,
                                endCoreResult.dataEndpoint,
                                endCoreResult.timeOfResult,
                                endCoreResult.coreResultItems
                            )
                        }

                JobType.DAILY ->
                    (jobResultMapper.transform(data) as? DailyResult)
                        ?.let { DailyResult.toPayload(it, id) }

                // This branch and UDP_VERIFICATION call toPayload with two more arguments, a null
                // and a fixed integer, passed through unchanged.
                JobType.UDP ->
                    (jobResultMapper.transform(data) as? UdpResult)
                        ?.let { UdpResult.toPayload(it, id, null, 2097150) }

                JobType.UDP_VERIFICATION ->
                    (jobResultMapper.transform(data) as? TestResultSummary)
                        ?.let { TestResultSummary.toPayload(it, id, null, 262142) }

                // Arguments are positional, and this constructor takes timeOfResult straight after
                // taskId, unlike CORE; reordering these lines could swap fields without a compile
                // error if their types match.
                JobType.PUBLIC_IP ->
                    (jobResultMapper.transform(data) as? PublicIpResult)
                        ?.let { publicIpResult ->
                            PublicIpResult(
                                id,
                                publicIpResult.taskId,
                                publicIpResult.timeOfResult,
                                publicIpResult.taskName,
                                publicIpResult.jobType,
                                publicIpResult.dataEndpoint,
                                publicIpResult.resultItem
                            )
                        }

                JobType.TRACEROUTE ->
                    (jobResultMapper.transform(data) as? TracerouteResult)
                        ?.let { TracerouteResult.toPayload(it, id) }

                JobType.THROUGHPUT_DOWNLOAD ->
                    (jobResultMapper.transform(data) as? ThroughputDownloadResult)
                        ?.let { ThroughputDownloadResult.toPayload(it, id) }

                JobType.THROUGHPUT_UPLOAD ->
                    (jobResultMapper.transform(data) as? ThroughputUploadResult)
                        ?.let { ThroughputUploadResult.toPayload(it, id) }

                JobType.THROUGHPUT_SERVER_RESPONSE ->
                    (jobResultMapper.transform(data) as? ResultRecord)
                        ?.let { ResultRecord.toPayload(it, id) }

                JobType.THROUGHPUT_ICMP ->
                    (jobResultMapper.transform(data) as? IcmpResult)
                        ?.let { IcmpResult.toPayload(it, id) }

                JobType.THROUGHPUT_ICMP_PING ->
                    (jobResultMapper.transform(data) as? IcmpPingResult)
                        ?.let { IcmpPingResult.toPayload(it, id) }

                JobType.THROUGHPUT_ICMP_TRACEROUTE ->
                    (jobResultMapper.transform(data) as? IcmpTracerouteResult)
                        ?.let { IcmpTracerouteResult.toPayload(it, id) }

                // Same positional order as the PUBLIC_IP branch: timeOfResult after taskId, then
                // taskName, jobType and dataEndpoint.
                JobType.SCHEDULER_INFO ->
                    (jobResultMapper.transform(data) as? SchedulerInfoResult)
                        ?.let { schedulerInfoResult ->
                            SchedulerInfoResult(
                                id,
                                schedulerInfoResult.taskId,
                                schedulerInfoResult.timeOfResult,
                                schedulerInfoResult.taskName,
                                schedulerInfoResult.jobType,
                                schedulerInfoResult.dataEndpoint,
                                schedulerInfoResult.coreResultItems
                            )
                        }

                // Same copy pattern and argument order as CORE, as is the WIFI_SCAN branch below.
                JobType.FLUSH_CONNECTION_INFO ->
                    (jobResultMapper.transform(data) as? FlushConnectionResult)
                        ?.let { flushConnectionResult ->
                            FlushConnectionResult(
                                id,
                                flushConnectionResult.taskId,
                                flushConnectionResult.taskName,
                                flushConnectionResult.jobType,
                                flushConnectionResult.dataEndpoint,
                                flushConnectionResult.timeOfResult,
                                flushConnectionResult.coreResultItems
                            )
                        }

                JobType.WIFI_SCAN ->
                    (jobResultMapper.transform(data) as? WifiScanResult)
                        ?.let { wifiScanResult ->
                            WifiScanResult(
                                id,
                                wifiScanResult.taskId,
                                wifiScanResult.taskName,
                                wifiScanResult.jobType,
                                wifiScanResult.dataEndpoint,
                                wifiScanResult.timeOfResult,
                                wifiScanResult.coreResultItems
                            )
                        }

                JobType.CONNECTIVITY_ASSISTANT ->
                    (jobResultMapper.transform(data) as? ConnectivityAssistantResult)
                        ?.let { ConnectivityAssistantResult.toPayload(it, id) }

                // Here dataEndpoint comes before jobType, the opposite of the branches above, so
                // keep this order aligned with this class's own constructor.
                JobType.WIFI_INFORMATION_ELEMENTS ->
                    (jobResultMapper.transform(data) as? WifiInformationElementsResult)
                        ?.let { wifiInformationElementsResult ->
                            WifiInformationElementsResult(
                                id,
                                wifiInformationElementsResult.taskId,
                                wifiInformationElementsResult.timeOfResult,
                                wifiInformationElementsResult.taskName,
                                wifiInformationElementsResult.dataEndpoint,
                                wifiInformationElementsResult.jobType,
                                wifiInformationElementsResult.coreResultItems
                            )
                        }

                // As in the UDP branches, a null and a fixed integer are forwarded to toPayload
                // unchanged.
                JobType.HTTP_HEAD_LATENCY ->
                    (jobResultMapper.transform(data) as? HttpHeadLatencyResult)
                        ?.let { HttpHeadLatencyResult.toPayload(it, id, null, 126) }

                // Same positional order as WIFI_INFORMATION_ELEMENTS: timeOfResult after taskId,
                // and dataEndpoint before jobType.
                JobType.SDK_TASK_LOGGER ->
                    (jobResultMapper.transform(data) as? TaskLoggerResult)
                        ?.let { taskLoggerResult ->
                            TaskLoggerResult(
                                id,
                                taskLoggerResult.taskId,
                                taskLoggerResult.timeOfResult,
                                taskLoggerResult.taskName,
                                taskLoggerResult.dataEndpoint,
                                taskLoggerResult.jobType,
                                taskLoggerResult.coreResultItems
                            )
                        }

                JobType.CONCURRENT_JOB ->
                    (jobResultMapper.transform(data) as? ConcurrentJobResult)
                        ?.let { ConcurrentJobResult.toPayload(it, id) }

                // This mapper builds no payload for any of these types, so a row tagged with one
                // of them maps to null even when its data would parse.
                JobType.LOW_DATA_TRANSFER,
                JobType.CHECK_BACKGROUND_NETWORK_RESTRICTIONS,
                JobType.UPDATE_CONFIG,
                JobType.VALID_LOCATION,
                JobType.OPTIONAL_LOCATION,
                JobType.MANDATORY_LOCATION,
                JobType.FRESH_LOCATION_OR_WIFI_IP,
                JobType.FRESH_LOCATION_OR_KNOWN_WIFI_IP,
                JobType.SEND_RESULTS,
                JobType.SEND_DAILY_RESULTS,
                JobType.SEND_SINGLE_TASK_RESULT,
                JobType.TRIM_DATABASE_TABLES ->
                    null
            }
        } catch (e: Exception) {
            // Only Exception is caught, so Errors such as OutOfMemoryError still propagate out of
            // reverse.
            null
        }
    }
}
