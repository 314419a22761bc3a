package org.evbelix.salaat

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
)
