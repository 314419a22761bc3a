package org.evbelix.salaat.companion.backend.wearos

import android.content.Context

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable

import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye

import java.nio.charset.Charset

import kotlinx.coroutines.tasks.asDeferred
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import org.evbelix.salaat.companion.backend.ICompanionNotifier
import org.evbelix.salaat.companion.backend.SyncProvider
import org.evbelix.salaat.companion.models.CompanionAppState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.models.prayertimes.PrayerId

/**
 * Android implementation of [SyncProvider] using Google's Wearable Data Layer API.
 *
 * This provider sends [CompanionAppState] to a paired Wear OS device. It skips syncing
 * when the Wearable API is not available.
 *
 * @property context Application context, used to access Google Play Services.
 * @property json Serializer for converting app state into JSON strings.
 * @property analyticsReporter Reports errors raised by the Wearable API calls.
 */
class AndroidWearSyncProvider(
    private val context: Context,
    private val json: Json,
    private val analyticsReporter: IAnalyticsReporter
) : SyncProvider, ICompanionNotifier {

    private companion object {
        /**
         * Each put to this path replaces the previous app-state item, so the paired device sees
         * only the latest state.
         */
        const val PATH_APP_STATE = "/appState"
        const val KEY_APP_STATE = "app_state_json_data"
    }

    // Lazily initialized Google Play Services clients for data and messages.
    private val dataClient by lazy { Wearable.getDataClient(context) }
    private val messageClient by lazy { Wearable.getMessageClient(context) }

    // --- Public API ---

    /**
     * Sends a prayer notification to every connected Wear OS node via a message
     * carrying the prayer's name.
     */
    override suspend fun sendPrayerNotification(prayerId: PrayerId) {
        callIfApiAvailable {
            getNodes().forEach { node ->
                messageClient.sendMessage(
                    node.id,
                    "/prayer_notification",
                    prayerId.name.toByteArray(Charset.defaultCharset())
                ).await()
            }
        }
    }

    /**
     * Serializes the entire [CompanionAppState] and sends it to the paired device.
     * This is a convenience method which calls [sendStringData].
     */
    override suspend fun syncAppState(state: CompanionAppState) {
        callIfApiAvailable {
            // The right-hand json is still the property, since the local name is not in scope
            // until after this line.
            val json = json.encodeToString(state)
            sendStringData(PATH_APP_STATE, KEY_APP_STATE, json)

        }
    }


    /**
     * Sends a string of data to the paired device.
     */
    private suspend fun sendStringData(path: String, key: String, data: String) {
        com.google.android.gms.wearable.PutDataMapRequest.create(path).apply {
            dataMap.putString(key, data)
            // Urgent items are synced right away rather than being batched by the data layer.
            val request = asPutDataRequest().setUrgent()
            val result = dataClient.putDataItem(request).asDeferred().await()
            val logger = Logger.logger
            val tag = this@AndroidWearSyncProvider.outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            // The check skips building the message string when debug logging is off.
            if (logger.isLoggable(LogPriority.DEBUG)) {
                logger.log(tag, LogPriority.DEBUG, "DataItem path:${path}, key:${key} sent, result:$result")
            }
        }
    }

    // --- Private Helpers ---

    private suspend fun callIfApiAvailable(function: suspend () -> Unit) {
        /**
         * Checks if the Wear API is available on the device.
         * @return True if Google Play Services are available and the Wear API is active.
         */
        suspend fun isWearApiAvailable(): Boolean {
            return try {
                // checkApiAvailability fails its task if either client's API is missing, so await
                // throws; any exception here counts as unavailable and skips the sync.
                GoogleApiAvailability.getInstance().checkApiAvailability(dataClient, messageClient).await()
                true
            } catch (e: Exception) {
                false
            }
        }

        // Only ApiException is reported; other exceptions reach the caller. An ApiException from
        // one node's send also stops sends to the remaining nodes.
        try {
            if (isWearApiAvailable()) {
                function()
            }
        } catch (e: ApiException) {
            analyticsReporter.reportError(e)
        }
    }

    /**
     * Only currently connected nodes are listed; with none, no message is sent and the call still
     * succeeds.
     */
    private suspend fun getNodes(): List<Node> {
        return Wearable.getNodeClient(context).connectedNodes.await()
    }

}
