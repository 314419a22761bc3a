/*
 * Koin definition lambdas and small helper values used to wire the app's dependency graph. Each
 * Definition resolves its collaborators with get or getAll when Koin creates the instance.
 * Component definitions take their Args from the injection parameters, destructured in the lambda.
 * The routing API picks its server from the current location, and the remote config provider pairs
 * an eagerly resolved Firebase provider with a lazily injected Telritra one. Plain lambdas turn a
 * count into a minutes or hours phrase per language, and composable lambdas wrap the map marker
 * composables.
 */
package org.evbelix.salaat.ui

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.telritra.Telritra
import com.telritra.TelritraCacheConfig
import com.russhwolf.settings.Settings
import io.ktor.client.HttpClient
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.CoroutineDispatchers
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IDeviceIdProvider
import org.evbelix.salaat.data.location.IGeocoder
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalStore
import org.evbelix.salaat.di.LocalStoreSettingsStorage
import org.evbelix.salaat.di.RootComponentContextQualifier
import org.evbelix.salaat.geolocation.AppGeocoder
import org.evbelix.salaat.geolocation.DeviceGeocoder
import org.evbelix.salaat.geolocation.GeoLocationClient
import org.evbelix.salaat.geolocation.OfflineSearchProvider
import org.evbelix.salaat.geolocation.fuelApi.OsrmApi
import org.evbelix.salaat.geolocation.fuelApi.PlacesApi
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.maps.UnselectedMosqueMarker
import org.evbelix.salaat.maps.UserLocationMarker
import org.evbelix.salaat.prayertimes.static_.StaticTimesApi
import org.evbelix.salaat.remoteconfig.FirebaseRemoteConfigProvider
import org.evbelix.salaat.remoteconfig.MobileRemoteConfigProvider
import org.evbelix.salaat.remoteconfig.telritra.TelritraRemoteConfigProvider
import org.evbelix.salaat.tools.AppContext
import org.evbelix.salaat.tools.UserAgentConfig
import org.evbelix.salaat.ui.navigation.DeeplinkHandler
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.settings.DefaultSettingsContainerComponent
import org.evbelix.salaat.ui.settings.SettingsContainerComponent
import org.evbelix.salaat.ui.troubleshooting.NotificationsTroubleshootingComponent
import org.evbelix.salaat.ui.troubleshooting.notifications.AndroidNotificationsTroubleshootingComponent
import org.evbelix.salaat.ui.troubleshooting.notifications.TroubleshootingPoint
import org.koin.core.definition.Definition

/**
 * Built on the Settings instance registered under the LocalStoreSettingsStorage qualifier, not on
 * an unqualified Settings binding.
 */
val localStoreDefinition: Definition<LocalStore> = {
    LocalStore(get<Settings>(LocalStoreSettingsStorage))
}

/**
 * Callers must supply a SettingsContainerComponent.Args as the first injection parameter. The Koin
 * scope itself is handed to the component as this.
 */
val settingsContainerComponentDefinition: Definition<DefaultSettingsContainerComponent> =
    { (args: SettingsContainerComponent.Args) ->
        DefaultSettingsContainerComponent(args, this)
    }

/**
 * getAll collects every registered TroubleshootingPoint, so adding a point needs only a new
 * binding. With none registered, the component receives an empty list.
 */
val notificationsTroubleshootingComponentDefinition: Definition<AndroidNotificationsTroubleshootingComponent> =
    { (args: NotificationsTroubleshootingComponent.Args) ->
        AndroidNotificationsTroubleshootingComponent(
            args,
            getAll<TroubleshootingPoint>(),
            get<IAnalyticsReporter>(),
            get<TranslationProvider>(),
        )
    }

val snackbarHostStateDefinition: Definition<SnackbarHostState> = {
    SnackbarHostState()
}

/**
 * Needs a ComponentContext registered under RootComponentContextQualifier before the root
 * component is first resolved. The Koin scope is passed along as this.
 */
val rootComponentDefinition: Definition<DefaultRootComponent> = {
    DefaultRootComponent(
        get<ComponentContext>(RootComponentContextQualifier),
        this,
        get<ISettings>(),
        get<DefaultOverlayHandler>(),
        get<DeeplinkHandler>(),
    )
}

val placesApiDefinition: Definition<PlacesApi> = {
    PlacesApi(get<HttpClient>())
}

/**
 * The server is chosen when this definition runs, from the location current at that moment. A
 * later location change does not alter an instance already created. The comparison ignores case,
 * so a lowercase code matches as well.
 */
val osrmApiDefinition: Definition<OsrmApi> = {
    // Locations in Morocco use a dedicated routing server
    if (get<ApplicationState>().currentLocation.countryCode.equals("MA", ignoreCase = true)) {
        OsrmApi("https://osrm.app.example", get<HttpClient>())
    } else {
        OsrmApi("https://router.project-osrm.org", get<HttpClient>())
    }
}

val offlineSearchProviderDefinition: Definition<OfflineSearchProvider> = {
    OfflineSearchProvider(
        get<GeoLocationClient>(),
        get<ILocationRepository>(),
        get<IGeocoder>(),
    )
}

