/*
 * Koin module that wires the geolocation and search services. Places lookups share one client,
 * while routing clients and the components built on them are created anew on each request. Two
 * geocoders are bound: a named remote one backed by a GeoLocationClient, and an unqualified
 * AppGeocoder that wraps it.
 */
package org.evbelix.salaat.di

import org.evbelix.geolocation.GeoLocationClient
import org.evbelix.geolocation.NearbyMosquesFinder
import org.evbelix.geolocation.fuelApi.IOsrmApi
import org.evbelix.geolocation.fuelApi.IPlacesApi
import org.evbelix.geolocation.fuelApi.OsrmApi
import org.evbelix.geolocation.fuelApi.PlacesApi
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.location.AppGeocoder
import org.evbelix.salaat.data.location.IGeocoder
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.location.ILocationSearchProvider
import org.evbelix.salaat.data.location.INearbyMosquesFinder
import org.evbelix.salaat.data.location.OfflineSearchProvider
import org.evbelix.salaat.log.ILogger
import org.koin.core.qualifier.named
import org.koin.dsl.module

val apiModule = module {
    single<IPlacesApi> { PlacesApi(get(), get<ILogger>()) }
    // A factory reads the country code on every resolution, so a change of current location
    // switches servers at the next lookup.
    factory<IOsrmApi> {
        // Locations in Morocco are routed through a dedicated OSRM server
        if (get<ApplicationState>().currentLocation.countryCode == "MA") {
            // The system property, when set, overrides the default base URL.
            OsrmApi(System.getProperty("salaat.osrm.ma.url", "https://osrm.prayer-app.example"), get(), get<ILogger>())
        } else {
            OsrmApi(System.getProperty("salaat.osrm.url", "https://router.project-osrm.org"), get(), get<ILogger>())
        }
    }
    factory { GeoLocationClient(get<IPlacesApi>(), get<ILogger>()) }
    single<IGeocoder>(named("remote_geocoder")) { get<GeoLocationClient>() }
    single<IGeocoder> {
        AppGeocoder(
            context = get(),
            settings = get(),
            remoteGeocoder = get(named("remote_geocoder")),
            locationRepository = get()
        )
    }
    factory<INearbyMosquesFinder> {
        NearbyMosquesFinder(
            placesApi = get<IPlacesApi>(),
            osrmApi = get<IOsrmApi>(),
            logger = get<ILogger>()
        )
    }
    factory<ILocationSearchProvider> {
        OfflineSearchProvider(
            onlineSearchProvider = get<GeoLocationClient>(),
            locationRepository = get<ILocationRepository>(),
            geocoder = get<IGeocoder>()
        )
    }
}
