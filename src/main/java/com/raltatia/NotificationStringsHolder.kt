/*
 * Holds the state for one of several unrelated roles, chosen by the constructor and recorded in
 * classId. Roles 4 to 7 supply localized prayer, adhkar and Android-specific strings plus the
 * texts of a "notifications disabled" dialog. Role 0 derives network type, NR status and frequency
 * range from a ServiceState. Role 1 applies navigation events to a NavState and emits a mapped
 * value. Role 2 queues map work until a map delegate exists. Role 3 parses, persists and applies a
 * received SDK config and schedules its tasks. Every field is typed Any? and cast at use, so a
 * method called on an instance built for another role fails with ClassCastException.
 */
package com.raltatia

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.RemoteException
import android.telephony.ServiceState
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.emoji2.text.MetadataRepo

import coil3.network.HttpException

import com.arkivanov.decompose.Lock
import com.arkivanov.decompose.router.children.NavState
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.internal.zac
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.dynamic.zae
import com.google.android.gms.dynamic.zah
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.zzah
import com.google.android.gms.tasks.zzb

import java.util.LinkedList
import java.util.Objects

import kotlin.random.RandomKt
import kotlin.reflect.KClasses

import kotlinx.coroutines.sync.`MutexImpl$$ExternalSyntheticLambda1`

import org.evbelix.salaat.i18n.Strings
import org.evbelix.salaat.i18n.resources.`ArStringsKt$ArStrings$1`
import org.evbelix.salaat.i18n.resources.`EnStringsKt$EnStrings$1`
import org.evbelix.salaat.i18n.resources.`EnStringsKt$EnStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1`
import org.evbelix.salaat.i18n.resources.`EsStringsKt$EsStrings$1$wizard$1`
import org.evbelix.salaat.i18n.resources.`FrStringsKt$FrStrings$1$$ExternalSyntheticLambda0`
import org.evbelix.salaat.i18n.resources.`FrStringsKt$FrStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1`
import org.evbelix.salaat.maps.gms.`GMSMapViewKt$awaitMap$2$1`
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The fields are cast to generic types such as LinkedList<zah> and function types, which cannot be
 * checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
class NotificationStringsHolder {

    // Selects which of the roles sharing this class the instance plays; the fields below hold different values per role.
    @JvmField
    val classId: Int

    /**
     * Per role: the NR matcher (0), the navigation model (1), the config store (3), or a prayer
     * strings object (4 to 7). In role 2, runWhenCreated reads it as the created zzah: while it is
     * null, operations are queued; once it is set, they run at once.
     */
    @JvmField
    var prayerStrings: Any? = null

    /**
     * Per role: the build checker (0), the state-to-value mapper (1), the config parser (3), or an
     * adhkar strings source (4 to 7). In role 2 it is the Bundle that runWhenCreated accumulates
     * from the bundles it is given.
     */
    @JvmField
    var adhkarStrings: Any? = null

    /**
     * Per role: the service-state parser (0), the navigator function (1), the config store (3), or
     * a LocalizedStringGroup (4 to 7). In role 2 it is the queue of pending operations, created on
     * first use.
     */
    @JvmField
    var extraStrings: Any? = null

    /**
     * Per role: the frequency range reader (0), the state-change callback (1), the zzb built in
     * the map constructor (2), the task scheduler (3), or AndroidSpecificStrings with a different
     * number per role (4 to 7).
     */
    @JvmField
    val androidStrings: Any?

    @JvmField
    var dialogTitle: Any? = null

    /**
     * Holds the dialog message in roles 4 to 7. Otherwise it holds the parsed network type (0),
     * the back-callback factory (1), the Context (2) or the task factory (3).
     */
    @JvmField
    var dialogText: Any? = null

    /**
     * Holds the positive button label in roles 4 to 7. Otherwise it holds the NR status (0), the
     * ObservableValue (1), a copy of androidStrings set by runWhenCreated (2) or the config update
     * notifier (3).
     */
    @JvmField
    var dialogPositive: Any? = null

    /**
     * Holds the negative button label in roles 4 to 7. Otherwise it holds the frequency range (0),
     * the current back callback (1), the map callbacks waiting for a delegate (2) or the device
     * reporting exclusion repository (3).
     */
    @JvmField
    var dialogNegative: Any? = null

