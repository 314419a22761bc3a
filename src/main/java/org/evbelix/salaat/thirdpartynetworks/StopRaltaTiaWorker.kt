package org.evbelix.salaat.thirdpartynetworks

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import org.evbelix.salaat.data.IAnalyticsReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * WorkManager builds this with only a context and parameters, so its dependencies come from Koin.
 * It runs as the "stop_raltatia" work queued by RaltatiaNetwork.
 */
class StopRaltaTiaWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams), KoinComponent {
    private val analyticsReporter by inject<IAnalyticsReporter>()
    private val raltatiaManager: RaltatiaNetwork by inject()

    override fun doWork(): Result {
        analyticsReporter.reportEvent("stop_raltatia")
        raltatiaManager.stopTracking()
        // Always succeeds, so WorkManager never retries the stop.
        return Result.success()
    }

}
