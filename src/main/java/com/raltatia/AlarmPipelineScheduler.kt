/*
 * Schedules a job snapshot as an RTC alarm whose broadcast is limited to this app's package and
 * carries the mapped job data. scheduleAlarm gets its PendingIntent from buildPendingIntent with
 * the rolling key off, then picks exact or inexact scheduling. The config state must already be a
 * RemoteConfigState, or the cast throws.
 */
package com.raltatia

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

class AlarmPipelineScheduler(
    val context: Context,
    val settings: AppContext2,
    val alarmManager: AlarmManager,
    val alarmManagerJobDataMapper: AlarmJobDataMapper,
    // Unused.
    trafficKeyUtils: TrafficKeyUtils,
    trafficKeyUtils2: TrafficKeyUtils,
    val configHolder: RemoteConfigLoader
) {

    /**
     * Build the broadcast PendingIntent that carries the task's pipeline data.
     * The update/cancel flag depends on the remote config.
     */
    fun buildPendingIntent(task: JobSnapshot, useRollingKey: Boolean): PendingIntent {
        val jobData = JobScheduleData(task)
        val settingsHolder = configHolder.state as RemoteConfigState
        val allowCollision = settingsHolder.config.jobSettings.allowJobIdCollision
        // Cancel-current is used only when a rolling key is requested and collisions are
        // disallowed. Every other case, including scheduleAlarm passing false, updates the extras
        // of an existing matching intent.
        val baseFlags = if (useRollingKey && !allowCollision) {
            PendingIntent.FLAG_CANCEL_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val securityFlag = if (settings.requiresImmutableFlag()) PendingIntent.FLAG_IMMUTABLE else 0
        val intent = Intent("com.raltatia.sdk.data.receiver.ALARM_PIPELINE")
        intent.setPackage(context.packageName)
        intent.putExtra("com.raltatia.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_DATA", alarmManagerJobDataMapper.map(jobData))
        // The request code is the hash of the job name, so jobs with equal names share one
        // PendingIntent.
        return PendingIntent.getBroadcast(context, jobData.name.hashCode(), intent, baseFlags or securityFlag)
    }

    /**
     * Schedule an alarm to run the task.
     */
    fun scheduleAlarm(task: JobSnapshot) {
        val pendingIntent = buildPendingIntent(task, false)
        val nextExecution = task.schedule.triggerTime
        task.describe()

        val canUseExactAlarm = settings.supportsExactAlarmCheck()

        // A failed or denied permission check leaves canSchedule false and falls back to set.
        // Exceptions thrown while scheduling are swallowed, so the alarm is silently not set.
        if (canUseExactAlarm) {
            var canSchedule = false
            try {
                canSchedule = alarmManager.canScheduleExactAlarms()
                task.describe()
            } catch (e: Exception) {}

            try {
                if (canSchedule) {
                    alarmManager.setExact(AlarmManager.RTC, nextExecution, pendingIntent)
                } else {
                    alarmManager.set(AlarmManager.RTC, nextExecution, pendingIntent)
                }
            } catch (e: Exception) {}
        } else {
            try {
                alarmManager.setExact(AlarmManager.RTC, nextExecution, pendingIntent)
            } catch (e: Exception) {}
        }
    }
}