    /**
     * Role 2 starts with no map object and an empty callback list. runWhenCreated fills these in
     * and flushes the list once a delegate is obtained.
     */
    constructor(view: MapView, context: Context) {
        classId = 2
        androidStrings = zzb(7, this)
        dialogNegative = ArrayList<`GMSMapViewKt$awaitMap$2$1`>()
        dialogTitle = view
        dialogText = context
    }

    companion object {
        /**
         * Adds a vertical box to the layout with a message about the Google Play services status,
         * plus a button only when the status has a resolution intent.
         */
        @JvmStatic
        fun showGooglePlayUnavailableMessage(layout: FrameLayout) {
            val availability: GoogleApiAvailabilityLight = GoogleApiAvailability.zab_2
            val context = layout.context
            // The returned status code drives the message, the button label and the resolution
            // intent below.
            val status = availability.isGooglePlayServicesAvailable(
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE,
                context,
            )
            // The status and context are passed to zac to produce the message text and the button
            // label shown below.
            val message = zac.zac(status, context)
            val buttonText = zac.zab(status, context)
            val container = LinearLayout(layout.context)
            // In LinearLayout, orientation 1 means vertical, and -2 is WRAP_CONTENT for both width
            // and height.
            container.orientation = 1
            container.layoutParams = FrameLayout.LayoutParams(-2, -2)
            layout.addView(container)
            val messageView = TextView(layout.context)
            messageView.layoutParams = FrameLayout.LayoutParams(-2, -2)
            messageView.text = message
            container.addView(messageView)
            // A null intent means the status has no resolution, so only the message is shown and
            // no button is added.
            val errorResolutionIntent = availability.getErrorResolutionIntent(context, status, null)
            if (errorResolutionIntent != null) {
                val button = Button(context)
                // The framework id button1 lets other code find the button without keeping a
                // reference to it.
                button.id = android.R.id.button1
                button.layoutParams = FrameLayout.LayoutParams(-2, -2)
                button.text = buttonText
                container.addView(button)
                // The click listener is built from the context and the resolution intent, so
                // pressing the button acts on that intent.
                button.setOnClickListener(zae(context, errorResolutionIntent))
            }
        }
    }

    /**
     * Role 3 only: records the current time in milliseconds under the key "back" in the key-value
     * store reached through the config store's sdk.
     */
    fun storeBackUpdateTime() {
        val store = extraStrings as ConfigStore
        val currentTimeMillis = System.currentTimeMillis()
        (store.sdk as SdkComponents).keyValueStore().putTimestamp(currentTimeMillis, "back")
    }

    /**
     * Role 0 only: derives four values from the ServiceState and stores them in the dialog fields,
     * where callers read them back.
     */
    fun updateServiceState(state: ServiceState?, value: String?) {
        val parser = extraStrings as ServiceStateParser
        val nrState = (prayerStrings as NrStateRegexMatcher).matchNrState(state, value)
        // A null or negative NR match falls back to the parser. For example, a match of 3 stores
        // 3, while a null match becomes -1 and the parser result is stored instead.
        dialogTitle = if ((nrState ?: -1) >= 0) nrState else parser.parseNetworkType(state)
        var frequencyRange: Int? = null
        val nrStatus: Int?
        if (state == null) {
            nrStatus = null
        } else {
            nrStatus = NrStateRegexMatcher.findMatch(state.toString(), NrStateRegexMatcher.NR_STATUS_PATTERNS)
        }
        dialogPositive = nrStatus
        // When the build check passes, the reader supplies the frequency range. Otherwise the
        // range is searched for in the state's text, and it stays null when the state is null.
        if ((adhkarStrings as BuildChecker).isSupported()) {
            frequencyRange = (androidStrings as FrequencyRangeReader).read(state)
        } else if (state != null) {
            frequencyRange = NrStateRegexMatcher.findMatch(state.toString(), NrStateRegexMatcher.NR_FREQUENCY_PATTERNS)
        }
        dialogNegative = frequencyRange
        // This stores the parser result even when the NR match was used for dialogTitle, so both
        // views of the network type are available.
        dialogText = parser.parseNetworkType(state)
    }

