/*
 * Flattens a JobSnapshot into a JobRecord of strings and plain values, and rebuilds a snapshot
 * from such a record. transform joins lists into comma-separated strings, stores the priority by
 * name and serialises the location through the config store. reverse splits those strings again,
 * resolves triggers and tasks, and takes every runtime collaborator, such as the encryptor, data
 * sink, repositories and scheduler parts, from the SdkController. A rebuilt snapshot therefore
 * pairs stored fields with whatever services the controller hands out at the time of the call, and
 * the controller's prepareExecutionState is run before the snapshot is built.
 */
package com.raltatia

class JobSnapshotMapper(private val serviceLocator: SdkController) : Mapper<JobSnapshot, JobRecord> {

    override fun transform(input: JobSnapshot): JobRecord {
        val range = input
        // Lists become comma-joined text through toString, so an empty list gives an empty column.
        val triggersOnString = range.triggersOn.joinToString(",") { it.toString() }
        val triggersOffString = range.triggersOff.joinToString(",") { it.toString() }
        var later = range.schedule
        var tagsString = range.tags.joinToString(",") { it.toString() }
        val priorityName = range.priority.name
        val extrasString = range.extras.joinToString(",") { it }
        // This cast is non-null, so a null or non-String result from the config store throws here
        // rather than storing an empty location.
        val locationString = serviceLocator.configStore().reverse(range.location) as String

        // JobRecord takes its arguments by position, so this order must track its constructor;
        // timing's tag is stored through value().
        return JobRecord(
            range.id,
            range.taskId,
            range.taskName,
            triggersOnString,
            triggersOffString,
            later.initialDelayInMillis,
            later.repeatPeriodInMillis,
            later.spacingDelayInMillis,
            later.repeatCount,
            tagsString,
            later.kind,
            later.timeAddedInMillis,
            later.startingExecutionTime,
            later.lastSuccessfulExecutionTime,
            later.scheduleExecutionTime,
            later.currentExecutionCount,
            priorityName,
            later.rescheduleForTriggers,
            later.manualExecution,
            later.consentRequired,
            range.isPersistent,
            range.isExclusive,
            range.label,
            range.description,
            range.isDeferrable,
            range.timing.timeout, range.timing.interval,
            range.isRepeatable, range.timing.tag.value(),
            extrasString,
            range.retryCount,
            locationString,
            range.sourceTag,
            range.isActive,
            range.isPinned
        )
    }

    /**
     * Keeps only entries whose exact, case-sensitive text equals a BatteryTriggerType name and for
     * which triggerFactory returns a trigger; all others are dropped without error, so "A,,x,B"
     * with A and B known yields two triggers in that order.
     */
    fun parseTriggers(startOfRange: String): ArrayList<Trigger> {
        val commaSeparatedTrigList = startOfRange.split(",").filter {
            it.isNotBlank()
        }
        val triggerList = ArrayList<Trigger>()
        commaSeparatedTrigList.forEach {
            BatteryTriggerType.values().firstOrNull { trigger ->
                trigger.name == it
            }?.let {
                serviceLocator.triggerFactory().triggerFor(it)?.also { t ->
                    triggerList.add(t)
                }
            }
        }
        return triggerList
    }

