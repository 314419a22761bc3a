/*
 * Runs the life cycle of scheduled tasks. It decides whether a task may run, then either starts it
 * at once or hands it to a deferred scheduler. When a run ends, it records the run and then either
 * computes the next schedule or removes the task. The entry points scheduleTask, runDueTasks and
 * runTasksForTrigger take the shared lock and pass tasks from the scheduled-task store through
 * canRunTask and the schedule decider into copyForExecution and the executor. persistAndRunTask
 * closes that loop after a run and may reschedule other network-intensive tasks. The
 * network-intensive flag in the traffic repository is shared state: it is set true when such a
 * task starts and false when it stops or nothing is scheduled.
 */
package com.raltatia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import com.huawei.location.utils.LW
import com.raltatia.sdk.data.task.ExecutingJobService
import com.raltatia.sdk.data.task.TaskSdkService
import com.raltatia.sdk.domain.ApplicationLifecycleListener
import java.util.ArrayList
import java.util.Objects

/**
 * Fields are typed Any because the two constructors store different dependency types in the same
 * slots. Each method casts a field to the type that the first constructor supplies, except
 * buildTask, which casts to the types the second supplies. Calling a method on an instance built
 * by the other constructor therefore fails with a ClassCastException.
 */
class TaskScheduler {
    @JvmField val context: Any
    @JvmField val taskRepository: Any
    @JvmField val taskExecutor: Any
    @JvmField val scheduleConfigStore: Any
    @JvmField val taskExecutorRef: Any
    @JvmField val completedTasksRepository: Any
    @JvmField val sentResultsRepository: Any
    @JvmField val taskTriggerChecker: Any
    @JvmField val triggerChecker: Any
    @JvmField val triggerRegistry: Any
    @JvmField val jobResultProcessor: Any
    @JvmField val taskFactory: Any
    @JvmField val taskResultStore: Any
    @JvmField val networkTrafficRepository: Any
    @JvmField val lifecycleGate: LifecycleGate
    /**
     * Guards scheduleTask, persistAndRunTask, runDueTasks and runTasksForTrigger. The first
     * constructor sets it to a fresh object. The second stores the JobsMapper here, and buildTask
     * reads it back.
     */
    @JvmField val lock: Any

    /**
     * Parameter names do not always match what is stored: taskFactory receives a TriggerRegistry.
     * resultUploader, taskCreator and secondaryTriggerChecker are accepted but not kept.
     */
    constructor(
        context: Context,
        taskRepository: TaskExecutor,
        taskExecutor: TaskExecutor,
        scheduleConfigStore: ScheduledTaskStore,
        taskExecutorRef: TaskDataSource,
        completedTasksRepository: CompletedTasksRepository,
        sentResultsRepository: SentResultsRepository,
        taskTriggerChecker: ScheduleDecider,
        triggerChecker: TriggerChecker,
        triggerRegistry: TriggerRegistry,
        resultProcessor: JobResultProcessor,
        jobResultProcessor: JobResultProcessor,
        taskFactory: TriggerRegistry,
        resultUploader: ResultUploader,
        taskCreator: TaskCreator,
        taskResultStore: TaskDataSource,
        networkTrafficRepository: NetworkTrafficRepository,
        lifecycleGate: LifecycleGate,
        secondaryTriggerChecker: TriggerChecker,
    ) {
        this.context = context
        this.taskRepository = taskRepository
        this.taskExecutor = taskExecutor
        this.scheduleConfigStore = scheduleConfigStore
        this.taskExecutorRef = taskExecutorRef
        this.completedTasksRepository = completedTasksRepository
        this.sentResultsRepository = sentResultsRepository
        this.taskTriggerChecker = taskTriggerChecker
        this.triggerChecker = triggerChecker
        this.triggerRegistry = triggerRegistry
        this.jobResultProcessor = jobResultProcessor
        this.taskFactory = taskFactory
        this.taskResultStore = taskResultStore
        this.networkTrafficRepository = networkTrafficRepository
        this.lifecycleGate = lifecycleGate
        this.lock = Any()
        // Gives a back reference to this scheduler to resultProcessor, which is a different
        // argument from the stored jobResultProcessor. It is the last step, so the processor only
        // sees a fully assigned instance.
        resultProcessor.scheduler = this
    }

