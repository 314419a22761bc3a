package org.evbelix.salaat.ui.main.today

import android.content.ComponentCallbacks

import androidx.tracing.TraceApi18Impl

import org.evbelix.salaat.data.IAnalyticsReporter

/**
 * Resolves the IAnalyticsReporter from the owner's Koin scope on every invoke, passing no
 * parameters.
 */
class InjectAnalyticsReporter(private val owner: ComponentCallbacks) : Function0<IAnalyticsReporter> {
    override fun invoke(): IAnalyticsReporter {
        return TraceApi18Impl.getKoinScope(owner).get(clazz = IAnalyticsReporter::class, parameters = null)
    }
}
