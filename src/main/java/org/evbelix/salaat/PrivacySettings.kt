/*
 * Switches crash reporting, analytics collection and third-party tracking on or off. The first two
 * act directly on their SDK instances, and the third acts on every ThirdPartyNetwork registered in
 * Koin.
 */
package org.evbelix.salaat

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.evbelix.salaat.thirdpartysdks.ThirdPartyNetwork
import org.koin.core.context.GlobalContext

fun setCrashlyticsEnabled(enabled: Boolean) {
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
}


fun setAnalyticsEnabled(context: Context, enabled: Boolean) {
    FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(enabled)
}

/**
 * Starts or stops every [ThirdPartyNetwork] implementation registered in Koin.
 */
suspend fun applyThirdPartyTracking(enabled: Boolean) {
    // GlobalContext needs Koin to be started before this call; if no networks are registered, the
    // list is empty and nothing happens.
    val networks = GlobalContext.get().getAll<ThirdPartyNetwork>()
    if (enabled) networks.forEach { it.startIfNeeded(true) }
    else networks.forEach { it.stopTracking() }
}
