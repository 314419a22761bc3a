/*
 * WorkManager coroutine worker that logs at debug level, reports a relaunch analytics event and
 * then asks WidgetUpdater to update all widgets. Its injected dependencies come from Koin through
 * the getKoin override.
 */
package org.evbelix.salaat.service

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.huawei.location.utils.Vw

import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye

import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RelaunchWorker(
    context: Context,
    workParams: WorkerParameters
) : CoroutineWorker(context, workParams), KoinComponent {
    private val analyticsReporter : IAnalyticsReporter by koin.inject()
    private val widgetUpdater : WidgetUpdater by inject()


    /**
     * Success is returned unconditionally once updateAllWidgets completes; there is no retry or
     * failure branch.
     */
    override suspend fun doWork(): Result {
        val logger = Logger.logger
        if (logger.isLoggable(LogPriority.DEBUG)) {
            logger.log(outerClassSimpleNameInternalOnlyDoNotUseKThxBye(), LogPriority.DEBUG, "start widget update service from RelaunchWorker")
        }
        analyticsReporter.reportEvent("home_widget_relaunch_worker")
        widgetUpdater.updateAllWidgets()
        return Result.success()
    }

    /**
     * Both injected properties resolve through this container, so it must be ready before doWork
     * first runs.
     */
    override fun getKoin(): Koin = Vw.getKoin()

}
