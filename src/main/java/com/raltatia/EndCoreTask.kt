/*
 * Job that, when started, builds one result item per selected telephony subscription, each with
 * serialized telephony state and connectivity details. It then wraps the items in an
 * EndCoreResult, marks itself finished and passes the result to the callback. Every item shares
 * one timestamp read at the start of start().
 */
package com.raltatia

internal class EndCoreTask(
    private val deviceInfo: ConnectivityInfo,
    private val telephonyManagerProvider: TelephonyManagerProvider,
    private val cellInfoProvider: PingResultFields,
    private val fiveGFieldDataCollectorFactory: FiveGFieldDataCollectorFactory,
    private val sampler: JsonConfigMapper2,
    private val networkTypeProvider: NetworkCapabilityChecker,
    jsonConfigMapper: JsonConfigMapper,
    taskName: String
) : BaseJob(jsonConfigMapper, taskName) {
    override val type = "END_CORE"
    lateinit var endCoreResult: EndCoreResult

    override fun start(timestamp: Long, dataEndpoint: String, sendResults: Boolean) {
        super.start(timestamp, dataEndpoint, sendResults)

        val endCoreTimeMs = sampler.currentTimeMillis()

        val endCoreResultItems = mutableListOf<EndCoreResultItem>()

        // With the option enabled every manager is used. Otherwise only the default subscription's
        // manager is used. If no manager is mapped for that id, the map is empty, no items are
        // built and the job still finishes with an empty list.
        val teleManagers = if (taskConfig.settings.options.enabled) {
            telephonyManagerProvider.getManagers()
        } else {
            val defaultId = telephonyManagerProvider.subscriptionIdProvider.getDefaultId()
            val defaultManager = telephonyManagerProvider.getManagers()[defaultId]
            defaultManager?.let {
                mapOf(defaultId to defaultManager)
            } ?: emptyMap()
        }

        teleManagers.keys.forEach {
            val telephonyState = cellInfoProvider.getTelephonyState(it)
            // A subscription with no telephony state gets an empty string and still produces an
            // item.
            val telephonyStateJson = if (telephonyState != null) {
                val serializer = with(fiveGFieldDataCollectorFactory) {
                    TelephonyStateSerializer(wifiCache, appContext, telephonyState)
                }
                val jsonSerializer = serializer.serialize(taskConfig.settings.options)
                jsonSerializer
            } else ""
            endCoreResultItems.add(
                EndCoreResultItem(
                    jobId, timestamp, taskName, type, this.dataEndpoint, endCoreTimeMs, networkTypeProvider.getCapabilitiesString(),
                    telephonyStateJson, deviceInfo.isDataEnabled(),
                    deviceInfo.getActiveNetworkInfo()?.state?.ordinal, deviceInfo.getSubscriptionId()
                )
            )
        }

        // endCoreResult is lateinit and assigned only here, so reading it before start() throws.
        endCoreResult =
            EndCoreResult(jobId, timestamp, taskName, type, this.dataEndpoint, endCoreTimeMs, endCoreResultItems)
        callback?.logErrorWithPayload(type, endCoreResult)
        stateChangeTime = timestamp
        state = JobState.FINISHED
        callback?.logEventWithPayload(type, endCoreResult)
    }
}
