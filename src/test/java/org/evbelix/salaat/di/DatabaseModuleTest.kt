/*
 * Starts Koin with the real databaseModule plus stub dependencies, then reads the databases
 * shipped with the app through the repositories the module provides. start fixes the clock to a
 * given UTC instant, so choices that depend on the day repeat from run to run. Every error handed
 * to reportError is kept in errors. Each test starts Koin itself and tearDown stops it, so each
 * test must call start exactly once.
 */
package org.evbelix.salaat.di

import android.app.Application
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import kotlinx.coroutines.flow.first
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.text.adhkar.IRemembranceRepository
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.data.text.hadith.IHadithRepository
import org.evbelix.salaat.data.time.ClockProvider
import org.evbelix.salaat.data.time.IClockProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.Clock

/** The places, the hadith and the dhikr of the day come from the databases shipped in assets/databases. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseModuleTest {
    /**
     * Filled by the analytics stub, so a repository that reports a failure instead of throwing
     * shows up here.
     */
    private val errors = mutableListOf<Throwable>()

    /**
     * day is an ISO instant read in UTC, and the date it falls on decides the day-of-year picks.
     */
    private fun start(day: String) {
        val app = RuntimeEnvironment.getApplication()
        startKoin {
            modules(databaseModule, module {
                // The application is bound both as Application and as Context, so either type can
                // be injected.
                single<Application> { app }
                single<IClockProvider> { ClockProvider(Clock.fixed(Instant.parse(day), ZoneOffset.UTC)) }
                single<ISettings> { LocalSettings(app, Json) }
                single<IAnalyticsReporter> {
                    object : IAnalyticsReporter {
                        override fun reportEvent(eventName: String, payload: Map<String, Any?>?) {}
                        override fun setUserProperty(property: String, value: String) {}
                        override fun reportError(throwable: Throwable) { errors += throwable }
                    }
                }
                single<android.content.Context> { app }
            })
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun todaysHadithAndDhikrFollowTheDayOfYear() = runBlocking {
        // 2 January: day 2 of the year; 3 translated hadiths give the third, 2 daily adhkar the first.
        start("2026-01-02T10:00:00Z")
        val koin = org.koin.core.context.GlobalContext.get()
        val hadith = koin.get<IHadithRepository>().getTodaysHadith()
        assertEquals("من كان يؤمن بالله واليوم الآخر فليقل خيرا أو ليصمت", hadith.text)
        val dhikr = koin.get<IRemembranceRepository>().getTodaysDhikr()
        assertEquals("سبحان الله وبحمده", dhikr.text)
        // Morning remembrances are listed from the same shipped data, and exactly two are
        // expected.
        val morning = koin.get<IRemembranceRepository>().getRemembranceDuas(RemembranceType.Morning)
        assertEquals(2, morning.size)
        // An empty list shows that none of the lookups reported an error through analytics.
        assertTrue(errors.isEmpty())
    }

    @Test
    fun nearestShippedPlaceBecomesTheMainLocation() = runBlocking {
        start("2026-01-02T10:00:00Z")
        val repository = org.koin.core.context.GlobalContext.get().get<ILocationRepository>()
        // A point just off the shipped Casablanca entry, so the nearest shipped place is chosen by
        // position.
        val nearest = repository.getNearestLocation(Coordinates(33.6, -7.6))
        assertEquals("Casablanca", nearest.name)
        // The 1e-9 tolerance means the latitude read back must be exactly the stored 33.57.
        assertEquals(33.57, nearest.position.latitude, 1e-9)
        repository.updateMainLocation(nearest)
        // Reading the main location back shows that updateMainLocation stored the row.
        assertEquals("Casablanca", repository.getMainLocation().first().name)
    }
}