    // An instance built this way only maps task items: the fields hold the dependencies used by buildTask.
    constructor(
        resultUploader: ResultUploader,
        triggersMapper: TriggersMapper,
        executionService: ExecutionService,
        scheduleConfigMapper: ScheduleConfigMapper,
        lifecycleGate: LifecycleGate,
        taskCreator: TaskCreator,
        storageBridge: StorageBridge,
        sentResultsStore: SentResultsStore,
        triggerExecutor: TaskDataSource,
        triggerSettings: DependencyPair,
        triggerSource: TriggerSource,
        resultsProcessor: ResultsProcessor,
        ecqResultsRepository: TriggerChecker,
        secondaryUploader: ResultUploader,
        taskResultStore: TaskResultStore,
        dataUsageSources: DependencyPair,
        jobsMapper: JobsMapper,
    ) {
        // Field names do not describe the contents here: context holds the uploader,
        // taskRepository the triggers mapper, and taskFactory a TriggerChecker. buildTask casts
        // each field back to these types.
        this.context = resultUploader
        this.taskRepository = triggersMapper
        this.taskExecutor = executionService
        this.scheduleConfigStore = scheduleConfigMapper
        this.lifecycleGate = lifecycleGate
        this.taskExecutorRef = taskCreator
        this.completedTasksRepository = storageBridge
        this.sentResultsRepository = sentResultsStore
        this.taskTriggerChecker = triggerExecutor
        this.triggerChecker = triggerSettings
        this.triggerRegistry = triggerSource
        this.jobResultProcessor = resultsProcessor
        this.taskFactory = ecqResultsRepository
        this.taskResultStore = taskResultStore
        this.networkTrafficRepository = dataUsageSources
        this.lock = jobsMapper
    }

    /**
     * Returns a copy whose schedule has executionTime set to now. The caller's task object is left
     * as it was. Manual runs are not saved, so the store keeps no record of ad-hoc executions.
     */
    fun copyForExecution(task: Task): Task {
        val updatedScheduleConfig = task.schedule.copy(executionTime = System.currentTimeMillis())
        Objects.toString(updatedScheduleConfig.type)
        val runtimeTask = task.copy(schedule = updatedScheduleConfig)
        if (!updatedScheduleConfig.isManualExecution) {
            (scheduleConfigStore as ScheduledTaskStore).save(runtimeTask)
        }
        return runtimeTask
    }

    /**
     * Maps a stored task item into a runnable Task. It gathers mapped schedule, jobs, dependencies
     * and constraints, plus the shared services held in the fields.
     */
    fun buildTask(taskEntity: TaskItem): Task {
        // The id mixes the name's hash with the current time, so building the same item twice
        // gives different ids. For example, a name hash of 1000 at time 1_700_000_000_000 yields
        // 1_700_000_001_000.
        val taskId = taskEntity.name.hashCode().toLong() + System.currentTimeMillis()
        val name = taskEntity.name
        val type = taskEntity.type
        val trigger = (scheduleConfigStore as ScheduleConfigMapper).map(taskEntity.schedule) as Schedule
        // The jobs mapper lives in the lock field for instances made by the second constructor.
        val restrictions = (lock as JobsMapper).map(taskEntity.name, taskEntity.jobs)
        val dependencies = (taskRepository as TriggersMapper).map(taskEntity.dependencies)
        val constraints = (taskRepository as TriggersMapper).map(taskEntity.constraints)
        val executionService = taskExecutor as ExecutionService
        val jsonConfig = taskEntity.jsonConfig
        val outputDir = taskEntity.outputDir
        val sdkConfig = taskEntity.sdkConfig
        val creator = taskExecutorRef as TaskCreator
        val storageBridge = completedTasksRepository as StorageBridge
        val triggerSource = triggerRegistry as TriggerSource
        val sentResults = sentResultsRepository as SentResultsStore
        val triggerExecutor = taskTriggerChecker as TaskDataSource
        val scheduleConfig = taskEntity.scheduleConfig
        val triggerSettings = this.triggerChecker as DependencyPair
        val triggers = taskEntity.triggers
        val triggerDescription = triggers.description
        val timerTriggerExecutor = triggers.timerExecutor
        val triggerId = triggers.triggerId
        val baseTask = taskEntity.baseTask
        val qualityConfig = taskEntity.qualityConfig
        val telemetry = taskEntity.telemetry
        val version = taskEntity.version
        val triggerChecker = jobResultProcessor as ResultsProcessor
        val deleter = taskFactory as TriggerChecker
        val resultStore = taskEntity.resultStore
        // Each built task gets its own fresh audit log.
        val auditLog = AuditLog(0, false)
        val uploader = context as ResultUploader
        val globalConfig = taskEntity.globalConfig
        val globalResultStore = taskResultStore as TaskResultStore
        // networkTrafficRepository holds a pair here. Its first element is the normalizer and its
        // second the scheduler, and both are combined into the task's DataUsageConsumer.
        val normalizer = (networkTrafficRepository as DependencyPair).first as UsageNormalizer
        val scheduler = (networkTrafficRepository as DependencyPair).second as UsageScheduler
        // Arguments are positional, so their order must match the Task constructor exactly.
        return Task(
            taskId,
            name,
            type,
            dependencies,
            constraints,
            trigger,
            restrictions,
            executionService,
            lifecycleGate,
            creator,
            sentResults,
            storageBridge,
            triggerExecutor,
            triggerSettings,
            triggerSource,
            resultStore,
            jsonConfig,
            scheduleConfig,
            outputDir,
            sdkConfig,
            triggerDescription,
            timerTriggerExecutor,
            triggerId,
            baseTask,
            qualityConfig,
            telemetry,
            version,
            triggerChecker,
            deleter,
            auditLog,
            uploader,
            globalConfig,
            globalResultStore,
            DataUsageConsumer(normalizer, scheduler),
        )
    }

