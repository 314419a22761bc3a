/*
 * Keeps this device's Firebase Cloud Messaging topic subscriptions in step with app state.
 * Invoking the class subscribes once to "all" and follows the current-location flow in the given
 * scope. Each distinct country code becomes a (previous, new) pair, so the old topic is left
 * before the new one is joined. Failures are logged rather than rethrown, so one failed pair does
 * not stop later country changes from being handled.
 */
package org.evbelix.salaat.push

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Location

class SubscribeToFCMTopics(
    private val settings: ISettings,
    private val applicationState: ApplicationState,
    private val coroutineScope: CoroutineScope,
    private val logger: ILogger
) {

    /**
     * The instance is fetched on first use, which happens inside the launched coroutine or the
     * flow collection.
     */
    private val fcm: FirebaseMessaging by lazy {
        FirebaseMessaging.getInstance()
    }

    /**
     * Subscribes to "all", and to the country of the current location, following its changes: the
     * previous country's topic is left as the new one is joined.
     */
    operator fun invoke() {
        coroutineScope.launch {
            try {
                subscribeAllTopic()
            } catch (e: Exception) {
                logSubscribeError(e)
            }
        }
        countryCodes(applicationState.currentLocationFlow)
            .distinctUntilChanged()
            .runningFold(null as Pair<String?, String>?) { previous, country -> Pair(previous?.second, country) }
            .filterNotNull()
            .onEach {
                try {
                    subscribeTopicPair(it)
                } catch (e: Exception) {
                    logSubscribeError(e)
                }
            }
            .catch { logSubscribeError(it) }
            .launchIn(coroutineScope)
    }

    private suspend fun subscribeAllTopic() {
        fcm.subscribeToTopic("all").await()
    }

    /**
     * Null locations are skipped, so a lost location never clears the current country topic.
     */
    private fun countryCodes(locations: Flow<Location?>): Flow<String> =
        locations.filterNotNull().map { it.countryCode }

    /**
     * Unsubscribes from the previous topic, if there is one, then subscribes to the new topic.
     */
    suspend fun subscribeTopicPair(topicPair: Pair<String?, String>) {
        // The unsubscribe is awaited first. If it throws, the new topic is not subscribed.
        topicPair.first?.let { previousTopic ->
            fcm.unsubscribeFromTopic(previousTopic).await()
        }
        topicPair.second
            .let { newTopic ->
                fcm.subscribeToTopic(newTopic).await()
            }
    }

    private fun warn(message: String) {
        logger.w(message)
    }

    private fun logSubscribeError(e: Throwable) {
        logger.e(e, "Subscribing to topic failed")
    }
}
