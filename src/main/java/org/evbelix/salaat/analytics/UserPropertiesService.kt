/*
 * Mirrors user settings and the current location into analytics user properties. Calling execute
 * starts one collector per source in the caller's scope, and each collector pushes the latest
 * value to the reporter whenever its source emits. The collectors run for as long as that scope
 * lives.
 */
package org.evbelix.salaat.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.init.AppService

class UserPropertiesService(
        private val state: ApplicationState,
        private val analyticsReporter: IAnalyticsReporter,
        private val settings: ISettings
) : AppService {

    /**
     * Returns at once, because each launchIn starts its own coroutine, so updates from different
     * sources may reach the reporter in any order.
     */
    override fun execute(scope: CoroutineScope) {

        settings.language.observe().onEach {
            analyticsReporter.setUserProperty("language", it)
        }.launchIn(scope)

        state.currentLocationFlow.onEach {
            // A single location emission sets both the location and country properties, as two
            // separate calls.
            analyticsReporter.setUserProperty("location", it.name)
            analyticsReporter.setUserProperty("country", it.countryCode )

        }.launchIn(scope)


        settings.calculationMethod.observe().onEach {
            analyticsReporter.setUserProperty("calculation_method", it.name)
        }.launchIn(scope)

        settings.asrMathhab.observe().onEach {
            analyticsReporter.setUserProperty("asr_mathhab", it.name)
        }.launchIn(scope)


        // The third-party reporting choice is only reported once the first launch is over
        combine(settings.firstLaunch.observe(), settings.thirdPartyPartnersReporting.observe()) { firstLaunch, reporting -> firstLaunch to reporting }
                .filter { (firstLaunch, _) -> !firstLaunch }
                .map { (_, reporting) -> reporting }
                .onEach {
                    // The reporting value is sent in its string form, so true becomes "true".
                    analyticsReporter.setUserProperty("network_measurements", "$it")
                }.launchIn(scope)


    }
}