    /**
     * Picks every stored network-intensive task except those sharing the finished task's name. It
     * sorts them by ascending interruption-trigger count and offers each to scheduleTask without
     * back-off.
     */
    fun rescheduleDependentTasks(task: Task) {
        val immediateTasks = (scheduleConfigStore as ScheduledTaskStore).allTasks()
            .filter { it.name != task.name && it.isNetworkIntensive }
            .sortedWith { t1, t2 -> t1.interruptionTriggers.size.compareTo(t2.interruptionTriggers.size) }

        // scheduleTask locks the same monitor that persistAndRunTask already holds. JVM monitors
        // are reentrant, so this nested call does not block.
        immediateTasks.forEach { dependentTask ->
            scheduleTask(dependentTask, false, TriggerReason.SCHEDULE_INTENSIVE_TASK_TRIGGER)
        }
    }

    /**
     * Called when a run ends. It records the run, releases the task from the executor and tells
     * the store it stopped. It then either keeps the task scheduled, removes it (custom tasks
     * only), or leaves it as is.
     */
    fun persistAndRunTask(incomingTask: Task, runDependentImmediateTasks: Boolean) {
        synchronized(lock) {
            val store = scheduleConfigStore as ScheduledTaskStore
            (completedTasksRepository as CompletedTasksRepository).add(incomingTask)
            // The released task, not the incoming one, is what the rest of the method keeps,
            // retries and reschedules.
            var task = (taskExecutor as TaskExecutor).release(incomingTask)
            task.describe()
            store.onTaskStopped(incomingTask)

            // Clearing the flag lets another network-intensive task start. The last-run timestamp
            // is written only for non-manual runs when dependent rescheduling was requested.
            if (incomingTask.isNetworkIntensive) {
                (networkTrafficRepository as NetworkTrafficRepository).isIntensiveTaskRunning.set(false)
                if (runDependentImmediateTasks && !incomingTask.schedule.isManualExecution) {
                    incomingTask.describe()
                    (store.keyValueStore as CompletedTasksRepository).putLong(
                        System.currentTimeMillis(),
                        "last_intensive_task_run_time",
                    )
                }
            }

            // Example: with maxExecutions 3, a run count of 2 keeps the task (3 > 2), but a count
            // of 3 falls through. With maxExecutions 0, the task is kept only if it is event
            // based.
            val taskRunCountInTimeFrame = store.runCount(task)
            task.describe()
            // The task stays scheduled while it may run again: unlimited (-1), event based or below its limit.
            if (taskRunCountInTimeFrame != -1 &&
                task.state != TaskState.UNSCHEDULED &&
                !task.schedule.isManualExecution &&
                (
                    task.schedule.isEventBased ||
                        task.schedule.maxExecutions == -1 ||
                        (
                            task.schedule.maxExecutions != 0 &&
                                task.schedule.maxExecutions > store.runCount(task)
                            )
                    )
            ) {
                // Passing runDependentImmediateTasks as the data-usage flag means
                // shouldRunConstraintsMet always returns true whenever dependents were requested.
                // Only a true result gives the task a retried schedule and an immediate
                // reschedule.
                val shouldMerge = shouldRunConstraintsMet(incomingTask, runDependentImmediateTasks)
                val retriedTask = if (shouldMerge) retryTask(task, taskRunCountInTimeFrame) else task
                task.listener = null

                // The registry builds the version that is saved. Without the merge step, the task
                // is only saved and waits for runDueTasks or a trigger.
                val updatedTask = (taskFactory as TriggerRegistry).create(retriedTask)
                store.save(updatedTask)

                // Event-based tasks are stored again as waiting for triggers. This return also
                // leaves the lock early, so rescheduleDependentTasks is skipped for them.
                if (updatedTask.schedule.isEventBased) {
                    val finishedTask = updatedTask.copy()
                    finishedTask.state = TaskState.WAITING_FOR_TRIGGERS
                    store.save(finishedTask)
                    return
                }
                // Rescheduled with the finished-work reason and no back-off, which sends it
                // through canRunTask and the decider again.
                if (shouldMerge) {
                    updatedTask.describe()
                    scheduleTask(
                        task = updatedTask,
                        runBackOffExecution = false,
                        triggerReason = TriggerReason.TASK_FINISHED_WORK_TRIGGER,
                    )
                }
                task = retriedTask
            } else if (task.name.startsWith("custom")) {
                (taskExecutor as TaskExecutor).cancel(task)
                store.delete(task)

                (triggerRegistry as TriggerRegistry).let {
                    it.updateRegistration(task.executeTriggers, false)
                    it.updateRegistration(task.interruptionTriggers, false)
                }
            }

            if (runDependentImmediateTasks) {
                rescheduleDependentTasks(task)
            }
        }
    }

