/*
 * Refreshes remote configuration whenever the app reaches the foreground, by collecting a
 * lifecycle state flow in the scope passed to execute.
 */
package org.evbelix.salaat.remoteconfig

import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration.Companion.hours
import org.evbelix.salaat.AppLifecycle
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.init.AppService
import org.evbelix.salaat.stateAsFlow
import org.evbelix.salaat.util.throttleFirst

class RemoteConfigSetupService(
    private val appLifecycle: AppLifecycle,
    private val remoteConfigProvider: IRemoteConfigProvider
) : AppService {
    /**
     * States at or above STARTED map to true, and distinctUntilChanged then filter keep only each
     * switch into true, so going from STARTED to RESUMED does not refresh again. The catch sits
     * before onEach, so it covers only upstream errors, not failures thrown by refresh.
     */
    override fun execute(scope: CoroutineScope) {
        // Each time the app comes to the foreground, at most once per hour
        appLifecycle.stateAsFlow()
            .map { it >= Lifecycle.State.STARTED }
            .distinctUntilChanged()
            .filter { it }
            .catch { }
            .throttleFirst(1.hours)
            .onEach { remoteConfigProvider.refresh() }
            .launchIn(scope)
    }
}
