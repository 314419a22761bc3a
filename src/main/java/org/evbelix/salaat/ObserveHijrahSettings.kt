package org.evbelix.salaat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.CoroutineScope
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.settings.ISettings

/**
 * Holds the scope, settings, state and remote config provider that the Hijrah extension functions
 * below use.
 */
internal class ObserveHijrahSettings (
    val applicationScope: CoroutineScope,
    val settings: ISettings,
    val applicationState: ApplicationState,
    val remoteConfigProvider: IRemoteConfigProvider,
) {
    /**
     * Applies the Hijri calendar config (the user's offset, the served month lengths) now and at
     * each change, on the main thread that reads the dates; a config that fails is dropped.
     */
    operator fun invoke() {
        settings.hijrahConfig.observe()
            .onEach { applyHijrahConfig(it) }
            .retry { handleConfigError(it) }
            .flowOn(Dispatchers.Main.immediate)
            .launchIn(applicationScope)
    }
}
