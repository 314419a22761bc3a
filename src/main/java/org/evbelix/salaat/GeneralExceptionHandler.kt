package org.evbelix.salaat

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.evbelix.salaat.data.IAnalyticsReporter

/**
 * The process's uncaught-exception handler: notes whether the app was in the foreground when it
 * crashed, then hands the exception to the handler it wraps (the platform's, or RaltaTia's).
 */
class GeneralExceptionHandler(
    private val context: Context,
    private val wrapped: Thread.UncaughtExceptionHandler,
    private val analyticsReporter: IAnalyticsReporter,
    private val appLifecycle: AppLifecycle,
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("app_state", appLifecycle.state.name)
            analyticsReporter.reportEvent("app_crash", mapOf("thread" to thread.name, "app_state" to appLifecycle.state.name))
        } catch (e: Exception) {
            // the crash itself must still reach the wrapped handler
        }
        wrapped.uncaughtException(thread, throwable)
    }
}