    /**
     * Central path for starting a task: it checks eligibility, registers the task in the store,
     * and acts on the decider's verdict, all under the lock.
     */
    fun scheduleTask(
        task: Task,
        runBackOffExecution: Boolean,
        triggerReason: TriggerReason,
    ) {
        Objects.toString(triggerReason)
        synchronized(lock) {
            // Returns before the lifecycle gate is notified, so rejected tasks leave no trigger
            // record.
            if (!canRunTask(task)) return

            val store = scheduleConfigStore as ScheduledTaskStore
            // Notified for every eligible task, even when the decision turns out to be DO_NOTHING.
            lifecycleGate.onTrigger(task.id, triggerReason.code())

            // Manual runs are never inserted into the store. Other tasks are inserted only once.
            if (!task.schedule.isManualExecution) {
                if (!store.contains(task)) {
                    task.describe()
                    store.insert(task)
                } else {
                    task.describe()
                }
            }

            when (val scheduleResult = (taskTriggerChecker as ScheduleDecider).decide(task, runBackOffExecution, triggerReason)) {
                // Runs a timestamped copy right away. The store marks the original task as
                // started, while the executor receives the copy.
                ScheduleDecision.EXECUTE_IMMEDIATELY -> {
                    val taskCopy = copyForExecution(task)
                    task.describe()
                    taskCopy.listener = this
                    store.markStarted(task)
                    val executor = taskExecutor as TaskExecutor
                    taskCopy.describe()
                    if (taskCopy.isNetworkIntensive) {
                        // Set before the run so that a concurrent decision sees an intensive task
                        // in progress.
                        taskCopy.describe()
                        (executor.networkTrafficRepository as NetworkTrafficRepository).isIntensiveTaskRunning.set(true)
                    }
                    (executor.taskStore as ScheduledTaskStore).setScheduled(taskCopy, true)
                    (executor.taskRunner as TaskDataSource).run(taskCopy, false)
                }
                // Same as the branch above, except the runner is told to ignore the delay (second
                // argument true).
                ScheduleDecision.EXECUTE_IMMEDIATELY_IGNORE_DELAY -> {
                    val taskCopy = copyForExecution(task)
                    task.describe()
                    taskCopy.listener = this
                    store.markStarted(task)
                    val executor = taskExecutor as TaskExecutor
                    taskCopy.describe()
                    if (taskCopy.isNetworkIntensive) {
                        taskCopy.describe()
                        (executor.networkTrafficRepository as NetworkTrafficRepository).isIntensiveTaskRunning.set(true)
                    }
                    (executor.taskStore as ScheduledTaskStore).setScheduled(taskCopy, true)
                    (executor.taskRunner as TaskDataSource).run(taskCopy, true)
                }
                // Both verdicts go to executeImmediately, which hands the task to the work or job
                // scheduler and runs it only if it can run now.
                ScheduleDecision.EXECUTE_LATER,
                ScheduleDecision.SCHEDULE,
                -> executeImmediately(task)

                // Saves a copy marked as waiting for triggers. runTasksForTrigger or runDueTasks
                // will offer it again later.
                ScheduleDecision.WAITING_FOR_TRIGGERS -> {
                    val pendingTrigger = task.copy()
                    pendingTrigger.state = TaskState.WAITING_FOR_TRIGGERS
                    store.save(pendingTrigger)
                }

                ScheduleDecision.DO_NOTHING,
                ScheduleDecision.DO_NOT_HAVE_CONSENT,
                -> {
                    task.describe()
                    scheduleResult.toString()
                }

                else -> {}
            }
        }
    }

