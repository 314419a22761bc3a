/*
 * Resolves an AdsHandler from the Koin scope of the given Android component on each invoke, with
 * no parameters, so it can serve as a lazy initializer.
 */
package org.evbelix.salaat.ui.main.today

import android.content.ComponentCallbacks

import org.evbelix.salaat.ads.AdsHandler

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class InjectAdsHandler(private val owner: ComponentCallbacks) : Function0<AdsHandler> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AdsHandler {
        return owner.getKoinScope().get(clazz = AdsHandler::class, parameters = null)
    }
}