    override fun reverse(input: JobRecord): JobSnapshot {
        val record = input
        val blueprintId = record.id
        val triggersOn = parseTriggers(record.jobType)
        val triggersOff = parseTriggers(record.dataEndpoint)
        val schedule = Schedule(
            record.rescheduleForTriggers, record.manualExecution,
            record.startingExecutionTime, record.lastSuccessfulExecutionTime,
            record.spacingDelayInMillis, record.consentRequired, record.defaultSchedule,
            record.alternateSchedule, record.scheduleExecutionTime,
            record.executionCount, record.isRescheduledForTriggers, record.isManualExecution, record.isConsentRequired
        )

        val buildId: String = record.jobList
        // Splits on commas that are not nested inside square brackets
        val versionBuilds = if (buildId.isBlank()) {
            emptyList<String>()
        } else {
            val parts = ArrayList<String>()
            val current = StringBuilder()
            // depth counts open brackets, and a comma splits only at depth 0, so "a, [b,c] ,d"
            // gives "a", "[b,c]" and "d" after trimming.
            var depth = 0
            for (ch in buildId) {
                if (ch == '[') {
                    depth++
                    current.append(ch)
                } else if (ch == ']') {
                    depth--
                    if (depth < 0) {
                        // A stray ']' clamps depth at zero so that later commas still split, e.g.
                        // "x],y" gives "x]" and "y".
                        depth = 0
                    }
                    current.append(ch)
                } else if (ch == ',' && depth == 0) {
                    val part = current.toString().trim()
                    if (part.isNotBlank()) {
                        parts.add(part)
                    }
                    current.setLength(0)
                } else {
                    current.append(ch)
                }
            }
            // The text after the last split is kept as well; an unclosed '[' leaves everything
            // after it unsplit, so "a,[b,c" gives "a" and "[b,c".
            val part = current.toString().trim()
            if (part.isNotBlank()) {
                parts.add(part)
            }
            parts
        }
        val tasks =
            serviceLocator.taskSpecParser.value.parseTasks(record.taskName, versionBuilds)
        val payloadEncryptor = serviceLocator.payloadEncryptor()
        // A stored name matching no JobState falls back to READY instead of failing.
        val state = JobState.values().find { it.name == record.name } ?: JobState.READY
        val dataSink = serviceLocator.dataSink()
        val isPersistent = record.isPersistent
        val scheduleConfigStore = serviceLocator.scheduleConfigStore()
        val taskConfigRepository = serviceLocator.taskConfigRepository()
        val taskTriggerState = serviceLocator.taskTriggerState()
        val endpointSelector = serviceLocator.endpointSelector()
        val locationHolder = serviceLocator.locationHolder()
        val remoteConfigLoader = serviceLocator.remoteConfigLoader()
        val priority = JobPriority.fromInt(record.priorityValue)
        // Blank entries are dropped, so "a,,b" gives two extras.
        val extras = record.extras.split(",").filter { it.isNotBlank() }
        // Unlike the non-null String cast in transform, this cast accepts null, so a null from the
        // config store becomes a null location.
        val location = serviceLocator.configStore().transform(record.locationHolder) as LocationFix?
        val networkStateSource = serviceLocator.networkStateSource()
        // Requires the controller to be an SdkContainer at run time; any other SdkController makes
        // this cast throw.
        val ecqResultsRepository = (serviceLocator as SdkContainer).ecqResultsRepository()
        // Called only for its side effect, before the remaining services are fetched; its return
        // value is not used, and the snapshot gets a new ExecutionState(0, false).
        serviceLocator.prepareExecutionState()
        val executionState = ExecutionState(0, false)
        val jsonMapper2 = serviceLocator.jsonMapper2()
        val taskEventListener = serviceLocator.taskEventListener()
        val schedulerComponents = serviceLocator.taskSchedulerComponents()
        // Each reverse call builds its own TaskScheduler, but all of them share the state and
        // thread factory held by the controller's scheduler components.
        val taskScheduler =
            TaskScheduler(schedulerComponents.state, schedulerComponents.threadFactory)

        return JobSnapshot(
            blueprintId, record.taskName, record.taskId, triggersOn, triggersOff, schedule,
            tasks, payloadEncryptor, dataSink, scheduleConfigStore, taskConfigRepository,
            taskTriggerState, endpointSelector, remoteConfigLoader, locationHolder, state,
            record.isActive, isPersistent, record.isExclusive, record.isDeferrable, record.label,
            record.description, record.timeout, record.interval,
            priority, record.isRepeatable, extras, record.retryCount, location,
            record.sourceTag, networkStateSource, ecqResultsRepository, executionState, jsonMapper2, record.isPinned,
            taskEventListener, taskScheduler
        )
    }
}