    /**
     * Role 3 only: builds tasks from the configured items and, under the scheduler lock,
     * reconciles them with the stored tasks. A task with a stored match is merged and rescheduled,
     * a new task is validated and scheduled, and manual ones are skipped. Triggers are rebuilt
     * after the lock is released.
     */
    fun schedulePreconfiguredTasks() {
        val taskItems = ((extraStrings as ConfigStore).config as SdkConfig).taskConfig.tasks
        val tasks = taskItems.map { (dialogText as TaskScheduler).createTask(it) }
        val scheduler = androidStrings as TaskScheduler
        tasks.size
        // Holding the scheduler lock keeps the read of stored tasks and the scheduling decisions
        // from interleaving with other changes made under the same lock.
        synchronized(scheduler.lock) {
            val existingTasks = (scheduler.taskRepository as TaskRepository).getAllTasks()
            scheduler.reconcile(tasks, existingTasks)
            for (task in tasks) {
                task.summary()
                // Stored tasks are matched by name only, so two configured tasks with the same
                // name both merge into the same stored task.
                val existing = existingTasks.firstOrNull { it.name == task.name }
                if (existing != null) {
                    task.summary()
                    val merged = scheduler.merge(task, existing)
                    // A manual schedule is merged but never scheduled here.
                    if (!task.schedule.isManual) {
                        scheduler.schedule(merged, true, ScheduleReason.SCHEDULE_PRECONFIGURED_TASK_TRIGGER)
                    }
                } else {
                    val schedule = task.schedule
                    if (!schedule.isManual) {
                        (scheduler.scheduleValidator as ScheduleValidator).validate(schedule)
                        val currentTimeMillis = System.currentTimeMillis()
                        // The new copy's next-run time is the current time plus the initial delay.
                        // For example, with now = 1000 and initialDelayMs = 500, the copy is due
                        // at 1500.
                        val scheduledTask = ScheduledTask.copyWith(
                            task, 0L, null,
                            TaskSchedule.copyWith(
                                schedule, currentTimeMillis, 0L, 0L,
                                currentTimeMillis + schedule.initialDelayMs, 0, false, 7549,
                            ),
                            null, null, false, null, -33,
                        )
                        scheduledTask.summary()
                        scheduler.schedule(scheduledTask, false, ScheduleReason.SCHEDULE_PRECONFIGURED_TASK_TRIGGER)
                        // continue skips the summary call below, which is reached only by new
                        // manual tasks.
                        continue
                    }
                    task.summary()
                }
            }
        }
        // Triggers are rebuilt from the config after scheduling, outside the scheduler lock.
        refreshTriggers()
    }

    /**
     * Only roles 4 to 7 store adhkar strings. Role 7 reaches the else branch, where its field
     * holds a ConfigStore.
     */
    fun getAdhkar(): Strings.AdhkarNotificationsStrings {
        return when (classId) {
            4 -> adhkarStrings as ConfigUpdateNotifier
            5 -> adhkarStrings as ConfigCodec
            6 -> adhkarStrings as AdhkarStringsImpl
            else -> adhkarStrings as ConfigStore
        }
    }

    /**
     * Every branch performs the same cast, so the result does not depend on the role.
     */
    fun getAndroidSpecifics(): AndroidSpecificStrings {
        return when (classId) {
            4 -> androidStrings as AndroidSpecificStrings
            5 -> androidStrings as AndroidSpecificStrings
            6 -> androidStrings as AndroidSpecificStrings
            else -> androidStrings as AndroidSpecificStrings
        }
    }

    /**
     * Roles 4 and 5 hold a PrayerStringsImpl, and roles 6 and 7 hold the wizard strings object.
     */
    fun getPrayer(): Strings.PrayerNotificationsStrings {
        return when (classId) {
            4 -> prayerStrings as PrayerStringsImpl
            5 -> prayerStrings as PrayerStringsImpl
            6 -> prayerStrings as `EsStringsKt$EsStrings$1$wizard$1`
            else -> prayerStrings as `EsStringsKt$EsStrings$1$wizard$1`
        }
    }

    /**
     * Role 1 only: the model's mEmojiCharArray holds the current NavState. The navigator maps the
     * old state and the event to a new state, which is applied to the model before any listener
     * runs. This order lets onAfterNavigate and the onNavigated callback see the new state.
     */
    fun navigate(event: Any) {
        val model = prayerStrings as MetadataRepo
        val previousState = model.mEmojiCharArray as NavState
        val newState = (extraStrings as (NavState, Any) -> NavState).invoke(previousState, event)
        model.switch_(newState.children)
        model.mEmojiCharArray = newState
        onAfterNavigate(newState, previousState)
        (dialogTitle as (Any, NavState, NavState) -> Any?).invoke(event, newState, previousState)
    }

