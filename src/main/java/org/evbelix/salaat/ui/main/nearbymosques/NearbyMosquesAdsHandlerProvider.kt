/*
 * Resolves an AdsHandler from the given component's Koin scope on each call, not at construction.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import android.content.ComponentCallbacks
import org.evbelix.salaat.ads.AdsHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

/**
 * Action Class: Resolves [AdsHandler] from the component's Koin scope.
 */
internal class NearbyMosquesAdsHandlerProvider(
    private val callbacks: ComponentCallbacks,
) : () -> AdsHandler {
    /**
     * The opt-in is required because getKoinScope is marked as internal Koin API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AdsHandler {
        return callbacks.getKoinScope().get<AdsHandler>()
    }
}
