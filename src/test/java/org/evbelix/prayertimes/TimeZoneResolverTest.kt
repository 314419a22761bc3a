/*
 * Checks TimeZoneResolver against the zone rules and the user's and remote settings. It covers
 * automatic DST from the zone rules, the country's zone when no zone id is given, and the standard
 * offset plus a forced hour when automatic DST is off. It also covers the remote-config override
 * for Morocco. Each resolver gets a new ApplicationState, and settings persist in Robolectric's
 * preferences within a test. RemoteConfig, defined at the bottom, is a fixed IRemoteConfigProvider
 * fake also used by other tests in this package.
 */
package org.evbelix.prayertimes

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.serialization.json.Json
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.prayertimes.TimeZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate

/**
 * Offsets as the zone rules give them: Paris is UTC+1, UTC+2 in summer time, which in 2024 began at
 * 02:00 on 31 March; Riyadh is UTC+3 all year.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeZoneResolverTest {
    private val settings = LocalSettings(RuntimeEnvironment.getApplication(), Json)

    private fun resolver(remote: RemoteConfig = RemoteConfig()) = TimeZoneResolver(settings, ApplicationState(), remote)

    @Test
    fun summerTimeIsReadAtFourInTheMorningOfTheDay() {
        // 31 March 2024: at 04:00 Paris is already on summer time
        assertEquals(TimeZoneOffset("Europe/Paris", 2.0, true), resolver().getTimeZone(LocalDate.of(2024, 3, 31), "Europe/Paris", "FR"))
        // The day before the switch, Paris is on standard time: offset 1 with the DST flag false.
        assertEquals(TimeZoneOffset("Europe/Paris", 1.0, false), resolver().getTimeZone(LocalDate.of(2024, 3, 30), "Europe/Paris", "FR"))
        // without a zone the country's zone is taken
        assertEquals(3.0, resolver().getTimeZone(LocalDate.of(2024, 7, 1), "", "SA").offset, 0.0)
    }

    @Test
    fun withAutomaticDstOffTheStandardOffsetAndTheUsersHourApply() {
        settings.autoDST.value = false
        // With automatic DST off, a summer day still gets the standard offset of 1.
        assertEquals(1.0, resolver().getTimeZone(LocalDate.of(2024, 7, 1), "Europe/Paris", "FR").offset, 0.0)
        settings.forceDst.value = true
        // forceDst adds one hour even on a winter day: 1 + 1 = 2.
        assertEquals(2.0, resolver().getTimeZone(LocalDate.of(2024, 1, 10), "Europe/Paris", "FR").offset, 0.0)
    }

    @Test
    fun moroccoFollowsTheRemoteOverride() {
        val offset = resolver(RemoteConfig(overrideTimeZoneForMA = true, isDSTForMA = false))
            .getTimeZone(LocalDate.of(2024, 7, 1), "Africa/Casablanca", "MA")
        // The override wins over the zone rules: offset 0 and no DST, because isDSTForMA is false.
        assertEquals(TimeZoneOffset("Africa/Casablanca", 0.0, false), offset)
    }
}

/** The remote config's defaults, but for the values a test gives. */
internal class RemoteConfig(
    override val overrideTimeZoneForMA: Boolean = false,
    override val isDSTForMA: Boolean = false,
    override val locationUpdateMinDistance: Int = 0,
) : IRemoteConfigProvider {
    /**
     * Reports a successful refresh without fetching anything. The getters below return false, zero
     * or empty text for every key.
     */
    override suspend fun refresh(fetchOnline: Boolean) = true
    override suspend fun forceRefresh() {}
    override fun observeChanges(): Flow<*> = emptyFlow<Unit>()
    override fun getBoolean(key: String) = false
    override fun getString(key: String) = ""
    override fun getDouble(key: String) = 0.0
    override fun getLong(key: String) = 0L
    override fun getTodaysPictureUrl(dayOfYear: Int, prayerId: PrayerId) = ""
    override val olderUsableVersion = ""
}
