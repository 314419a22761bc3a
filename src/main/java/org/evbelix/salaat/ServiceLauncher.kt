/*
 * Starts or stops the watchdog service, choosing how to start it from the process's importance and
 * the platform level. A visible process, or any process before Oreo, uses a plain startService. A
 * background process on Oreo or later uses a foreground-service start. The exception is S or later
 * while the app is still under battery optimization: then it schedules an exact alarm that starts
 * the service in the foreground, or it reports an error when exact alarms are not allowed.
 */
package org.evbelix.salaat

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager

import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService

import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.util.PendingIntentCompat
import org.evbelix.salaat.util.hasOreo
import org.evbelix.salaat.util.hasS
import org.koin.java.KoinJavaComponent

fun updateWatchdogService(context: Any, enabled: Boolean) {
    // The parameter is typed Any, so this cast throws ClassCastException for a non-Context
    // argument and smart-casts context for the rest of the function.
    context as Context

    if (enabled) {
        val alarmManager = context.getSystemService<AlarmManager>()!!
        val powerManager = context.getSystemService<PowerManager>()!!
        val logger: ILogger = KoinJavaComponent.getKoin().get()
        val analyticsReporter: IAnalyticsReporter = KoinJavaComponent.getKoin().get()
        logger.d("Launching service WatchdogService")
        val intent = Intent(context, WatchdogService::class.java)
        val processInfo = ActivityManager.RunningAppProcessInfo()
        // Fills processInfo for this process. A larger importance number means less important, so
        // any value above IMPORTANCE_VISIBLE counts as background.
        ActivityManager.getMyMemoryState(processInfo)
        // Apps not in the foreground can't start regular services on Oreo and later
        if (processInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE && hasOreo()) {
            if (hasS() && !powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
                if (alarmManager.canScheduleExactAlarms()) {
                    logger.d("Schedule service using AlarmManager")
                    val alarmManager = context.getSystemService<AlarmManager>()!!
                    val intent = Intent(context, WatchdogService::class.java)
                    intent.putExtras(Bundle())
                    PendingIntent.getForegroundService(
                        context,
                        67552200,
                        intent,
                        PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    ).also { pendingIntent ->
                        alarmManager.setExactAndAllowWhileIdle(
                            0,
                            System.currentTimeMillis() + 1000L,
                            pendingIntent
                        )
                    }
                } else {
                    analyticsReporter.reportError(Exception("Can't launch service due to restrictions"))
                }
            } else {
                logger.d("Launch foreground service")
                intent.putExtras(Bundle())
                ContextCompat.startForegroundService(context, intent)
            }

        } else {
            logger.d("App can launch regular service, launch non-foreground service")
            intent.putExtras(Bundle())
            context.startService(intent)
        }
    } else {
        context.stopService(Intent(context, WatchdogService::class.java))
    }
}
