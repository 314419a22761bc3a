/*
 * Base for home-screen widget providers: refreshes both app widgets whenever the launcher reports
 * a lifecycle change. Each callback (update, options change, enable, disable) first runs the
 * platform default, then calls updateWidgets. updateWidgets launches the work on the shared app
 * coroutine scope rather than inside the broadcast callback. onDisabled also sends an analytics
 * event naming the concrete subclass.
 */
package org.evbelix.salaat.ui.homewidgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.huawei.location.utils.Vw
import kotlinx.coroutines.launch
import org.evbelix.salaat.AppCoroutineScope
import org.evbelix.salaat.data.IAnalyticsReporter
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class WidgetProviderBase : AppWidgetProvider(), KoinComponent
{
    // Koin's inject is lazy, so each dependency is resolved on first use inside a callback, not
    // when the provider is built.
    private val appCoroutineScope by inject<AppCoroutineScope>()
    private val widgetUpdater by inject<WidgetUpdater>()
    private val analyticsReporter: IAnalyticsReporter by inject()

    override fun getKoin(): Koin = Vw.getKoin()

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    )
    {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidgets()
        Log.d("widget", "onUpdate")
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    )
    {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        updateWidgets()
        Log.d("widget", "onAppWidgetOptionsChanged")
    }

    override fun onEnabled(context: Context)
    {
        super.onEnabled(context)
        updateWidgets()
        Log.d("widget", "onEnabled")
    }

    // The platform calls this when the last widget of this provider is removed. Both widgets are
    // still refreshed before the event is reported.
    override fun onDisabled(context: Context?)
    {
        super.onDisabled(context)
        updateWidgets()
        analyticsReporter.reportEvent(
            "widget_disabled",
            mapOf("widget" to this::class.simpleName!!)
        )
    }

    // Returns at once, and the coroutine outlives the callback. The today widget is updated before
    // the prayer times widget, so an exception in the first skips the second.
    fun updateWidgets()
    {
        appCoroutineScope.launch {
            widgetUpdater.updateTodayWidget()
            widgetUpdater.updatePrayerTimesWidget()
        }
    }
}
