/*
 * Keeps the device's push-topic subscriptions in step with the app's settings. At start it joins a
 * platform topic and the shared "all" topic, then follows the settings' topic flow. Each subscribe
 * or unsubscribe checks a per-topic flag in the local store first, so a topic already in the
 * wanted state causes no messaging call. Failures are logged rather than thrown.
 */
package org.evbelix.salaat.push

import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.init.AppService
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.tools.Platform
import org.evbelix.salaat.tools.current

class PushTopicsAppService(
    private val firebaseMassaging: FirebaseMassaging,
    private val settings: ISettings,
    private val applicationState: ApplicationState,
    private val localStore: ILocalStore,
) : AppService {

    override fun execute(scope: CoroutineScope) {
        scope.launch {
            // Each initial subscription runs in its own child coroutine, so one slow or failing
            // call does not hold up the other or the flow collection.
            launch { subscribeLogged(Platform.current.name.lowercase()) }
            launch { subscribeLogged(ALL_TOPICS) }

            // Each emission carries the previous topic (if any) and the current one
            settings.topicFlow
                .onEach { (previous, current) ->
                    previous?.let { v -> unsubscribeIfNeeded(v) }
                    // Unsubscribing runs first, so if previous equals current the flag goes false
                    // and back to true, and the topic is dropped and joined again.
                    subscribeIfNeeded(current)
                }
                .catch { e ->
                    log(LogPriority.ERROR) { "Subscribing to topic failed\n" + e.stackTraceToString() }
                }
                .launchIn(this)
        }
    }

    private suspend fun subscribeLogged(topic: String) {
        try {
            subscribeIfNeeded(topic)
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the scope still stops this coroutine instead of being
            // logged as a failure.
            throw e
        } catch (e: Exception) {
            log(LogPriority.ERROR) { "Subscribing to topic failed\n" + e.stackTraceToString() }
        }
    }

    private suspend fun subscribeIfNeeded(topic: String) {
        // For example, topic "all" gives "push_topic_subscription_status_all".
        val key = "push_topic_subscription_status_$topic"
        val status = localStore.getBoolean(key, false)
        if (status) {
            log(LogPriority.INFO) { "Already subscribed to topic: $topic" }
        } else {
            log(LogPriority.INFO) { "Subscribing to topic: $topic" }
            firebaseMassaging.subscribeToTopic(topic)
            // Written only after the call returns, so a throwing call leaves the flag false and a
            // later run tries again.
            localStore.putBoolean(key, true)
        }
    }

    private suspend fun unsubscribeIfNeeded(topic: String) {
        val key = "push_topic_subscription_status_$topic"
        val status = localStore.getBoolean(key, false)
        if (!status) {
            log(LogPriority.INFO) { "Already unsubscribed from topic: $topic" }
        } else {
            log(LogPriority.INFO) { "Unsubscribing from topic: $topic" }
            firebaseMassaging.unsubscribeFromTopic(topic)
            localStore.putBoolean(key, false)
        }
    }

    companion object {
        private const val ALL_TOPICS = "all"
    }
}

// Logs with a tag derived from the receiver's class
private inline fun Any.log(priority: LogPriority, message: () -> String) {
    val logger = Logger.logger
    val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
    // The message lambda runs only when the priority is loggable, so stack-trace strings are not
    // built otherwise.
    if (logger.isLoggable(priority)) {
        logger.log(tag, priority, message())
    }
}
