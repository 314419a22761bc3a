/*
 * Runs the delayed stop queued by RaltaTiaManager.scheduleStopping. It reports a stop_raltatia
 * event, calls stopTracking on the manager obtained from Koin, and reports success.
 */
package org.evbelix.salaat.thirdpartysdks

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import org.evbelix.salaat.data.IAnalyticsReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Delayed job queued by scheduleStopping that turns RaltaTia off after the configured minutes.
 */
class StopRaltaTiaWorker(
    appContext: Context,
    params: WorkerParameters,
) : Worker(appContext, params),
    KoinComponent {
    private val analyticsReporter: IAnalyticsReporter by inject()
    /**
     * Resolved lazily from Koin on first access in doWork.
     */
    private val raltatiaManager: RaltaTiaManager by inject()

    override fun doWork(): Result {
        analyticsReporter.reportEvent("stop_raltatia", null)
        raltatiaManager.stopTracking()
        return Result.success()
    }
}
