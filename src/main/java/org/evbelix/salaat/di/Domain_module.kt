/*
 * Registers the app's domain and data objects in a Koin module, binding interfaces to their
 * Android-backed implementations. Singles give one shared instance per container, while factories
 * build a new object on every request. Constructor arguments are resolved by their expected type
 * when the object is first needed, except for the adhan repository, which is built when the
 * container starts. App, the local adhan store and the events scheduler all take the
 * CoroutineScope registered under the "coroutines_scope" qualifier.
 */
package org.evbelix.salaat.di

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import org.evbelix.compass.Compass
import org.evbelix.salaat.App
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.AndroidDeviceOrientationCalculator
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.ICompass
import org.evbelix.salaat.data.IDeviceOrientationCalculator
import org.evbelix.salaat.data.events.AlarmManagerEventsScheduler
import org.evbelix.salaat.data.events.EventsScheduler
import org.evbelix.salaat.data.location.ILocationProvider
import org.evbelix.salaat.data.location.LocationProvider
import org.evbelix.salaat.data.media.AdhanListRepository
import org.evbelix.salaat.data.media.IAdhanListRepository
import org.evbelix.salaat.data.media.LocalAdhansStore
import org.evbelix.salaat.data.media.OnlineAdhansStore
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.settings.LocalStore
import org.evbelix.salaat.data.time.ClockProvider
import org.evbelix.salaat.data.time.IClockProvider
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val domainModule = module {
    single<ApplicationState> { ApplicationState() }
    // Each get() is resolved by the type of the App constructor parameter in that position, so the
    // argument order must follow the constructor.
    single<App> {
        App(
            get<CoroutineScope>(named("coroutines_scope")),
            get(), // CoroutineDispatchers
            get(), // ApplicationState
            get(), // IClockProvider
            get(), // ICalculationProvider
            get(), // ILocationRepository
            get(), // ILocationProvider
            get(), // IRemoteConfigProvider
            get(), // IGeocoder
            get(), // IPermissionController
            get(), // ISettings
            get(), // IStaticPrayerTimesHandler
            get(), // EventsScheduler
            get(), // IAnalyticsReporter
            get(), // ILogger
        )
    }
    // As a factory, every get<OnlineAdhansStore>() returns a fresh instance rather than a shared
    // one.
    factory<OnlineAdhansStore> {
        OnlineAdhansStore(
            get(), // Context
            get(), // Json
            get(),
        )
    }
    // createdAtStart builds this repository eagerly. Its LocalAdhansStore is created inline and
    // not registered, so only this repository holds it.
    single<IAdhanListRepository>(createdAtStart = true) {
        AdhanListRepository(
            LocalAdhansStore(
                get(), // Context
                get(), // Json
                get<IAnalyticsReporter>(),
                get(),
                get<CoroutineScope>(named("coroutines_scope")),
            ),
            get<OnlineAdhansStore>(),
        )
    }
    single<IClockProvider> {
        ClockProvider()
    }
    // Every injection of ICompass gets its own Compass built on the resolved Context.
    factory<ICompass> {
        Compass(get<Context>())
    }
    // singleOf fills the LocalSettings constructor by type, and bind also serves that one instance
    // for ISettings requests.
    singleOf(::LocalSettings) bind ISettings::class
    factory<ILocalStore> {
        LocalStore(
            get(), // Context
        )
    }
    singleOf(::LocationProvider) bind ILocationProvider::class
    // The scope is passed by parameter name, and the other arguments are resolved by type in
    // constructor order.
    single<EventsScheduler> {
        AlarmManagerEventsScheduler(
            get(), // Context
            get(), // ILogger
            get(), // Json
            get(), // ISettings
            get(), // IAnalyticsReporter
            get(), // IClockProvider
            coroutineScope = get<CoroutineScope>(named("coroutines_scope")),
        )
    }
    factory<IDeviceOrientationCalculator> {
        AndroidDeviceOrientationCalculator(get<Context>())
    }
}
