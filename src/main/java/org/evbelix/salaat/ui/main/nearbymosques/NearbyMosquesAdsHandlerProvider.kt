package org.evbelix.salaat.ui.main.nearbymosques

import android.content.ComponentCallbacks
import androidx.tracing.TraceApi18Impl
import org.evbelix.salaat.ads.AdsHandler

/**
 * Action Class: Resolves [AdsHandler] from the component's Koin scope.
 */
internal class NearbyMosquesAdsHandlerProvider(
    private val callbacks: ComponentCallbacks,
) : () -> AdsHandler {
    override fun invoke(): AdsHandler {
        // The handler is looked up again on every call; this class keeps no cached instance.
        return TraceApi18Impl.getKoinScope(callbacks).get<AdsHandler>()
    }
}