    /**
     * Registers the copy as scheduled with the executor's store. It hands the copy to WorkManager
     * or the job scheduler depending on config. Then it either runs the copy now or sets an alarm
     * for it.
     */
    fun executeImmediately(task: Task) {
        val copiedTask = copyForExecution(task)
        task.describe()
        copiedTask.listener = this
        val executor = taskExecutor as TaskExecutor
        copiedTask.describe()
        val taskStore = executor.taskStore as ScheduledTaskStore
        taskStore.setScheduled(copiedTask, true)
        // When WorkManager is enabled, only periodic tasks are passed to it, and only while the
        // store lists no periodic task. For example, if two periodic tasks are already listed, the
        // count is 2 and nothing new is scheduled there.
        if (((executor.configHolder as DependencyPair).second as ConfigRepository).config.taskConfig.isWorkManagerEnabled) {
            if (copiedTask.schedule.isPeriodic()) {
                val periodicTaskCount = (taskStore.scheduledTasks as SentResultsRepository).tasks()
                    .count { it.schedule.isPeriodic() }
                copiedTask.describe()
                if (periodicTaskCount == 0) {
                    copiedTask.describe()
                    (executor.workManagerScheduler as WorkManagerScheduler).schedule(copiedTask)
                }
            }
        } else {
            (executor.jobScheduler as TaskJobScheduler).schedule(copiedTask)
        }
        // canRunNow decides between a direct run and an alarm. The intensive flag and the started
        // mark are set only on the direct path.
        if (ScheduleDecider.canRunNow(copiedTask)) {
            if (copiedTask.isNetworkIntensive) {
                copiedTask.describe()
                (executor.networkTrafficRepository as NetworkTrafficRepository).isIntensiveTaskRunning.set(true)
            }
            taskStore.markStarted(copiedTask)
            (executor.taskRunner as TaskDataSource).run(copiedTask, false)
            return
        }
        (executor.alarmScheduler as AlarmScheduler).scheduleAlarm(copiedTask)
    }

    /**
     * Returns true only if the repository is enabled (or the run is manual), the task id is not
     * already running and the decider finds no conflict.
     */
    fun canRunTask(
        task: Task,
    ): Boolean {
        val decider = taskTriggerChecker as ScheduleDecider
        // When disabled, non-manual tasks never run. Instead, this branch sends a stop-monitoring
        // request and detaches the lifecycle listener, and it returns false on every path.
        if (!(taskRepository as TaskExecutor).isEnabled() && !task.schedule.isManualExecution) {
            val isInitialized = SdkState.isInitialized
            val context = this.context as Context
            val component = SdkLocator.component
            component.initialize()
            val bundle = Bundle()
            BundleUtils.putExecutionType(bundle, ExecutionType.STOP_MONITORING)
            val applicationContext: Context = context.applicationContext
            if (component.context == null) {
                component.context = applicationContext
            }
            // On Oreo and later the bundle goes to LW.F. Older versions start TaskSdkService with
            // the same bundle as extras.
            if (component.deviceSdk().isAtLeastOreo()) {
                val jobId = ExecutingJobService.jobId
                LW.F(context, bundle)
            } else {
                val serviceId = TaskSdkService.serviceId
                val intent = Intent(context, TaskSdkService::class.java)
                intent.putExtras(bundle)
                context.startService(intent)
            }
            // Creates the listener on demand so the removal below always has an instance to
            // remove.
            if (component._applicationLifecycleListener == null) {
                component._applicationLifecycleListener = ApplicationLifecycleListener(component.lifecycleCallbacks())
            }
            val listener = component._applicationLifecycleListener
                ?: throw UninitializedPropertyAccessException(
                    "lateinit property _applicationLifecycleListener has not been initialized",
                )
            // Removal is posted to the main thread because lifecycle observers are managed there.
            // An Error thrown here is caught, and the result is still false.
            try {
                val processLifecycleOwner = ProcessLifecycleOwner.get() as ProcessLifecycleOwner
                component.mainThreadExecutor().execute {
                    processLifecycleOwner.lifecycle.removeObserver(listener)
                }
                return false
            } catch (e: Error) {
                e.localizedMessage
                return false
            }
        }

        // Rejects a task whose id the tracker reports as running, which prevents a second
        // concurrent run of the same instance.
        if (decider.taskTracker.isRunning(task.id)) {
            task.describe()
            return false
        }

        if (decider.conflictChecker.hasConflict(task)) {
            task.describe()
            return false
        }

        return true
    }

