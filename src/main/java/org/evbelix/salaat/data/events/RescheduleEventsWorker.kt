/*
 * A WorkManager coroutine worker that logs, reports a "reschedule_events_worker_run" analytics
 * event and calls EventsScheduler.reschedule(false). Its dependencies come from Koin through
 * KoinComponent, because WorkManager constructs the worker. Once reschedule returns it always
 * reports success, so WorkManager never retries it.
 */
package org.evbelix.salaat.data.events

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.log.ILogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RescheduleEventsWorker(appContext: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(appContext, workerParameters), KoinComponent {
    private val logger: ILogger by inject()
    private val analyticsReporter: IAnalyticsReporter by inject()
    private val eventsScheduler: EventsScheduler by inject()

    override suspend fun doWork(): Result {
        logger.i("Reschedule events using worker")
        analyticsReporter.reportEvent("reschedule_events_worker_run", null)
        eventsScheduler.reschedule(false)
        return Result.success()
    }
}
