/*
 * WorkManager worker that restarts the widget update service without forcing it, and records an
 * analytics event on each run.
 */
package org.evbelix.salaat.widget.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.log.ILogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class RelaunchWorker(
    private val context: Context,
    workParams: WorkerParameters
) :
    Worker(context, workParams),
    KoinComponent {

    private val logger: ILogger by inject()

    private val analyticsReporter: IAnalyticsReporter by inject()
    override fun doWork(): Result {

        logger.d("start widget update service from RelaunchWorker")
        analyticsReporter.reportEvent("home_widget_relaunch_worker", null)
        WidgetUpdateService.launch(context, forceLaunch = false)
        // Success is returned unconditionally, so WorkManager never retries this work.
        return Result.success()
    }
}
