/*
 * Runs one of many small, unrelated pieces of behaviour through a single Function1, picked by the
 * integer id given at construction. The pieces produce French display labels, register Koin
 * modules for the prayer-time, remote-config and third-party-network services, set Compose
 * semantics, and rebuild a TimePickerState from a list. The caller fixes the id once and then
 * calls invoke with an argument whose runtime type suits that id. Each branch casts p1 without a
 * check, so a mismatched argument throws ClassCastException. Any id outside 0 to 28, negative ones
 * included, falls into the list branch.
 */
package org.evbelix.salaat.tools

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

import java.time.DayOfWeek

import kotlin.time.Duration

import org.evbelix.salaat.data.ICompass
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.prayertimes.IPrimaryStaticPrayerTimesRefresher
import org.evbelix.salaat.data.prayertimes.IQiblaAngleCalculator
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesDownloader
import org.evbelix.salaat.data.prayertimes.ITimeZoneResolver
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.i18n.format
import org.evbelix.salaat.init.AppInitializer
import org.evbelix.salaat.init.AppService
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.prayertimes.CalculationProvider
import org.evbelix.salaat.prayertimes.QiblaAngleCalculator
import org.evbelix.salaat.prayertimes.TimeZoneResolver
import org.evbelix.salaat.prayertimes.static_.IStaticTimesApi
import org.evbelix.salaat.prayertimes.static_.PrimaryStaticPrayerTimesRefresher
import org.evbelix.salaat.prayertimes.static_.StaticPrayerTimesDownloader
import org.evbelix.salaat.prayertimes.static_.StaticPrayerTimesGetter
import org.evbelix.salaat.prayertimes.static_.StaticTimesApi
import org.evbelix.salaat.remoteconfig.FirebaseRemoteConfigInitializer
import org.evbelix.salaat.remoteconfig.FirebaseRemoteConfigProvider
import org.evbelix.salaat.remoteconfig.di.firebaseModule
import org.evbelix.salaat.remoteconfig.di.telritraPrepModule
import org.evbelix.salaat.remoteconfig.telritra.TelritraRemoteConfigProvider
import org.evbelix.salaat.thirdpartynetworks.ObraZoNetwork
import org.evbelix.salaat.thirdpartynetworks.RaltatiaNetwork
import org.evbelix.salaat.thirdpartysdks.ThirdPartyNetwork
import org.evbelix.salaat.ui.calendar.DayItemModel
import org.evbelix.salaat.ui.components.TimePickerState
import org.evbelix.salaat.ui.utils.LocalDateSaverLambda1

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds

