/*
 * Registers at app startup an hourly background job that runs RescheduleEventsWorker with no
 * initial delay. The unique name "reschedule" with the KEEP policy leaves an already enqueued job
 * untouched, so running this initializer again neither adds a second job nor restarts the hourly
 * period.
 */
package org.evbelix.salaat.events

import android.content.Context

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

import kotlin.reflect.KClass

import org.evbelix.salaat.data.events.RescheduleEventsWorker
import org.evbelix.salaat.init.AppInitializer

class EventsReschedulerInitializer(
    val context: Context,
) : AppInitializer {
    override val dependencies: List<KClass<out AppInitializer>> = emptyList()

    override val priority: AppInitializer.Priority = AppInitializer.Priority.Default

    override fun initialize() {
        val worker = PeriodicWorkRequest.Builder(
            RescheduleEventsWorker::class.java,
            1,
            TimeUnit.HOURS,
        )
            .setInitialDelay(0, TimeUnit.MILLISECONDS)
            .build()
        WorkManager
            .getInstance(context)
            .enqueueUniquePeriodicWork(
                "reschedule",
                ExistingPeriodicWorkPolicy.KEEP,
                worker,
            )
    }
}
