/*
 * Reports whether any of this app's home screen widgets is placed, and helps the user add one.
 * check() asks AppWidgetManager for the IDs of each listed provider class. attemptFixing() has two
 * paths. Where pinning is supported, it registers a receiver for a private broadcast action and
 * asks the launcher to pin the clock widget. It then waits up to 20 seconds for that broadcast and
 * unregisters the receiver. Otherwise it shows a guide alert on the current activity. Both paths
 * end by re-running check(), so the returned status reflects the real widget state.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications.items

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.getSystemService

import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.job
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

import org.evbelix.salaat.R
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.ui.CurrentActivityProvider
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPointImportance
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPointStatus
import org.evbelix.salaat.util.PendingIntentCompat
import org.evbelix.salaat.util.alert
import org.evbelix.salaat.util.hasOreo
import org.evbelix.salaat.widget.ClockWidgetProvider
import org.evbelix.salaat.widget.LargeWidgetProvider
import org.evbelix.salaat.widget.SmallAllPrayersWidgetProvider
import org.evbelix.salaat.widget.SmallWidgetProvider
import org.evbelix.salaat.widget.WidgetProviderBase

class HomeWidgetTroubleshootingPoint(
    private val context: Context,
    private val currentActivityProvider: CurrentActivityProvider,
    private val logger: ILogger,
) : TroubleshootingPoint<HomeWidgetTroubleshootingPoint.HomeWidgetStatus> {

    override val importance: TroubleshootingPointImportance =
        TroubleshootingPointImportance.Recommended

    /**
     * Resolved on first use and asserted non-null, so a missing AppWidgetManager fails at that
     * point with an exception.
     */
    private val widgetManager by lazy { context.getSystemService<AppWidgetManager>()!! }

    /**
     * Only these provider classes are counted by check(); a widget from a provider not listed here
     * is not detected.
     */
    private val widgetProviders: List<Class<out WidgetProviderBase>> =
        listOf(
            LargeWidgetProvider::class.java,
            SmallWidgetProvider::class.java,
            SmallAllPrayersWidgetProvider::class.java,
            ClockWidgetProvider::class.java,
        )

    enum class HomeWidgetStatus(override val isOk: Boolean) : TroubleshootingPointStatus {
        Added(isOk = true),
        NotAdded(isOk = false);
    }

    override fun check(): HomeWidgetStatus {
        // Produces one list of IDs per provider. For example, a single clock widget gives [[], [],
        // [], [id]].
        val allWidgetIds = widgetProviders.map {
            widgetManager.getAppWidgetIds(ComponentName(context, it)).toList()
        }

        // Any ID from any provider is enough: [[], [], [], [id]] flattens to a non-empty list, so
        // the result is Added.
        return if (allWidgetIds.flatten().isNotEmpty()) {
            HomeWidgetStatus.Added
        } else {
            HomeWidgetStatus.NotAdded
        }
    }

    override suspend fun attemptFixing(): HomeWidgetStatus {
        if (hasOreo() && widgetManager.isRequestPinAppWidgetSupported) {
            // The one-slot buffer lets the receiver's non-suspending tryEmit hand the value to the
            // collector waiting in first().
            val successNotification = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    logger.d("User accepted widget pinning request")
                    successNotification.tryEmit(Unit)
                }
            }

            // The PendingIntent below broadcasts this action when pinning succeeds, and the
            // IntentFilter matches it.
            val successAction = "${context.packageName}.WIDGET_ADDED"

            // A cancelled wait never reaches the unregister call after the timeout block, so this
            // handler unregisters the receiver in that case.
            coroutineContext.job.invokeOnCompletion {
                if (it is CancellationException) {
                    logger.d("Coroutine cancelled while waiting for widget pinning")
                    context.unregisterReceiver(receiver)
                }
            }

            // The receiver is registered before the pin request, so the success broadcast has
            // somewhere to arrive.
            context.registerReceiver(receiver, IntentFilter(successAction))

            // Request code 0 with FLAG_UPDATE_CURRENT means repeated attempts reuse the same
            // PendingIntent, with its extras updated.
            widgetManager.requestPinAppWidget(
                ComponentName(context, ClockWidgetProvider::class.java),
                null,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent(successAction),
                    PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            )

            // The result is discarded: a timeout just continues. If the user accepts after 25
            // seconds, the wait has already ended, and check() reports whatever widgets exist at
            // that moment.
            withTimeoutOrNull(20000L) {
                successNotification.first()
            }

            // Reached after a success or a timeout. Cancellation is handled by the completion
            // handler instead.
            context.unregisterReceiver(receiver)
        } else {
            // Open a guide in an alert
            currentActivityProvider.currentActivity?.apply {
                // With no current activity, nothing is shown, and the method still falls through
                // to check().
                alert(
                    this,
                    R.string.troubleshooting_home_widget_guide_title,
                    R.string.troubleshooting_home_widget_guide_message,
                    R.string.ok,
                    {
                    val launcherIntent = Intent(Intent.ACTION_MAIN).apply {
                        addCategory(Intent.CATEGORY_HOME)
                    }

                    // The home screen is opened only after the user dismisses the guide with OK, from the
                    // activity (the application context can't start one without a new task).
                    startActivity(launcherIntent)
                    })
            }
        }

        // On the alert path, this runs right after the alert is shown, before the user can add a
        // widget.
        return check()
    }
}