    /**
     * Cancels scheduled tasks, marks them unscheduled and releases them from the executor. When
     * runTasksImmediately is false, it spares any task whose execution time is within the last
     * hour.
     */
    fun cancelStaleTasks(runTasksImmediately: Boolean) {
        val executor = taskExecutor as TaskExecutor
        val store = scheduleConfigStore as ScheduledTaskStore
        val scheduledTasks = (store.scheduledTasks as SentResultsRepository).tasks()

        scheduledTasks.forEach { task ->
            if (!runTasksImmediately) {
                // Example: an execution time 30 minutes ago gives 1_800_000 ≤ 3_600_000, so the
                // task is kept. Two hours ago gives 7_200_000, so it is cancelled. A future time
                // gives a negative difference and is also kept.
                val isTaskTimeCrossed = System.currentTimeMillis() - task.schedule.executionTime <= 3600000L
                if (isTaskTimeCrossed) {
                    return@forEach
                }
            }

            task.state = TaskState.UNSCHEDULED

            executor.cancel(task)
            // The released task is what the store is told has stopped.
            store.onTaskStopped(executor.release(task))
        }
    }

    /**
     * Offers every stored non-manual task to scheduleTask with the given reason, in ascending
     * order of interruption-trigger count.
     */
    fun runDueTasks(triggerReason: TriggerReason) {
        synchronized(lock) {
            val store = scheduleConfigStore as ScheduledTaskStore
            val scheduledTasks = (store.scheduledTasks as SentResultsRepository).tasks()

            // With nothing scheduled, no intensive task can be running, so a stale flag is cleared
            // here.
            if (scheduledTasks.isEmpty()) {
                (networkTrafficRepository as NetworkTrafficRepository).isIntensiveTaskRunning.set(false)
            }

            val filteredTasks = store.allTasks()
                .sortedWith { t1, t2 -> t1.interruptionTriggers.size.compareTo(t2.interruptionTriggers.size) }

            filteredTasks.let { tasks ->
                removeSameNameTasks(tasks)
                filteredTasks.size
                filteredTasks.forEach {
                    if (!it.schedule.isManualExecution) {
                        scheduleTask(
                            task = it,
                            runBackOffExecution = false,
                            triggerReason = triggerReason,
                        )
                    } else {
                        it.describe()
                    }
                }
            }
        }
    }

    /**
     * Like runDueTasks, but restricted to tasks that have triggers. It uses the trigger record's
     * own reason.
     */
    fun runTasksForTrigger(triggerRecord: ScheduleTrigger) {
        synchronized(lock) {
            val store = scheduleConfigStore as ScheduledTaskStore
            val scheduledTasks = (store.scheduledTasks as SentResultsRepository).tasks()

            if (scheduledTasks.isEmpty()) {
                (networkTrafficRepository as NetworkTrafficRepository).isIntensiveTaskRunning.set(false)
            }

            val filteredTasks = store.tasksWithTriggers()
                .sortedWith { t1, t2 -> t1.interruptionTriggers.size.compareTo(t2.interruptionTriggers.size) }

            filteredTasks.size

            filteredTasks.let { tasks ->
                removeSameNameTasks(tasks)
                // A task is offered when any of its execute-trigger types is among the record's
                // types. For example, record types {A, B} match a task whose triggers are [C, B].
                tasks.forEach { task ->
                    val isTaskContainsTriggerName = task.executeTriggers.any { trigger ->
                        triggerRecord.triggerTypes().contains(trigger.type())
                    }

                    if (isTaskContainsTriggerName) {
                        scheduleTask(
                            task = task,
                            runBackOffExecution = false,
                            triggerReason = triggerRecord.triggerReason(),
                        )
                    } else {
                        task.describe()
                        Objects.toString(triggerRecord.triggerTypes())
                    }
                }
            }
        }
    }