    /**
     * Recomputes the back callback for the new state, publishes the mapped value, and then reports
     * the state change and whether a back callback exists.
     */
    fun onAfterNavigate(navState: NavState?, previousNavState: NavState?) {
        dialogNegative = (dialogText as (NavState?) -> Any?).invoke(navState) as Function0<*>?
        val observable = dialogPositive as ObservableValue
        val value = (adhkarStrings as (NavState?, Any?) -> Any).invoke(navState, (prayerStrings as MetadataRepo).children)
        // The value is set under the observable's lock. Only the caller that flips isEmitting from
        // false to true emits, which keeps a second caller from starting its own emit.
        val lock = observable.lock as Lock
        var shouldEmit = false
        synchronized(lock) {
            observable.value = value
            if (!observable.isEmitting) {
                observable.isEmitting = true
                shouldEmit = true
            }
        }
        if (shouldEmit) {
            // emit runs after the lock is released, so observers called from it are not run while
            // the lock is held.
            observable.emit()
        }
        (androidStrings as `MutexImpl$$ExternalSyntheticLambda1`).invoke(navState, previousNavState, dialogNegative as Function0<*>? != null)
    }

    /**
     * Role 3 only: clears the registry before registering, so triggers of tasks that are no longer
     * configured do not survive. Schedule and interruption triggers are re-registered under the
     * registry lock, then commit is called.
     */
    fun refreshTriggers() {
        (dialogTitle as TriggerRegistry).clear()
        val registry = dialogTitle as TriggerRegistry
        val taskItems = (registry.components.configStore().config as SdkConfig).taskConfig.tasks
        val tasks = taskItems.map { registry.components.taskScheduler().createTask(it) }
        synchronized(registry.lock()) {
            for (task in tasks) {
                TriggerRegistry.register(registry, task.scheduleTriggers)
                TriggerRegistry.register(registry, task.interruptionTriggers)
            }
        }
        registry.commit()
    }

    /**
     * Removes pending operations from the tail while the last one's zaa() is at least state. For
     * example, queued values 1, 2 and 5 with state 2 leave only 1. It stops at the first smaller
     * value from the end and throws if the queue was never created.
     */
    fun trimPendingOperations(state: Int) {
        while (!(extraStrings as LinkedList<zah>).isEmpty() && (extraStrings as LinkedList<zah>).last.zaa() >= state) {
            (extraStrings as LinkedList<zah>).removeLast()
        }
    }

    /**
     * Role 2 only: runs the operation at once if the map object exists. Otherwise it queues the
     * operation, merges the bundle into the saved state and tries to create the delegate.
     */
    fun runWhenCreated(bundle: Bundle?, operation: zah) {
        if (prayerStrings as zzah? != null) {
            operation.zab()
            return
        }
        if (extraStrings as LinkedList<zah>? == null) {
            extraStrings = LinkedList<zah>()
        }
        (extraStrings as LinkedList<zah>).add(operation)
        if (bundle != null) {
            val savedState = adhkarStrings as Bundle?
            if (savedState == null) {
                // The first bundle is cloned, so later putAll calls change only this copy and not
                // the caller's bundle.
                adhkarStrings = bundle.clone() as Bundle
            } else {
                savedState.putAll(bundle)
            }
        }
        dialogPositive = androidStrings as zzb
        if (prayerStrings as zzah? == null) {
            try {
                val context = dialogText as Context
                // Initialization is serialized on the KClasses class object, so concurrent callers
                // do not initialize at the same time.
                synchronized(KClasses::class.java) {
                    KClasses.initialize(context)
                }
                val mapViewDelegate = RandomKt.zza(context).zzg(ObjectWrapper(context))
                // With a delegate, every map callback waiting in the list is handed to
                // getMapAsync, and then the list is cleared so none is delivered twice.
                if (mapViewDelegate != null) {
                    (dialogPositive as zzb).onDelegateCreated(zzah(dialogTitle as MapView, mapViewDelegate))
                    val pendingCallbacks = dialogNegative as ArrayList<`GMSMapViewKt$awaitMap$2$1`>
                    for (callback in pendingCallbacks) {
                        (prayerStrings as zzah).getMapAsync(callback)
                    }
                    pendingCallbacks.clear()
                    return
                }
            } catch (e: RemoteException) {
                // A RemoteException is rethrown wrapped, with code 12.
                throw HttpException(12, e)
            } catch (e: GooglePlayServicesNotAvailableException) {
            }
        }
    }

