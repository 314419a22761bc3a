/*
 * Builds two Room databases from bundled asset files and registers repositories over them as Koin
 * singletons, each created on first request. The locations database stays private to its
 * repository, while the hadith and adhkar database is registered by itself so other definitions
 * can resolve it by type.
 */
package org.evbelix.salaat.di

import android.app.Application
import androidx.room.Room
import androidx.room.RoomDatabase.JournalMode
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.location.LocationsDatabase
import org.evbelix.salaat.data.location.RoomLocationRepository
import org.evbelix.salaat.data.text.HadithsAdhkarsDatabase
import org.evbelix.salaat.data.text.adhkar.IRemembranceRepository
import org.evbelix.salaat.data.text.adhkar.RoomRemembranceRepository
import org.evbelix.salaat.data.text.hadith.IHadithRepository
import org.evbelix.salaat.data.text.hadith.RoomHadithRepository
import org.koin.android.error.MissingAndroidContextException
import org.koin.dsl.bind
import org.koin.dsl.module

val databaseModule = module {

    single<ILocationRepository> {
        // Resolving Application only works if androidContext() was set; any failure is rethrown as
        // MissingAndroidContextException.
        val context: Application = try {
            get()
        } catch (e: Exception) {
            throw MissingAndroidContextException("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
        }
        // The asset is copied only when no "locations" database file exists yet.
        val builder = Room.databaseBuilder(
            context,
            LocationsDatabase::class.java,
            "locations"
        ).apply { createFromAsset("databases/locations.db") }
        val locationsDatabase = builder.build()

        RoomLocationRepository(locationsDatabase)
    }

    single<HadithsAdhkarsDatabase> {
        val context: Application = try {
            get()
        } catch (e: Exception) {
            throw MissingAndroidContextException("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
        }
        // A schema version change with no migration wipes and rebuilds this database instead of
        // crashing.
        val builder = Room.databaseBuilder(
            context,
            HadithsAdhkarsDatabase::class.java,
            "hadithsadhkars"
        )
            .apply { createFromAsset("databases/hadiths_adhkars.db") }
            .setJournalMode(JournalMode.TRUNCATE)
            .fallbackToDestructiveMigration()

        builder.build()
    }

    // Each get() is resolved by parameter type, and bind also registers this instance under the
    // interface.
    single { RoomHadithRepository(get(), get(), get(), get(), get()) } bind IHadithRepository::class
    single {
        RoomRemembranceRepository(
            get(),
            get(),
            get()
        )
    } bind IRemembranceRepository::class
}
