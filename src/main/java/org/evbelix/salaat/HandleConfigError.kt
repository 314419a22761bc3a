/*
 * On a config failure, resets the stored Hijri config to empty and reports the error. It returns
 * true so that the caller's retry always resubscribes.
 */
package org.evbelix.salaat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.evbelix.salaat.data.time.HijrahDateConfig

internal suspend fun ObserveHijrahSettings.handleConfigError(e: Throwable): Boolean {
    settings.hijrahConfig.value = HijrahDateConfig.EMPTY
    FirebaseCrashlytics.getInstance().recordException(e)
    return true
}