    /**
     * Role 3 keeps the config store in both prayerStrings and extraStrings. configClient and
     * errorReporter are accepted but not stored.
     */
    constructor(
        configParser: ConfigCodec?,
        configStore: ConfigStore?,
        taskScheduler: TaskScheduler?,
        triggerRegistry: TriggerRegistry,
        configClient: ConfigClient?,
        errorReporter: ErrorReporter?,
        taskFactory: TaskScheduler?,
        configUpdateNotifier: ConfigUpdateNotifier?,
        deviceReportingExclusionRepository: DeviceReportingExclusionRepository,
    ) {
        classId = 3
        prayerStrings = configStore
        adhkarStrings = configParser
        extraStrings = configStore
        androidStrings = taskScheduler
        dialogTitle = triggerRegistry
        dialogText = taskFactory
        dialogPositive = configUpdateNotifier
        dialogNegative = deviceReportingExclusionRepository
    }

    /**
     * Role 0 needs only the matcher; the three nullable collaborators are cast where they are
     * used.
     */
    constructor(
        nrStateRegexMatcher: NrStateRegexMatcher,
        buildChecker: BuildChecker?,
        serviceStateParser: ServiceStateParser?,
        frequencyRangeReader: FrequencyRangeReader?,
    ) {
        classId = 0
        prayerStrings = nrStateRegexMatcher
        adhkarStrings = buildChecker
        extraStrings = serviceStateParser
        androidStrings = frequencyRangeReader
    }

    /**
     * Role 1 computes the initial value and back callback from the model's current state. It then
     * reports that state with a null previous state.
     */
    constructor(
        model: MetadataRepo,
        stateMapper: (NavState, Any?) -> Any,
        navigator: (NavState, Any) -> NavState,
        onStateChanged: `MutexImpl$$ExternalSyntheticLambda1`,
        onNavigated: (Any, NavState, NavState) -> Any?,
        backCallbackFactory: (NavState) -> Any?,
    ) {
        classId = 1
        prayerStrings = model
        adhkarStrings = stateMapper
        extraStrings = navigator
        androidStrings = onStateChanged
        dialogTitle = onNavigated
        dialogText = backCallbackFactory
        val initialValue = stateMapper.invoke(model.mEmojiCharArray as NavState, model.children)
        val observable = ObservableValue()
        // A fresh Lock and an empty observer map give the observable its starting state, before
        // any navigation publishes through it.
        observable.lock = Lock(0)
        observable.value = initialValue
        observable.observers = emptyMap<Any?, Any?>()
        dialogPositive = observable
        val backCallback = backCallbackFactory.invoke(model.mEmojiCharArray as NavState) as Function0<*>?
        dialogNegative = backCallback
        onStateChanged.invoke(model.mEmojiCharArray as NavState, null, backCallback != null)
    }

