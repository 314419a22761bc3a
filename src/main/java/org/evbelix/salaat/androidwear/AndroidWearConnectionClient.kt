package org.evbelix.salaat.androidwear

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wearable.Wearable
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.Json
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.DateTimeFormatProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.wearcore.AndroidWearPrayerId

/**
 * Talks to the app on a paired Wear OS watch through Google's Wearable Data Layer.
 */
class AndroidWearConnectionClient(
    private val applicationState: ApplicationState,
    private val context: Context,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val json: Json,
    private val logger: ILogger,
    private val dateCalculator: IDateCalculator,
    private val settings: ISettings,
    private val analyticsReporter: IAnalyticsReporter,
    private val appScope: CoroutineScope,
) {
    private val messageClient by lazy { Wearable.getMessageClient(context) }

    /**
     * Tells every connected watch that [prayerId]'s time has come, as a "/prayer_notification"
     * message carrying the prayer's wear name. Does nothing without Play services or without the
     * Wearable API.
     */
    suspend fun sendPrayerNotification(prayerId: PrayerId) {
        if (!isWearApiAvailable()) return
        val payload = AndroidWearPrayerId.valueOf(prayerId.name).name.toByteArray(Charset.defaultCharset())
        try {
            Wearable.getNodeClient(context).connectedNodes.await().forEach { node ->
                logger.d("Send prayer notification ${prayerId.name} to wear node ${node.displayName}")
                messageClient.sendMessage(node.id, "/prayer_notification", payload).await()
            }
        } catch (e: ApiException) {
            // The watch app may be missing or the connection lost: reported, not thrown
            analyticsReporter.reportError(e)
        }
    }

    private suspend fun isWearApiAvailable(): Boolean {
        val availability = GoogleApiAvailability.getInstance()
        if (availability.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) return false
        return try {
            // Fails when the device has no Wearable API (no Wear OS companion app)
            availability.checkApiAvailability(messageClient).await()
            true
        } catch (e: Exception) {
            false
        }
    }
}
