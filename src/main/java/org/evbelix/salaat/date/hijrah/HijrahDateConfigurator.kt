/*
 * Publishes Hijri configuration change signals as a read-only shared flow that carries no data.
 */
package org.evbelix.salaat.date.hijrah

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.evbelix.salaat.data.time.IHijrahDateConfigurator

internal class HijrahDateConfigurator : IHijrahDateConfigurator {
    /**
     * With replay 1, a late collector still receives the latest signal.
     */
    private val _configChanges = MutableSharedFlow<Unit>(
        replay = 1,
    )

    override val configChanges: SharedFlow<Unit> = _configChanges
}
