/*
 * Binds the prayer-time interfaces to their implementations for Koin, with each untyped get()
 * resolved from the constructor's parameter type. Entries marked single share one instance per
 * Koin container. Factory entries build a new instance on every request.
 */
package org.evbelix.salaat.di

import android.content.Context
import androidx.room.Room
import org.evbelix.prayertimes.CalculationProvider
import org.evbelix.prayertimes.QiblaAngleCalculator
import org.evbelix.prayertimes.TimeZoneResolver
import org.evbelix.prayertimes.static_.IStaticTimesApi
import org.evbelix.prayertimes.static_.StaticPrayerTimesHandler
import org.evbelix.prayertimes.static_.StaticTimesApi
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.prayertimes.IQiblaAngleCalculator
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesHandler
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesRepository
import org.evbelix.salaat.data.prayertimes.ITimeZoneResolver
import org.evbelix.salaat.data.prayertimes.StaticPrayerTimesDatabase
import org.evbelix.salaat.data.prayertimes.StaticPrayerTimesRepository
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.DateCalculator
import org.evbelix.salaat.data.time.DateTimeFormatProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.koin.dsl.module

val prayerTimesModule = module {

    factory<IStaticTimesApi> {
        StaticTimesApi(get(), get())
    }

    single<IStaticPrayerTimesRepository> {
        // Built once, since the repository is a single, into a Room database file named "times".
        // When the schema version changes without a migration, fallbackToDestructiveMigration
        // drops and recreates the tables, so any stored times are lost.
        val database = Room.databaseBuilder(
            get<Context>(),
            StaticPrayerTimesDatabase::class.java,
            "times"
        )
            .fallbackToDestructiveMigration()
            .build()
        StaticPrayerTimesRepository(database)
    }

    single<IStaticPrayerTimesHandler> {
        // All eight arguments must have definitions in some loaded module, or Koin fails when it
        // first creates the handler.
        StaticPrayerTimesHandler(get(), get(), get(), get(), get(), get(), get(), get())
    }

    single<ITimeZoneResolver> {
        TimeZoneResolver(get(), get(), get())
    }

    factory<ICalculationProvider> {
        CalculationProvider(get(), get(), get(), get(), get(), get(), get())
    }

    single<IDateCalculator> {
        val settings = get<ISettings>()
        val applicationState = get<ApplicationState>()
        // Explicitly typed gets keep the argument order clear for DateCalculator.
        DateCalculator(applicationState, settings)
    }

    factory<IQiblaAngleCalculator> { QiblaAngleCalculator() }
    // Without a type parameter, this is bound under DateTimeFormatProvider itself rather than
    // under an interface.
    factory {
        DateTimeFormatProvider(get(), get())
    }
}