    /**
     * Role 3 only: parses the JSON. On success it merges default tasks, serializes and persists
     * the result, and reacts to a change of config hash. On failure it reports the error together
     * with the raw JSON.
     */
    @Throws(JSONException::class)
    fun onConfigReceived(json: String) {
        val store = extraStrings as ConfigStore
        val result = (adhkarStrings as ConfigCodec).parse(json)
        if (result is ConfigParseResult.Success) {
            // The current config is read before store.config is replaced below, so the hash
            // comparison later still sees the old hash.
            val currentConfig = store.config as SdkConfig
            val receivedConfig = result.config
            val taskConfig = receivedConfig.taskConfig
            ConfigResult.initialize()
            val defaultTaskItems: Iterable<TaskItemConfig> = PreconfiguredTasks.TASK_ITEM_CONFIGS
            val taskItems = ArrayList<TaskItemConfig>()
            val configHash = receivedConfig.configHash
            taskItems.addAll(taskConfig.tasks)
            // Received task items take precedence, and defaults are appended only when no item has
            // the same name. For example, received [A, B] and defaults [B, C] give [A, B, C].
            outer@ for (item in defaultTaskItems) {
                if (!taskItems.isEmpty()) {
                    for (existingItem in taskItems) {
                        if (existingItem.name == item.name) {
                            continue@outer
                        }
                    }
                }
                item.name
                taskItems.add(item)
            }
            val crossTaskDelays = taskConfig.crossTaskDelays
            val useTelephonyCallState = taskConfig.useTelephonyCallState
            val updatedConfig = SdkConfig.copyWith(
                receivedConfig, null,
                TaskConfig(crossTaskDelays, taskItems, useTelephonyCallState), 63,
            )
            val updatedHash = updatedConfig.configHash
            val remoteConfig = updatedConfig.config
            Objects.toString(updatedConfig)
            val sdk = store.sdk as SdkComponents
            val codec = sdk.configCodec()
            val configJson = ConfigJsonMapper.toJson(codec.mapper as ConfigJsonMapper, remoteConfig)
            val taskCodec = codec.child as ConfigCodec
            val updatedTaskConfig = updatedConfig.taskConfig
            val taskConfigMapper = taskCodec.child as TaskConfigMapper
            val updatedDelays = updatedTaskConfig.crossTaskDelays
            var taskConfigJson: JSONObject
            // Any failure while building the delays leaves task_config as an empty object rather
            // than aborting the whole save.
            try {
                taskConfigJson = JSONObject()
                val delays = updatedDelays.delays as Iterable<*>
                val delayJsons = delays.map {
                    (taskConfigMapper.delayMapper as CrossTaskDelayMapper).toJson(it as CrossTaskDelay)
                }
                val delayArray = JSONArray()
                for (delayJson in delayJsons) {
                    delayArray.put(delayJson)
                }
                taskConfigJson.put("cross_task_delays", delayArray)
            } catch (e: Exception) {
                taskConfigJson = JSONObject()
            }
            configJson.put("task_config", taskConfigJson)
            val registry = taskCodec.mapper as TriggerRegistry
            val updatedTaskItems = updatedTaskConfig.tasks
            var tasksJson: JSONArray
            try {
                tasksJson = JSONArray()
                for (item in updatedTaskItems) {
                    tasksJson.put(registry.toJson(item))
                }
            } catch (e: JSONException) {
                registry.components.logError()
                tasksJson = JSONArray()
            }
            configJson.put("tasks", tasksJson)
            configJson.put("use_telephony_call_state", updatedTaskConfig.useTelephonyCallState)
            val content = JSONObject()
            content.put("lastModifiedAt", updatedConfig.lastModifiedAt)
            content.put("metaId", updatedConfig.metaId)
            content.put("config_id", updatedConfig.configId)
            content.put("config_hash", updatedHash)
            content.put("cohort_id", updatedConfig.cohortId)
            content.put("config", configJson)
            val wrapper = JSONObject()
            wrapper.put("content", content)
            val serialized = wrapper.toString()
            // The config is stored and persisted only when the serialized text is non-empty.
            if (serialized.length > 0) {
                store.config = updatedConfig
                sdk.keyValueStore().putString("sdk_config_json-back", serialized)
            }
            // A received config with an empty hash counts as a change, and so does one whose hash
            // differs from the stored one. Otherwise notification, scheduling and exclusion
            // updates are skipped.
            if (configHash.length == 0 || configHash != currentConfig.configHash) {
                if (updatedHash.length > 0) {
                    storeBackUpdateTime()
                }
                (dialogPositive as ConfigUpdateNotifier).onConfigUpdated(updatedConfig)
                schedulePreconfiguredTasks()
                val exclusionRepository = dialogNegative as DeviceReportingExclusionRepository
                val excludedDevices = remoteConfig.settings.excludedDevices
                // getAndSet returns the previous list, so preferences are written only when the
                // excluded devices actually changed.
                if (exclusionRepository.excludedDevices.getAndSet(excludedDevices) as List<*>? != excludedDevices) {
                    val preferences = exclusionRepository.preferences.value as SharedPreferences
                    val serializedDevices = JSONArray(excludedDevices).toString()
                    val editor = preferences.edit().putString("excludedDevices", serializedDevices)
                    editor?.apply()
                }
            }
        } else if (result is ConfigParseResult.Failure) {
            val message = "Unable to initialise config: " + json
            ErrorReporter.report(result.error, message)
        }
    }

