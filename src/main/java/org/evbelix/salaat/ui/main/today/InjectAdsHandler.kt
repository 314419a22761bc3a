package org.evbelix.salaat.ui.main.today

import android.content.ComponentCallbacks

import androidx.tracing.TraceApi18Impl

import org.evbelix.salaat.ads.AdsHandler

/**
 * Resolves the AdsHandler from the Koin scope tied to the owner on each invoke call.
 */
class InjectAdsHandler(private val owner: ComponentCallbacks) : Function0<AdsHandler> {
    override fun invoke(): AdsHandler {
        return TraceApi18Impl.getKoinScope(owner).get(clazz = AdsHandler::class, parameters = null)
    }
}
