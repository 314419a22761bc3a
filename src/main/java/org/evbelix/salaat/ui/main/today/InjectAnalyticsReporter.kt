/*
 * Resolves the IAnalyticsReporter implementation from the Koin scope of the given Android
 * component on each invoke, with no parameters, so it can act as a lazy initializer.
 */
package org.evbelix.salaat.ui.main.today

import android.content.ComponentCallbacks

import org.evbelix.salaat.data.IAnalyticsReporter

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class InjectAnalyticsReporter(private val owner: ComponentCallbacks) : Function0<IAnalyticsReporter> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): IAnalyticsReporter {
        return owner.getKoinScope().get(clazz = IAnalyticsReporter::class, parameters = null)
    }
}
