/*
 * Ties the third-party SDK wrappers to the user's partner-reporting consent setting. On execute,
 * all networks are initialized, later consent changes are pushed to them, and each lifecycle start
 * pushes the current consent again. The settings must be a LocalSettings, or the casts throw.
 */
package org.evbelix.salaat.thirdpartysdks

import com.arkivanov.essenty.lifecycle.Lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.evbelix.salaat.AppLifecycle
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.init.AppService

class ThirdPartyNetworksHandler(
    private val networks: ArrayList<ThirdPartyNetwork>,
    private val settings: ISettings,
    private val appLifecycle: AppLifecycle,
) : AppService {
    override fun execute(scope: CoroutineScope) {
        val coroutineScope = scope
        // Runs synchronously before either consent path is subscribed, so initialize precedes any
        // startIfNeeded call.
        networks.forEach { it.initialize() }
        // Skip the current value, only react to later consent changes
        (settings as LocalSettings).thirdPartyPartnersReporting.observe().drop(1)
            .onEach {
                startNetworks(it)
            }
            .flowOn(Dispatchers.Main)
            .launchIn(coroutineScope)
        appLifecycle.lifecycle.subscribe(
            object : Lifecycle.Callbacks {
                override fun onStart() {
                    // Covers the value that drop(1) skips: each start re-reads the current consent
                    // once and re-applies it.
                    coroutineScope.launch {
                        startNetworks((settings as LocalSettings).thirdPartyPartnersReporting.observe().first())
                    }
                }
            }
        )
    }

    /**
     * Networks run one after another in list order, so a network that suspends or throws delays or
     * stops the ones after it.
     */
    private suspend fun startNetworks(userConsent: Boolean) {
        networks.forEach {
            it.startIfNeeded(userConsent)
        }
    }

}