// Holds several small lambdas in one class; [classId] selects which one runs.
@Suppress("UNCHECKED_CAST")
class ContextExtsLambda0(private val classId: Int) : Function1<Any, Any> {
    /**
     * Label branches return a String or AnnotatedString, branch 22 returns the epoch-day value,
     * and the fallback returns a TimePickerState. Every other branch works only by side effect and
     * returns Unit.
     */
    override fun invoke(p1: Any): Any {
        when (classId) {
            0 -> {
                // The cast only checks the type and the intent is never used, so this id acts as a
                // no-op callback.
                p1 as Intent
                return Unit
            }
            1 -> {
                val it = p1 as PrayerId
                // This when is an expression with no else, so adding a constant to PrayerId stops
                // compilation until the new constant gets a name here.
                return when (it) {
                    PrayerId.FAJR -> "Al-Fajr"
                    PrayerId.SUNRISE -> "A-chorouq"
                    PrayerId.DOHR -> "Ad-Dohr"
                    PrayerId.ASR -> "Al-Asr"
                    PrayerId.MAGHRIB -> "Al-Maghrib"
                    PrayerId.ICHAA -> "Al-Ichaa"
                    PrayerId.JOMOUA -> "Al-Jomoua"
                }
            }
            2 -> {
                val it = p1 as RemembranceType
                return when (it) {
                    RemembranceType.MORNING -> "Invocations du matin"
                    RemembranceType.EVENING -> "Invocations du soir"
                    RemembranceType.SLEEPING -> "Invocations du sommeil"
                    RemembranceType.GENERAL -> "Invocations"
                }
            }
            3 -> {
                p1 as Int
                // Zero yields an empty string so no count label shows, 1 yields the singular
                // wording, and every other value is interpolated. For example, 3 gives "3 fois"
                // and -1 gives "-1 fois".
                return when (p1) {
                    0 -> ""
                    1 -> "Une fois"
                    else -> "$p1 fois"
                }
            }
            4 -> {
                p1 as String
                return "Message d'erreur: $p1"
            }
            5 -> {
                val it = p1 as DayOfWeek
                // Maps each day to its three-letter French abbreviation. The else branch throws
                // IllegalStateException through error().
                return when (it) {
                    DayOfWeek.MONDAY -> "Lun"
                    DayOfWeek.TUESDAY -> "Mar"
                    DayOfWeek.WEDNESDAY -> "Mer"
                    DayOfWeek.THURSDAY -> "Jeu"
                    DayOfWeek.FRIDAY -> "Ven"
                    DayOfWeek.SATURDAY -> "Sam"
                    DayOfWeek.SUNDAY -> "Dim"
                    else -> error("Unknown day of week: $it")
                }
            }
            6 -> {
                p1 as Duration
                // The true flag is passed straight to the app's i18n Duration.format extension.
                return "Depuis ${p1.format(true)}"
            }
            7 -> {
                p1 as Double
                // Below 1000 the value is truncated to whole metres, so 452.8 gives "452 m", and
                // exactly 1.0 is spelled out. From 1000 upward it is shown as kilometres with one
                // decimal, so 1534.0 gives "1.5 kms". String.format uses the default locale, so a
                // French device shows "1,5 kms".
                return when {
                    p1 < 1000 -> {
                        if (p1 == 1.0) "un mètre" else "${p1.toInt()} m"
                    }
                    else -> {
                        "%.1f kms".format(p1 / 1000)
                    }
                }
            }
            8 -> {
                p1 as String
                // A raw string lets the quotes around the adhan name stand without escaping.
                return """Impossible de télécharger l'Adhan "$p1", veuillez réessayer plus tard."""
            }
            9 -> {
                // The prayer id is cast but not read, so the text is the same for every prayer.
                // The same holds for branch 10.
                p1 as PrayerId
                return """Mode silencieux activé"""
            }
            10 -> {
                p1 as PrayerId
                return "Mode silencieux activé, et il sera désactivé automatiquement après la prière." +
                        " Vous pouvez également le contrôler manuellement à l'aide des boutons ci-dessous."
            }
            11 -> {
                p1 as CharSequence
                // Appends the passed setting name in bold between the fixed explanation and the
                // closing period, so the option the user must pick stands out.
                return buildAnnotatedString {
                    append("La mise à jour de la localisation automatique nécessite l'autorisation d'accès à la localisation en arrière-plan.\nPour accorder cette autorisation, veuillez ouvrir les paramètres du système en utilisant le bouton ci-dessous, et sélectionnez l'option ")
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(p1)
                    }
                    append(".")
                }
            }
            12 -> {
                p1 as ICompass.Accuracy
                return when (p1) {
                    ICompass.Accuracy.HIGH -> "Bonne précision"
                    ICompass.Accuracy.MEDIUM -> "Moyenne précision"
                    ICompass.Accuracy.LOW -> "Faible précision"
                }
            }
            13 -> {
                p1 as String
                return "$p1 avant le lever du soleil"
            }
            14 -> {
                p1 as String
                return "$p1 avant Maghrib"
            }
            15 -> {
                p1 as Boolean
                // True means the settings shown below apply, and false means the Dhohr settings
                // are reused.
                return when (p1) {
                    true -> "Les paramètres ci-dessous seront utilisés"
                    false -> "Les paramètres du Dhohr seront utilisés"
                }
            }
            16 -> {
                p1 as Module
                // In Koin, factoryOf builds a new instance on each resolution and singleOf shares
                // one instance. CalculationProvider, PrimaryStaticPrayerTimesRefresher and
                // TimeZoneResolver are shared here, and the rest are rebuilt per injection.
                p1.factoryOf(::QiblaAngleCalculator) bind IQiblaAngleCalculator::class
                p1.singleOf(::CalculationProvider) bind ICalculationProvider::class
                // LocalDateSaverLambda1 with id 12 serves as the definition that builds the
                // StaticTimesApi. The unchecked cast only holds if that lambda returns a
                // StaticTimesApi.
                p1.factory(definition = LocalDateSaverLambda1(12) as Definition<StaticTimesApi>) bind IStaticTimesApi::class
                p1.factoryOf(::StaticPrayerTimesDownloader) bind IStaticPrayerTimesDownloader::class
                // Registered under its concrete type only, so consumers must ask for
                // StaticPrayerTimesGetter itself.
                p1.factoryOf(::StaticPrayerTimesGetter)
                p1.singleOf(::PrimaryStaticPrayerTimesRefresher) bind IPrimaryStaticPrayerTimesRefresher::class
                p1.singleOf(::TimeZoneResolver) bind ITimeZoneResolver::class
                return Unit
            }
            17 -> {
                p1 as Module
                // The provider resolves only by its concrete class, while its initializer joins
                // the AppInitializer bindings.
                p1.singleOf(::FirebaseRemoteConfigProvider)
                p1.factoryOf(::FirebaseRemoteConfigInitializer) bind AppInitializer::class
                return Unit
            }
            18 -> {
                p1 as Module
                // The Telritra client is built by LocalDateSaverLambda1 with id 14 and kept as a
                // single instance.
                p1.single(definition = LocalDateSaverLambda1(14) as Definition<com.telritra.Telritra>)
                p1.singleOf(::TelritraRemoteConfigProvider)
                return Unit
            }
            19 -> {
                p1 as Module
                // Pulls in the preparation module, then exposes one shared provider, built by
                // LocalDateSaverLambda1 with id 13, under both IRemoteConfigProvider and
                // AppService. Both lookups therefore get the same object.
                p1.includes(telritraPrepModule)
                p1.single(definition = LocalDateSaverLambda1(13) as Definition<TelritraRemoteConfigProvider>) binds
                        arrayOf(IRemoteConfigProvider::class, AppService::class)
                return Unit
            }
            20 -> {
                p1 as Module
                // Pulls in both the Firebase and preparation modules, so the definition from
                // LocalDateSaverLambda1 with id 15 can draw on either provider when it builds the
                // IRemoteConfigProvider.
                p1.includes(firebaseModule)
                p1.includes(telritraPrepModule)
                p1.single(definition = LocalDateSaverLambda1(15) as Definition<IRemoteConfigProvider>)
                return Unit
            }
            21 -> {
                p1 as Module
                // Both networks are bound to ThirdPartyNetwork, so that type has two candidates.
                // Koin's getAll can collect both.
                p1.factoryOf(::ObraZoNetwork) bind ThirdPartyNetwork::class
                p1.factoryOf(::RaltatiaNetwork) bind ThirdPartyNetwork::class
                return Unit
            }
            22 -> {
                p1 as DayItemModel
                // The epoch-day count differs for each date, which makes it usable as a stable key
                // for a calendar item.
                return p1.date.toEpochDays()
            }
            23 -> {
                p1 as TextLayoutResult
                // Ignores the layout result and returns Unit.
                return Unit
            }
            24 -> {
                p1 as SemanticsConfiguration
                // An empty description keeps this node from announcing its own label.
                p1.contentDescription = ""
                return Unit
            }
            25 -> {
                p1 as SemanticsConfiguration
                // Groups the AM/PM toggle for accessibility traversal and gives it a single spoken
                // description.
                p1.isTraversalGroup = true
                p1.contentDescription = "Select AM or PM"
                return Unit
            }
            26 -> {
                p1 as SemanticsConfiguration
                // Leaves the semantics untouched.
                return Unit
            }
            27 -> {
                p1 as SemanticsConfiguration
                // Marks the node as a group of selectable items rather than a traversal group.
                p1.isTraversalGroup = false
                p1[SemanticsProperties.SelectableGroup] = Unit
                return Unit
            }
            28 -> {
                p1 as SemanticsConfiguration
                p1.contentDescription = ""
                return Unit
            }
            else -> {
                p1 as List<*>
                // The list keeps the Boolean at index 2 but the constructor takes it second, so
                // the arguments are read as 0, 2, 1. Whatever saves the list must keep this
                // layout, and a list with fewer than three items throws IndexOutOfBoundsException.
                return TimePickerState(
                    p1[0] as Int,
                    p1[2] as Boolean,
                    p1[1] as Int
                )
            }
        }
    }
}