    /**
     * Keeps the new task definition but carries over the existing task's id, run info and timing
     * state, so an updated definition does not restart its schedule.
     */
    fun mergeTaskRuns(newTask: Task, existingTask: Task): Task {
        newTask.describe()
        newTask.describe()
        newTask.toString()
        existingTask.toString()

        val existingSchedule = existingTask.schedule
        val updatedScheduleConfig = newTask.schedule.copy(
            initialDelay = existingSchedule.initialDelay,
            executionTime = existingSchedule.executionTime,
            windowStart = existingSchedule.windowStart,
            nextRunTime = existingSchedule.nextRunTime,
            retryCount = existingSchedule.retryCount,
            isRescheduled = existingSchedule.isRescheduled,
        )

        val runtimeTask =
            newTask.copy(
                id = existingTask.id,
                schedule = updatedScheduleConfig,
                runInfo = existingTask.runInfo,
            )
        (scheduleConfigStore as ScheduledTaskStore).save(runtimeTask)

        val executionDao = taskExecutorRef as TaskDataSource
        // If no row with this name exists in the execution table, only the store is updated.
        if (executionDao.findByName(runtimeTask.name) == null) {
            return runtimeTask
        }

        // Delete and insert run while holding the database object's monitor. removeDuplicateTasks
        // reads under the same monitor, so it never sees the row missing between these two steps.
        synchronized(executionDao.database as Database) {
            executionDao.delete(runtimeTask)
            val taskRun = (executionDao.mapper as TaskEntityMapper).toEntity(runtimeTask) as TaskEntity
            val contentValues = (executionDao.table as TaskTable).toContentValues(taskRun)
            (executionDao.database as Database).insert(executionDao.table as TaskTable, contentValues)
        }

        return runtimeTask
    }

    /**
     * For each scheduled task, finds the first interruption trigger that reports itself triggered.
     * If one is found, it logs the interruption, marks the task interrupted and cancels it.
     */
    fun interruptTasksOnTriggers() {
        val scheduledTasks =
            ((scheduleConfigStore as ScheduledTaskStore).scheduledTasks as SentResultsRepository).tasks()
        scheduledTasks.size

        scheduledTasks.forEach { task ->
            val trigger = (triggerChecker as TriggerChecker).let {
                val matchingTrigger = task.interruptionTriggers.find { interruptionTrigger ->
                    task.describe()
                    interruptionTrigger.isTriggered(task)
                }
                task.describe()
                matchingTrigger?.type()
            }

            trigger?.let {
                task.describe()
                // The listener points at this scheduler only for the duration of the interruption
                // and cancel, and is cleared right after.
                task.listener = this
                task.describe()
                it.toString()
                // The event is recorded only when event logging is on. Its attribute carries the
                // trigger's name.
                if (task.isEventLoggingEnabled) {
                    task.auditLog.record(
                        TaskEvent(
                            "TASK_INTERRUPTED",
                            arrayOf(TaskEvent.Attribute(it.name, "INTERRUPTION_TRIGGER")),
                            task.eventTime(),
                            0,
                        ),
                    )
                }
                task.markInterrupted(true)
                task.describe()
                (taskExecutor as TaskExecutor).cancel(task)
                task.listener = null
            }
        }
    }

    /**
     * Computes the next schedule through the trigger that taskResultStore maps to the current
     * schedule, passing the next attempt number and now. For example, a run count of 2 is passed
     * as attempt 3.
     */
    fun retryTask(task: Task, currentAttemptCount: Int): Task {
        task.describe()

        val runtimeConfig = (taskResultStore as TaskDataSource).triggerFor(task.schedule)
        task.describe()
        task.describe()
        Objects.toString(runtimeConfig)
        task.describe()
        val updatedConfig = runtimeConfig.nextSchedule(task.schedule, currentAttemptCount + 1, System.currentTimeMillis())
        // The new id is built like buildTask's (name hash plus now), so each retry is a distinct
        // task id under the same name.
        val newTask = task.copy(
            id = task.name.hashCode() + System.currentTimeMillis(),
            schedule = updatedConfig,
        )
        newTask.schedule.nextRunTime
        newTask.describe()

        (scheduleConfigStore as ScheduledTaskStore).save(newTask)
        return newTask
    }

