/*
 * Runs an analysis over the events buffered for a task id and broadcasts which configured recipes
 * matched. Each recipe comes from the remote config. It first has to pass a check that the events
 * cover its job types. Then its conditions are evaluated against each event's JSON form: primary
 * conditions are ANDed together and secondary ones ORed. The results of the matching recipes,
 * minus those with result code -1, are sorted and wrapped with timing into
 * connectivityCheckResult. That result is mapped to JSON and sent as a permission-guarded
 * broadcast, and only then is the job marked finished and the callback notified.
 */
package com.raltatia

import android.content.Context
import android.content.Intent
import org.json.JSONObject
import java.util.UUID

class ConnectivityAssistantTask(
    private val assistant: PayloadEncryptor,
    private val clock: JsonConfigMapper2,
    private val context: Context,
    private val assistantJobToBroadcastMapper: ScheduleConfigMapper,
    configMapper: JsonConfigMapper,
    taskName: String,
) : BaseJob(configMapper, taskName) {

    override val type: String = "CONNECTIVITY_ASSISTANT"
    /**
     * Set only near the end of start; reading it before start has got that far throws
     * UninitializedPropertyAccessException.
     */
    lateinit var connectivityCheckResult: ConnectivityAssistantResult

    override fun start(taskId: Long, dataEndpoint: String, protocol: Boolean) {
        super.start(taskId, dataEndpoint, protocol)

        // Start of the interval reported as the duration; it covers buffer reading, recipe
        // evaluation and sorting, but not the broadcast.
        val startTime = System.currentTimeMillis()

        val localEventBuffer = assistant.dataSink
        // A null buffer result and an empty list both give an empty analysis list without touching
        // the remote config.
        val eventsToProcess: List<EventPayload>? = localEventBuffer.getEvents(taskId)?.toList()

        val analysisResults = if (eventsToProcess.isNullOrEmpty()) {
            emptyList()
        } else {
            // The cast throws ClassCastException if the loader's state is any other type, which
            // aborts start before a result or broadcast exists.
            val config = assistant.remoteConfigLoader.state as AppContextHolder
            val recipes = config.config.analysis.recipes.toList()

            val serviceDispatcher = assistant.serviceDispatcher

            // After matching, results whose resultCode is -1 are dropped and the rest are ordered
            // by the primary, then the secondary sort key.
            recipes
                .mapNotNull { recipe ->
                    val filteringConditions = recipe.secondaryConditions
                    val collectingConditions= recipe.primaryConditions
                    if (
                        eventsToProcess.isNotEmpty()
                        &&
                        (filteringConditions.isNotEmpty() || collectingConditions.isNotEmpty())
                    ) {
                        // These passes keep only the first condition per job type (the path text
                        // before the first dot). The deduplicated lists serve only the coverage
                        // count below, while evaluation uses the full condition lists.
                        val uniqueCollectingJobs = linkedSetOf<String>()
                        val distinctCollectingConditions = mutableListOf<FilterCondition>()
                        collectingConditions.forEach { condition ->
                            val jobType = condition.path.split(".")[0]
                            if (uniqueCollectingJobs.add(jobType)) {
                                distinctCollectingConditions.add(condition)
                            }
                        }

                        val uniqueFilteringJobs = linkedSetOf<String>()
                        val distinctFilteringConditions = mutableListOf<FilterCondition>()
                        filteringConditions.forEach { condition ->
                            val jobType = condition.path.split(".")[0]
                            if (uniqueFilteringJobs.add(jobType)) {
                                distinctFilteringConditions.add(condition)
                            }
                        }

                        val conditionsToEvaluate = (distinctCollectingConditions + distinctFilteringConditions).toCollection(linkedSetOf())
                        val processedJobs = mutableSetOf<String>()
                        val uniqueJobConditions = mutableListOf<FilterCondition>()
                        conditionsToEvaluate.forEach { condition ->
                            val jobType = condition.path.split(".")[0]
                            if (processedJobs.add(jobType)) {
                                uniqueJobConditions.add(condition)
                            }
                        }

                        val uniqueConditionCount = uniqueJobConditions.size
                        // Upper-cased so they compare with event types, e.g. path "wifi.rssi"
                        // gives "WIFI".
                        val requiredJobTypes = uniqueJobConditions.map { it.path.split(".")[0].uppercase() }

                        // Counts events whose type is a required job type; the recipe goes on only
                        // if the count equals the number of distinct types. Example: required WIFI
                        // and PING with events WIFI, PING, DNS counts 2 and proceeds. Events WIFI,
                        // WIFI, PING count 3 and the recipe is dropped, as are events with only
                        // WIFI.
                        var allNeededJobsExistInEvents = 0
                        eventsToProcess.forEach {
                            if (requiredJobTypes.contains(it.type)  ) {
                                allNeededJobsExistInEvents++
                            }
                        }

                        if (allNeededJobsExistInEvents != uniqueConditionCount) {
                            return@mapNotNull null
                        }

                        // null means no condition of that kind has matched any event's type yet,
                        // which the final decision distinguishes from false.
                        var subSuccessCollecting: Boolean? = null
                        var subSuccessFiltering: Boolean? = null

                        // For a CoreResult the first subscribed item is evaluated, else its first
                        // item; a CoreResult with no items is skipped. Type checks below still use
                        // the outer event's type.
                        eventsToProcess.forEach { eventItem ->
                            val targetEventInstance: EventPayload? = when (eventItem) {
                                is CoreResult -> {
                                    eventItem.coreResultItems.firstOrNull {
                                        it.subscriptionInfo?.isSubscribed == true
                                    } ?: eventItem.coreResultItems.firstOrNull()
                                }

                                else -> {
                                    eventItem
                                }
                            }?: return@forEach

                            // Each event is converted once and the JSON is shared by both
                            // condition loops.
                            val jsonRepresentation = serviceDispatcher.convertResultToJson(targetEventInstance)

                            collectingConditions.forEach { condition ->
                                val pathSegments = condition.path.split(".")
                                val jobType = pathSegments[0]
                                // A path without a dot throws IndexOutOfBoundsException here;
                                // segments after the second reach the matchers only through
                                // pathSegments.
                                val field = pathSegments[1]
                                var evaluatedCondition = condition

                                if (eventItem.type == jobType.uppercase()) {
                                    var value = jsonRepresentation[field]

                                    // Cell-info and HTTP-latency fields may replace both the
                                    // condition and the value, so evaluateCondition sees the pair
                                    // the matcher returns.
                                    if (field.startsWith("CELLS_INFO", true)
                                    ) {
                                        val (c, v) = ServiceDispatcher.matchRegisteredType(pathSegments, value, evaluatedCondition)
                                        evaluatedCondition = c
                                        value = v
                                    }

                                    if (field.startsWith("http_head_latency", true)
                                    ) {
                                        val (c, v) = ServiceDispatcher.matchEndpointType(pathSegments, value, evaluatedCondition)
                                        evaluatedCondition = c
                                        value = v
                                    }

                                    val result = ServiceDispatcher.evaluateCondition(evaluatedCondition, value)

                                    // ANDed across every matching condition and event, so a single
                                    // false makes the collecting side false.
                                    subSuccessCollecting =
                                        if (subSuccessCollecting == null) result else subSuccessCollecting?.and(
                                            result
                                        )
                                }
                            }

                            filteringConditions.forEach { condition ->
                                val pathSegments = condition.path.split(".")
                                val jobType = pathSegments[0]
                                val field = pathSegments[1]
                                var evaluatedCondition = condition

                                // Conditions for another job type leave the filtering result
                                // untouched.
                                if (eventItem.type != jobType.uppercase()) {
                                    return@forEach
                                }

                                var value = jsonRepresentation[field]

                                if (field.startsWith("CELLS_INFO", true)
                                ) {
                                    val (c, v) = ServiceDispatcher.matchRegisteredType(pathSegments, value, evaluatedCondition)
                                    evaluatedCondition = c
                                    value = v
                                }

                                if (field.startsWith("http_head_latency", true)
                                ) {
                                    val (c, v) = ServiceDispatcher.matchEndpointType(pathSegments, value, evaluatedCondition)
                                    evaluatedCondition = c
                                    value = v
                                }

                                val result = ServiceDispatcher.evaluateCondition(evaluatedCondition, value)

                                // ORed, so one true condition on any event makes the filtering
                                // side true.
                                subSuccessFiltering =
                                    if (subSuccessFiltering == null) result else subSuccessFiltering?.or(
                                        result
                                    )
                            }
                        }

                        // If neither side matched any event, both are null and the last branch
                        // yields false. Example: collecting true with filtering null gives true;
                        // collecting true with filtering false gives false.
                        val finalResult = if (subSuccessFiltering != null && subSuccessCollecting == null) {
                            // Case 1: Only secondaryConditions exist
                            subSuccessFiltering == true
                        } else if (subSuccessFiltering == null && subSuccessCollecting != null) {
                            // Case 2: Only collectingConditions exist
                            subSuccessCollecting == true
                        } else {
                            // Case 3: Both exist (or both are null)
                            subSuccessFiltering == true && subSuccessCollecting == true
                        }

                        // Only the recipe's preset analysisResult is emitted; recipes that fail
                        // contribute nothing.
                        if (finalResult) recipe.analysisResult else null
                    } else {
                        null
                    }
                }
                 .filter { it.resultCode != -1 }
                .sortedWith(compareBy(AnalysisResultSelectors.primarySortKey, AnalysisResultSelectors.secondarySortKey))
        }

        // The timestamp field below reads the clock again, so it can be slightly later than
        // endTime.
        val endTime = System.currentTimeMillis()

        connectivityCheckResult = ConnectivityAssistantResult(
            jobId,
            taskId,
            taskName,
            type,
            dataEndpoint,
            System.currentTimeMillis(),
            analysisResults,
            endTime - startTime,
            UUID.randomUUID().toString()
        )


        val json: JSONObject = assistantJobToBroadcastMapper.map(connectivityCheckResult)
        json.toString(4)

        // The compact JSON string is what receivers get.
        context.sendNewResultReceivedBroadcastForAssistant(taskName, json.toString())

        // Reached only if the broadcast call returns; an exception there leaves state unchanged.
        stateChangeTime = taskId
        state = JobState.FINISHED
        // With a null callback no event is logged.
        callback?.logEventWithPayload(type, connectivityCheckResult)
    }

    companion object {
        /**
         * Only receivers holding a permission named after this app's package get the broadcast,
         * e.g. package "a.b" requires "a.b.assistant.RECEIVE_BROADCAST_PERMISSION".
         */
        private fun Context.sendNewResultReceivedBroadcastForAssistant(assistantTaskName: String, result: String) {

            val intent = Intent()
            intent.action = "sdk.assistant.action.new_result_received"
            intent.putExtra("ASSISTANT_RESULT", result)
            intent.putExtra("ASSISTANT_TASK_NAME", assistantTaskName)

            val targetPackage = this.packageName
            val permission = "$targetPackage.assistant.RECEIVE_BROADCAST_PERMISSION"

            // A null applicationContext means nothing is sent and no error is raised.
            this.applicationContext?.sendBroadcast(intent, permission)
        }
    }
}