val appGeocoderDefinition: Definition<AppGeocoder> = {
    AppGeocoder(
        get<ISettings>(),
        get<GeoLocationClient>(),
        get<ILocationRepository>(),
        get<DeviceGeocoder>(),
        get<CoroutineDispatchers>(),
    )
}

// The dual form depends on the grammatical case
val arabicMinutesFormatter: (Int, Boolean) -> String = { count, oblique ->
    when (count) {
        // A count of exactly 1 returns a word with no digits.
        1 -> "\u062f\u0642\u064a\u0642\u0629"
        // A count of 2 also has no digits, and oblique picks one of the two dual spellings. Any
        // other count, including 0 and negatives, is the number plus a suffix. Counts 3..10 take
        // one plural word, so 5 gives "5" and that word. Counts such as 11 or 0 take the same word
        // used for a count of 1.
        2 -> if (oblique) "\u062f\u0642\u064a\u0642\u062a\u064a\u0646" else "\u062f\u0642\u064a\u0642\u062a\u0627\u0646"
        else -> "$count" + if (count in 3..10) " \u062f\u0642\u0627\u0626\u0642" else " \u062f\u0642\u064a\u0642\u0629"
    }
}

// The dual form depends on the grammatical case
val arabicHoursFormatter: (Int, Boolean) -> String = { count, oblique ->
    when (count) {
        1 -> "\u0633\u0627\u0639\u0629"
        // Other counts get digits. Counts 3..10 take a plural suffix, and anything outside that
        // range, such as 24, takes the word used for a count of 1.
        2 -> if (oblique) "\u0633\u0627\u0639\u062a\u064a\u0646" else "\u0633\u0627\u0639\u062a\u0627\u0646"
        else -> "$count" + if (count in 3..10) " \u0633\u0627\u0639\u0627\u062a" else " \u0633\u0627\u0639\u0629"
    }
}

/**
 * The case flag is ignored here. Only exactly 1 is spelled out, so 0 gives "0 minutes" and -1
 * gives "-1 minutes".
 */
val englishMinutesFormatter: (Int, Boolean) -> String = { count, _ ->
    if (count == 1) "one minute" else "$count minutes"
}

val englishHoursFormatter: (Int, Boolean) -> String = { count, _ ->
    if (count == 1) "one hour" else "$count hours"
}

/**
 * As in English, only a count of 1 becomes a word, and the case flag has no effect. Every other
 * count, 0 included, uses the plural.
 */
val spanishMinutesFormatter: (Int, Boolean) -> String = { count, _ ->
    if (count == 1) "un minuto" else "$count minutos"
}

val spanishHoursFormatter: (Int, Boolean) -> String = { count, _ ->
    if (count == 1) "una hora" else "$count horas"
}

/**
 * Unlike the English and Spanish versions, the digit is kept for 1. Every other count takes the
 * plural form.
 */
val frenchMinutesFormatter: (Int, Boolean) -> String = { count, _ ->
    if (count == 1) "1 minute" else "$count minutes"
}

val frenchHoursFormatter: (Int, Boolean) -> String = { count, _ ->
    if (count == 1) "1 heure" else "$count heures"
}

/**
 * Passes null to UnselectedMosqueMarker. The icon lambda below composes the same marker with the
 * same argument, and the user location content and icon lambdas likewise match each other.
 */
val unselectedMosqueMarkerContent: @Composable () -> Unit = {
    UnselectedMosqueMarker(null)
}

val userLocationMarkerContent: @Composable () -> Unit = {
    UserLocationMarker()
}

val unselectedMosqueMarkerIcon: @Composable () -> Unit = {
    UnselectedMosqueMarker(null)
}

val userLocationMarkerIcon: @Composable () -> Unit = {
    UserLocationMarker()
}

val staticTimesApiDefinition: Definition<StaticTimesApi> = {
    StaticTimesApi(get<HttpClient>())
}

val telritraRemoteConfigProviderDefinition: Definition<TelritraRemoteConfigProvider> = {
    get<TelritraRemoteConfigProvider>()
}

/**
 * For example, a stored 0 becomes 1 day, 90 becomes 30, and a missing key gives 3.
 * AppContext.current must already be set, since the cache path comes from it. The device id is the
 * identity sent to Telritra.
 */
val telritraDefinition: Definition<Telritra> = {
    // Cache lifetime in days, kept between 1 and 30
    val cacheDays = get<ILocalStore>().getInt("cache_duration", 3).coerceIn(1, 30)
    val deviceId = get<IDeviceIdProvider>().deviceIdValue
    val cacheConfig = TelritraCacheConfig(
        true,
        cacheDays.toDuration(DurationUnit.DAYS),
        true,
        AppContext.current.cacheDir.absolutePath,
    )
    Telritra(
        deviceId,
        "https://telritra.app.example/api/v1/",
        "https://realtime.telritra.com/",
        UserAgentConfig.userAgent,
        cacheConfig,
    )
}

/**
 * inject returns a lazy handle, so the Telritra provider is resolved only when
 * MobileRemoteConfigProvider first reads it. The Firebase provider is resolved right away when
 * this definition runs.
 */
val mobileRemoteConfigProviderDefinition: Definition<MobileRemoteConfigProvider> = {
    MobileRemoteConfigProvider(get<FirebaseRemoteConfigProvider>(), inject<TelritraRemoteConfigProvider>())
}
