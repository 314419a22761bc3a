/*
 * Handles app widget lifecycle broadcasts by starting WidgetUpdateService and reporting analytics
 * events. Enabling, updates and option changes such as resizing launch the service with
 * forceLaunch true. A custom RELAUNCH broadcast launches it with forceLaunch false. Every other
 * intent goes to the standard AppWidgetProvider dispatch. The analytics reporter is injected
 * lazily through Koin, so Koin must be started before a callback that reports an event runs.
 */
package org.evbelix.salaat.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.widget.service.WidgetUpdateService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class WidgetProviderBase : AppWidgetProvider(), KoinComponent {

    private val analyticsReporter: IAnalyticsReporter by inject()

    companion object {
        // Action checked in onReceive before any other handling; intents carrying it never reach
        // AppWidgetProvider's own dispatch.
        const val RELAUNCH = "org.evbelix.salaat.homewidgets.WidgetProviderBase.RELAUNCH"
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        WidgetUpdateService.launch(context, forceLaunch = true)
        Log.d("widget", "onAppWidgetOptionsChanged")
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        // onDisabled runs when the last instance of this provider is removed. The event names the
        // concrete subclass, so each widget type is counted on its own.
        analyticsReporter.reportEvent("widget_disabled", mapOf("widget" to this::class.java.simpleName))
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        WidgetUpdateService.launch(context, forceLaunch = true)
        analyticsReporter.reportEvent("widget_enabled", mapOf("widget" to this::class.java.simpleName))
        Log.d("widget", "onEnabled")
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // RELAUNCH is handled here instead of being passed to super, and it launches the service
        // with forceLaunch false, unlike the lifecycle callbacks.
        if (intent?.action == RELAUNCH) {
            analyticsReporter.reportEvent("home_widget_relaunch_alarmmanager", null)
            WidgetUpdateService.launch(context, forceLaunch = false)
        } else {
            super.onReceive(context, intent)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        WidgetUpdateService.launch(context, forceLaunch = true)
        Log.d("widget", "onUpdate")
    }
}
