/*
 * Builds a live map of analytics user properties from fixed build and device values, several
 * settings, and the current location. Each source becomes a flow of one UserProperty. These are
 * combined, cached in a state flow inside the app coroutine scope, and turned into a map keyed by
 * property name, so any settings or location change emits a new map.
 */
package org.evbelix.salaat.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.evbelix.salaat.AppCoroutineScope
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.BuildConfig
import org.evbelix.salaat.data.IUserPropertiesProvider
import org.evbelix.salaat.data.UserProperty
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.tools.DeviceInfo
import org.evbelix.salaat.tools.Platform
import org.evbelix.salaat.tools.current

class UserPropertiesProvider(
    appState: ApplicationState,
    settings: ISettings,
    coroutineScope: AppCoroutineScope
) : IUserPropertiesProvider {
    /**
     * Nothing is combined until each of the nine sources has emitted once, so collectors first get
     * an empty map. The partners-reporting value is "false" whenever thirdPartyPartnersReporting
     * is true, and otherwise copies firstLaunch: false and true gives "true".
     */
    override val userProperties: Flow<Map<String, UserProperty>> = combine(
        flowOf(UserProperty("platform", Platform.current.name)),
        flowOf(UserProperty("app_version", DeviceInfo.current.appVersion ?: "")),
        flowOf(UserProperty("debug", BuildConfig.DEBUG.toString())),
        settings.language.observe().map {
            UserProperty("language", it.toString())
        },
        appState.currentLocationFlow.map {
            // With no location, both coordinates become empty strings, so their keys stay in the
            // map.
            UserProperty("latitude", it?.latitude?.toString() ?: "")
        },
        appState.currentLocationFlow.map {
            UserProperty("longitude", it?.longitude?.toString() ?: "")
        },
        settings.calculationMethod.observe().map {
            UserProperty("calculation_method", it.toString())
        },
        settings.asrMathhab.observe().map {
            UserProperty("asr_madhab", it.toString())
        },
        combine(
            settings.firstLaunch.observe(),
            settings.thirdPartyPartnersReporting.observe(),
            ::Pair
        ).map { (firstLaunch, optOutPartnersReporting) ->
            UserProperty(
                "is_new_user_partners_reporting",
                if (optOutPartnersReporting) "false" else firstLaunch.toString()
            )
        },
    ) { it.filterNotNull() }
        .stateIn(coroutineScope, SharingStarted.Lazily, null)
        // The state starts as null until the first combined value arrives
        .map { it.orEmpty().associateBy { property -> property.key } }
}
