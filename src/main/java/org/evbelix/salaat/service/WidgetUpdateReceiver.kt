/*
 * Broadcast receiver that, on any broadcast, logs at debug level and reports a widget_enabled
 * event tagged with its class name. It then launches an update of all widgets on the injected
 * application coroutine scope. The context and intent are ignored.
 */
package org.evbelix.salaat.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.huawei.location.utils.Vw

import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye

import kotlinx.coroutines.launch

import org.evbelix.salaat.AppCoroutineScope
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WidgetUpdateReceiver : BroadcastReceiver(), KoinComponent {
    override fun getKoin(): Koin = Vw.getKoin()

    override fun onReceive(context: Context?, intent: Intent?) {
        val logger = Logger.logger
        if (logger.isLoggable(LogPriority.DEBUG)) {
            logger.log(outerClassSimpleNameInternalOnlyDoNotUseKThxBye(), LogPriority.DEBUG, "start widget update service from WidgetUpdateReceiver")
        }
        // A named class always has a simpleName, so the !! cannot throw here.
        analyticsReporter.reportEvent("widget_enabled", mapOf("widget" to WidgetUpdateReceiver::class.simpleName!!))
        // The update runs asynchronously, so onReceive returns before the widgets are refreshed.
        appScope.launch {
            widgetUpdater.updateAllWidgets()
        }
    }
    /**
     * These are lazy delegates, resolved on first use inside onReceive through getKoin, even
     * though they are declared below it.
     */
    private val widgetUpdater : WidgetUpdater by inject()
    private val appScope: AppCoroutineScope by inject()
    private val analyticsReporter : IAnalyticsReporter by inject()
}