    /**
     * Removes every existing task whose name appears neither in newTasks nor in the execution
     * table. It cancels the task, deletes it and unregisters its triggers.
     */
    fun removeDuplicateTasks(
        newTasks: ArrayList<Task>,
        existingTasks: ArrayList<Task>,
    ) {
        val taskNames1 = newTasks.map { it.name }
        taskNames1.toString()
        val taskNames2 = existingTasks.map { it.name }
        taskNames2.toString()

        existingTasks.forEach { existingTask ->
            val isNew = newTasks.any { it.name == existingTask.name }
            // The whole table is queried and mapped again for each existing task, under the
            // database monitor.
            val isExisting =
                (taskExecutorRef as TaskDataSource).let { dataSource ->
                    synchronized(dataSource.database as Database) {
                        (dataSource.database as Database)
                            .query(dataSource.table as TaskTable, emptyList(), emptyList())
                            .map { (dataSource.mapper as TaskEntityMapper).toTask(it) as Task }
                    }
                }.any {
                    it.name == existingTask.name
                }

            // Example: with new [A], existing [A, B, C] and a table holding C, only B is removed.
            if (isNew || isExisting) return@forEach

            val id = existingTask.name
            (taskExecutor as TaskExecutor).cancel(existingTask)
            (scheduleConfigStore as ScheduledTaskStore).delete(existingTask)

            (triggerRegistry as TriggerRegistry).let {
                it.updateRegistration(existingTask.executeTriggers, false)
                it.updateRegistration(existingTask.interruptionTriggers, false)
            }
        }
    }

    /**
     * Every task whose name occurs more than once in the list is deleted and re-inserted in list
     * order. That includes all copies, not just the extras. The list itself is not changed.
     */
    fun removeSameNameTasks(runtimeTasks: List<Task>) {
        val store = scheduleConfigStore as ScheduledTaskStore

        runtimeTasks.forEach { task ->
            val sameNameTasks = runtimeTasks.filter { it.name == task.name }
            if (sameNameTasks.size > 1) {
                val id = task.name
                store.delete(task)
                store.insert(task)
            }
        }
    }

    companion object {
        /**
         * Returns true outright when the flag is set. Otherwise it combines two tag-order checks:
         * if both are null the result is true, if one is null the other decides (the after check
         * is preferred), and if neither is null it is their OR. For example, before false and
         * after null gives false.
         */
        @JvmStatic
        fun shouldRunConstraintsMet(
            task: Task,
            runDataUsageExceeded: Boolean,
        ): Boolean {
            task.describe()
            task.describe()
            task.describe()

            // Both tag lists are built the same way from the task's job names. Only the tag pair
            // compared differs.
            val beforeTagsList = task.jobs.mapTo(ArrayList()) { it.jobName() }
            task.describe()
            val isExcludeTagBeforeRan =
                compareTagOrder(
                    whichTagBefore = task.tagBefore,
                    whichTagAfter = task.tagBeforeReference,
                    tagsList = beforeTagsList,
                )

            val afterTagsList = task.jobs.mapTo(ArrayList()) { it.jobName() }
            task.describe()
            val isExcludeTagAfterRan =
                compareTagOrder(
                    whichTagBefore = task.tagAfter,
                    whichTagAfter = task.tagAfterReference,
                    tagsList = afterTagsList,
                )

            return if (!runDataUsageExceeded) {
                when {
                    isExcludeTagBeforeRan == null ||
                            isExcludeTagAfterRan == null -> isExcludeTagAfterRan ?: isExcludeTagBeforeRan ?: true

                    else -> (isExcludeTagBeforeRan || isExcludeTagAfterRan)
                }
            } else {
                true
            }
        }

        /**
         * Returns null when the reference tag is empty or the tag is null. It returns true when
         * either tag is absent from the list. Otherwise it returns true if the tag sits at or
         * after the reference.
         */
        @JvmStatic
        fun compareTagOrder(
            whichTagBefore: String?,
            whichTagAfter: String,
            tagsList: ArrayList<String>,
        ): Boolean? {
            tagsList.toString()

            return if (whichTagAfter.isNotEmpty() && whichTagBefore != null) {
                // indexOf takes the first occurrence. For example, with [a, b, c], tag "c" against
                // reference "a" gives 2 >= 0, which is true, while "a" against "c" gives false.
                val beforeTagIndex = tagsList.indexOf(whichTagBefore)
                val afterTagIndex = tagsList.indexOf(whichTagAfter)
                if (beforeTagIndex == -1 || afterTagIndex == -1) {
                    true
                } else {
                    beforeTagIndex >= afterTagIndex
                }
            } else {
                null
            }
        }
    }
}
