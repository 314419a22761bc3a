/*
 * Checks that LocalSettings reads and writes the default SharedPreferences under the keys the
 * preference screens use, so a value set on either side is seen by the other. The tests cover a
 * boolean's resource default, per-prayer keys and defaults, and JUMUA sharing the Dhuhr offset.
 * They also cover enum values stored by name with AUTO for unknown names, change notification
 * through observe(), a Duration stored as minutes, and isArabic following the language.
 */
package org.evbelix.salaat.data.settings

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.evbelix.salaat.R
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalSettingsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The store the preference screens write to; the tests edit it directly to stand in for the
     * screen.
     */
    private val screenPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val settings = LocalSettings(context, Json)

    @Test
    fun readsWhatTheGeneralScreenWritesAndItsDefaultWhenUnset() {
        // Before any write, the value is the resource default.
        assertEquals(context.resources.getBoolean(R.bool.default_stop_all_alarms), settings.disableAllEvents.value)

        screenPreferences.edit().putBoolean(context.getString(R.string.pref_stop_all_alarms_key), true).apply()

        assertTrue(settings.disableAllEvents.value)
    }

    @Test
    fun perPrayerSettingsAreKeptApartUnderTheKeysTheAdhanScreenUses() {
        // Writing the Fajr setting lands under enable_adhan_fajr and leaves the other prayers at
        // their defaults.
        settings.adhanAlert(PrayerId.FAJR).value = false

        assertFalse(screenPreferences.getBoolean("enable_adhan_fajr", true))
        assertEquals(context.resources.getBoolean(R.bool.default_enable_adhan), settings.adhanAlert(PrayerId.ASR).value)
        // JUMUA has its own resource default, separate from the one the other prayers use.
        assertEquals(context.resources.getBoolean(R.bool.default_jumua_adhan), settings.adhanAlert(PrayerId.JUMUA).value)
    }

    @Test
    fun jumuaTakesDhuhrOffset() {
        screenPreferences.edit().putInt(context.getString(R.string.pref_duhr_time_offset_key), 4).apply()

        // No JUMUA key is ever written: its offset is read from the Dhuhr offset key. ASR, never
        // set, reads 0.
        assertEquals(4, settings.getPrayerOffset(PrayerId.JUMUA).value)
        assertEquals(0, settings.getPrayerOffset(PrayerId.ASR).value)
    }

    @Test
    fun aListValueIsReadAsItsEnumAndAnUnknownOneAsTheDefault() {
        val key = context.getString(R.string.pref_organization_key)
        // The list preference stores the enum's name, so "UOIF_METHOD" is read as
        // CalculationMethod.UOIF_METHOD.
        screenPreferences.edit().putString(key, "UOIF_METHOD").apply()
        assertEquals(CalculationMethod.UOIF_METHOD, settings.calculationMethod.value)

        screenPreferences.edit().putString(key, "NO_SUCH_METHOD").apply()
        // A name with no matching constant falls back to AUTO instead of throwing.
        assertEquals(CalculationMethod.AUTO, settings.calculationMethod.value)

        settings.calculationMethod.value = CalculationMethod.IGMG
        // Writing works the other way: the enum is stored as its name.
        assertEquals("IGMG", screenPreferences.getString(key, null))
    }

    @Test
    fun aChangeMadeByTheScreenReachesTheFlowCollected() {
        val seen = mutableListOf<String>()
        // Unconfined starts the collector at once on this thread, so it is subscribed and has
        // taken the current value before the edit below.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // observe() first emits the current value, "arab" when unset, and then each later change.
        scope.launch { settings.numeralsSystem.observe().collect { seen += it } }

        screenPreferences.edit().putString(context.getString(R.string.pref_numerals_system_key), "hindu").apply()
        // Cancelling ends the otherwise endless collection; the screen's change is expected to
        // have been delivered already.
        scope.cancel()

        assertEquals(listOf("arab", "hindu"), seen)
    }

    @Test
    fun theTarawihDurationIsTheScreensMinutes() {
        // When unset, the duration is 60 minutes.
        assertEquals(Duration.ofMinutes(60), settings.tarawihSlientModeDuration.value)

        settings.tarawihSlientModeDuration.value = Duration.ofMinutes(75)

        // The Duration is stored as a whole number of minutes, so 75 minutes becomes the int 75.
        assertEquals(75, screenPreferences.getInt(context.getString(R.string.pref_tarawih_silent_mode_duration_key), 0))
    }

    @Test
    fun arabicFollowsTheLanguage() {
        settings.language.value = "ar"
        // isArabic reads the current language: "ar" gives true and "fr" gives false.
        assertTrue(settings.isArabic())

        settings.language.value = "fr"
        assertFalse(settings.isArabic())
    }
}
