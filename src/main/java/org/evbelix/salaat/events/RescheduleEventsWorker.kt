/*
 * Runs as a WorkManager job that asks the events scheduler to reschedule by pushing a Unit into
 * eventsScheduleTrigger, after logging and reporting an analytics event. Its dependencies are
 * resolved lazily through inject from the Koin instance that the overridden getKoin takes from
 * com.huawei.location.utils.getKoin().
 */
package org.evbelix.salaat.events

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye

import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.events.EventsScheduler
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RescheduleEventsWorker(appContext: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(appContext, workerParameters), KoinComponent {

    override fun getKoin(): Koin {
        return com.huawei.location.utils.getKoin()
    }

    private val analyticsReporter by inject<IAnalyticsReporter>()
    private val eventsScheduler by inject<EventsScheduler>()

    override suspend fun doWork(): Result {
        val priority = LogPriority.INFO
        val logger = Logger.logger
        val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
        if (logger.isLoggable(priority)) {
            logger.log(tag, priority, "Reschedule events using worker")
        }
        analyticsReporter.reportEvent("reschedule_events_worker_run")
        // tryEmit does not suspend; success is returned whether or not the signal was accepted, so
        // WorkManager never retries a run.
        eventsScheduler.eventsScheduleTrigger.tryEmit(Unit)
        return Result.success()
    }
}
