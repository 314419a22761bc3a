/*
 * Wires the locations screen into Koin: inside a UI scope, one factory builds
 * DefaultLocationsComponent from location, prayer-time, clock, settings, formatting, overlay and
 * translation services. A second factory in the same scope builds the StaticTimesHelper that the
 * component takes. Each resolution constructs new objects, because both definitions are factories.
 */
package unnamed

import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesDownloader
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesRepository
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateTimeFormatter
import org.evbelix.salaat.di.UiScopeQualifier
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.ui.locations.DefaultLocationsComponent
import org.evbelix.salaat.ui.locations.LocationsComponent
import org.evbelix.salaat.ui.locations.StaticTimesHelper
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The interfaces resolved below must be provided by other loaded modules, or the first request
 * fails at runtime.
 */
val locationUiModule = module {
    // These definitions are visible only within scopes qualified by UiScopeQualifier, not from the
    // root scope.
    scope(UiScopeQualifier) {
        // The bind lets requests for LocationsComponent return this implementation, and Args must
        // be resolvable when it is created.
        factory {
            DefaultLocationsComponent(
                args = get<LocationsComponent.Args>(),
                locationRepository = get<ILocationRepository>(),
                calculationService = get<ICalculationProvider>(),
                clockProvider = get<IClockProvider>(),
                settingsInfo = get<ISettings>(),
                dateTimeFormatter = get<IDateTimeFormatter>(),
                overlayHandler = get<DefaultOverlayHandler>(),
                translationProvider = get<TranslationProvider>(),
                staticTimesHelper = get<StaticTimesHelper>()
            )
        } bind LocationsComponent::class

        // The component factory above resolves this helper, so each component built gets its own
        // helper instance.
        factory {
            StaticTimesHelper(
                downloader = get<IStaticPrayerTimesDownloader>(),
                repository = get<IStaticPrayerTimesRepository>(),
                locationRepository = get<ILocationRepository>(),
                clockProvider = get<IClockProvider>(),
                localStore = get<ILocalStore>()
            )
        }
    }
}