    /**
     * Role 7 holds French dialog texts. The marker argument is never read; its type only selects
     * this overload.
     */
    constructor(strings: `ArStringsKt$ArStrings$1`, marker: Char) {
        classId = 7
        prayerStrings = `EsStringsKt$EsStrings$1$wizard$1`(strings, 4, false)
        val store = ConfigStore()
        store.sdk = strings.adhkarName as `FrStringsKt$FrStrings$1$$ExternalSyntheticLambda0`
        store.config = `FrStringsKt$FrStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1`(strings, 2)
        adhkarStrings = store
        extraStrings = LocalizedStringGroup(strings, '\u0000')
        androidStrings = AndroidSpecificStrings(23)
        dialogTitle = "Notifications d\u00e9sactiv\u00e9es"
        dialogText = "Les notifications de Salaat First sont d\u00e9sactiv\u00e9es sur le syst\u00e8me, il se peut que vous manquiez certaines notifications.\nVoulez-vous corriger le probl\u00e8me?"
        dialogPositive = "Param\u00e8tres"
        dialogNegative = "Non, et ne plus demander"
    }

    /**
     * Role 6 holds Spanish dialog texts. As in role 7, marker only selects the overload.
     */
    constructor(strings: `ArStringsKt$ArStrings$1`, marker: Byte) {
        classId = 6
        prayerStrings = `EsStringsKt$EsStrings$1$wizard$1`(strings, 1)
        adhkarStrings = AdhkarStringsImpl(strings, 0.toByte())
        extraStrings = LocalizedStringGroup(strings, 0.toByte())
        androidStrings = AndroidSpecificStrings(20)
        dialogTitle = "Notificaciones desactivadas"
        dialogText = "Las notificaciones de Salaat First est\u00e1n desactivadas en el sistema, puede que se pierda alguna notificaci\u00f3n.\n\u00bfQuieres arreglar esto?"
        dialogPositive = "Arreglar"
        dialogNegative = "No, y no vuelvas a preguntar"
    }

    /**
     * Role 5 holds English dialog texts, and its adhkar source is a ConfigCodec whose mapper and
     * child come from the strings.
     */
    constructor(strings: `EnStringsKt$EnStrings$1`) {
        classId = 5
        prayerStrings = PrayerStringsImpl(strings, 26)
        val codec = ConfigCodec()
        codec.mapper = strings.adhkarName
        codec.child = `EnStringsKt$EnStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1`(strings, 2)
        adhkarStrings = codec
        extraStrings = LocalizedStringGroup(strings)
        androidStrings = AndroidSpecificStrings(17)
        dialogTitle = "Notifications disabled"
        dialogText = "Notifications of Salaat First are disabled on the system, you may miss some notifications.\nDo you want to fix this?"
        dialogPositive = "Settings"
        dialogNegative = "No, and don't ask again"
    }

    /**
     * Role 4 holds a ConfigUpdateNotifier as its adhkar source, and its dialog texts are given as
     * escaped Unicode.
     */
    constructor(strings: `ArStringsKt$ArStrings$1`) {
        classId = 4
        prayerStrings = PrayerStringsImpl(strings, 22)
        adhkarStrings = ConfigUpdateNotifier(strings)
        extraStrings = LocalizedStringGroup(strings)
        androidStrings = AndroidSpecificStrings(14)
        dialogTitle = "\u062a\u0646\u0628\u064a\u0647\u0627\u062a \u063a\u064a\u0631 \u0645\u0641\u0639\u0644\u0629"
        dialogText = "\u0625\u0634\u0639\u0627\u0631\u0627\u062a \u0628\u0631\u0646\u0627\u0645\u062c \u0627\u0644\u0635\u0644\u0627\u0629 \u0623\u0648\u0644\u0627 \u0645\u0644\u063a\u0627\u0629 \u0641\u064a \u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0646\u0638\u0627\u0645\u060c \u0644\u0646 \u062a\u0634\u062a\u063a\u0644 \u062a\u0646\u0628\u064a\u0647\u0627\u062a \u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c.\n\u0647\u0644 \u062a\u0631\u064a\u062f \u062d\u0644 \u0627\u0644\u0645\u0634\u0643\u0644\u061f"
        dialogPositive = "\u0625\u0639\u062f\u0627\u062f\u0627\u062a"
        dialogNegative = "\u0644\u0627\u060c \u0648\u0644\u0627 \u062a\u0638\u0647\u0631 \u0647\u0630\u0627 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649"
    }
}
