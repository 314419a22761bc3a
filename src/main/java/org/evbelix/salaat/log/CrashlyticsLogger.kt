/*
 * Forwards Timber entries above VERBOSE to Crashlytics as breadcrumb lines. A warning tagged Net
 * with message timeout is logged as "W/Net: timeout". The throwable is not recorded.
 */
package org.evbelix.salaat.log

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsLogger : Timber.Tree() {

    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?
    ) {
        if (priority > Log.VERBOSE) {
            val prio = when(priority) {
                Log.DEBUG -> "D"
                Log.INFO -> "I"
                Log.WARN -> "W"
                Log.ERROR -> "E"
                Log.ASSERT -> "A"
                else -> error("illegal status")
            }
            FirebaseCrashlytics.getInstance().log("$prio/$tag: $message")
        }
    }
}
