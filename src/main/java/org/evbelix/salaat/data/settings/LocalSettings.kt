/*
 * Implements ISettings over the default SharedPreferences. Each setting is a Preference bound to
 * one key and built through createPreference, with a default taken from resources or a literal. A
 * single change listener forwards every written key into a shared flow, which each Preference is
 * given along with the preferences and json. Enum, time and duration settings wrap a stored string
 * or int in MappedPreference, with one mapping for reading and one for writing. Per-prayer
 * settings are functions that build a new Preference on each call.
 */
package org.evbelix.salaat.data.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.evbelix.salaat.R
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.media.DEFAULT_ADHAN
import org.evbelix.salaat.data.time.HijrahDateConfig
import org.evbelix.salaat.models.prayertimes.AsrMathhab
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.prayertimes.getPreferenceKey
import org.evbelix.salaat.util.hasQ
import org.threeten.bp.Duration
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * [ISettings] on the app's default SharedPreferences, the file the preference screens write, so
 * a setting read here is the one its screen shows. Keys and defaults come from the resources the
 * screens use.
 */
class LocalSettings(private val context: Context, private val json: Json) : ISettings {

    /**
     * Opened once at construction and shared by every Preference built here.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    // The keys written to the preferences, whoever writes them. SharedPreferences keeps its
    // listeners weakly, so this one is held here for as long as the settings live.
    private val changes = MutableSharedFlow<String>(extraBufferCapacity = 64)
    /**
     * Runs for every write to the file. Newer Android versions send a null key after clear(); that
     * key is skipped, so nothing is emitted for it. tryEmit never suspends the listener. With no
     * collector the key is not kept, and once 64 keys wait unread, later ones are dropped.
     */
    private val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key != null) changes.tryEmit(key)
    }

    init {
        // Registered in init, after changes and changeListener above are initialized. Moving it
        // above their declarations would run it before they are set.
        preferences.registerOnSharedPreferenceChangeListener(changeListener)
    }

    /**
     * Every call builds a new Preference over the shared preferences, change flow and json, so two
     * calls with the same key give two objects on one stored value.
     */
    override fun <T : Any> createPreference(key: String, defaultValue: T, serializer: KSerializer<T>?): Preference<T> =
        Preference(key, defaultValue, preferences, changes, json, serializer)

    /**
     * These resource lookups supply keys and defaults. The properties below call them during
     * construction, which fixes their defaults then; the per-prayer functions call them on each
     * use.
     */
    private fun key(keyRes: Int) = context.getString(keyRes)
    private fun bool(boolRes: Int) = context.resources.getBoolean(boolRes)
    private fun int(intRes: Int) = context.resources.getInteger(intRes)

    private fun booleanPreference(keyRes: Int, defaultValue: Boolean) = createPreference(key(keyRes), defaultValue)

    // A list preference stores the name of the enum constant; an unknown name reads as the default.
    private inline fun <reified E : Enum<E>> enumPreference(keyRes: Int, defaultValue: E): IPreference<E> =
        MappedPreference(
            createPreference(key(keyRes), defaultValue.name),
            { name -> enumValues<E>().firstOrNull { it.name == name } ?: defaultValue },
            { it.name },
        )

    // general

    /** The device's language when the app has it, else English. */
    override val language = createPreference(
        key(R.string.pref_language_key),
        Locale.getDefault().language.takeIf { it in SUPPORTED_LANGUAGES } ?: "en",
    )
    override val numeralsSystem = createPreference(key(R.string.pref_numerals_system_key), "arab")
    /**
     * Keyed by a literal string rather than a resource.
     */
    override val firstLaunch = createPreference("first_launch", true)
    /**
     * The default is read from a boolean resource at construction.
     */
    override val disableAllEvents = booleanPreference(R.string.pref_stop_all_alarms_key, bool(R.bool.default_stop_all_alarms))
    override val umAlQuraCalendar = booleanPreference(R.string.pref_umalqura_hijrah_calendar_key, true)
    /**
     * Not a primitive, so it goes through HijrahDateConfig's serializer and json; while unset it
     * reads as HijrahDateConfig.EMPTY.
     */
    override val hijrahConfig = createPreference("hijrah_config", HijrahDateConfig.EMPTY, HijrahDateConfig.serializer())
    override val allowAds = booleanPreference(R.string.pref_allow_ads_key, bool(R.bool.default_allow_ads))
    override val gdprConsent = createPreference("gdpr_consent", false)
    /**
     * Private, and exposed through is12hModeEnabled, which returns this same instance on every
     * call.
     */
    private val is12hMode = createPreference("is_12h_mode", false)

    /**
     * Compares the stored code itself. For example, a device language of "ar" with nothing stored
     * gives true.
     */
    override fun isArabic(): Boolean = language.value == "ar"

    override fun is12hModeEnabled(): Preference<Boolean> = is12hMode

    // location and calculation
    override val autoLocation = booleanPreference(R.string.pref_auto_refresh_location_key, false)
    override val autoDST = createPreference("auto_dst", true)
    override val forceDst = createPreference("force_dst", false)
    /**
     * Stored as the enum name, e.g. "AUTO"; a stored name that matches no constant reads back as
     * AUTO.
     */
    override val calculationMethod = enumPreference(R.string.pref_organization_key, CalculationMethod.AUTO)
    override val asrMathhab = enumPreference(R.string.pref_asr_madhab_key, AsrMathhab.AUTO)

    /** Jumua has no offset of its own: it takes Dhuhr's. */
    override fun getPrayerOffset(prayerId: PrayerId): Preference<Int> {
        // Used as an expression, this when must cover every PrayerId, so a new constant fails to
        // compile until it gets a key.
        val keyRes = when (prayerId) {
            PrayerId.FAJR -> R.string.pref_fajr_time_offset_key
            PrayerId.SUNRISE -> R.string.pref_sunrise_time_offset_key
            // Dhuhr and Jumua share one key, so writing Jumua's offset also changes Dhuhr's.
            PrayerId.DHUHR, PrayerId.JUMUA -> R.string.pref_duhr_time_offset_key
            PrayerId.ASR -> R.string.pref_asr_time_offset_key
            PrayerId.MAGHRIB -> R.string.pref_maghrib_time_offset_key
            PrayerId.ISHAA -> R.string.pref_ishaa_time_offset_key
        }
        // Whole minutes, 0 by default; a new Preference is built on every call.
        return createPreference(key(keyRes), 0)
    }

    // adhan
    override fun adhanAlert(prayerId: PrayerId): Preference<Boolean> = createPreference(
        prayerId.getPreferenceKey(context, R.string.pref_enable_adhan_key),
        bool(if (prayerId == PrayerId.JUMUA) R.bool.default_jumua_adhan else R.bool.default_enable_adhan),
    )

    /**
     * The per-prayer key comes from getPreferenceKey; the Adhan is stored through its serializer
     * and reads as DEFAULT_ADHAN while unset.
     */
    override fun adhanSound(prayerId: PrayerId): Preference<Adhan> = createPreference(
        prayerId.getPreferenceKey(context, R.string.pref_adhan_sound_key),
        DEFAULT_ADHAN,
        Adhan.serializer(),
    )

    /** Before Android Q the adhan screen can always open, so it is the default there. */
    override val adhanAlertType = enumPreference(
        R.string.pref_adhan_playing_mode_key,
        if (hasQ()) AdhanAlertType.ACTIVITY_WHEN_LOCKED else AdhanAlertType.ACTIVITY,
    )
    /**
     * Typed by the sealed class, so any subtype, CustomWallpaper included, can be written; stored
     * through its serializer.
     */
    override val adhanWallpaperType = createPreference<AdhanWallpaperType>(
        "adhan_wallpaper_type",
        AdhanWallpaperType.DynamicWallpaperOther,
        AdhanWallpaperType.serializer(),
    )
    override val volumeLongPressStopAdhan = booleanPreference(R.string.pref_volume_long_press_stop_adhan_key, true)
    override val flipToStopAdhan = booleanPreference(R.string.pref_flip_to_stop_adhan_key, false)

    // reminders before the adhan
    override fun preAdhanReminder(prayerId: PrayerId): Preference<Boolean> = createPreference(
        prayerId.getPreferenceKey(context, R.string.pref_pre_adhan_notification_activation_key),
        bool(R.bool.default_prayer_notification),
    )

    /**
     * Each prayer has its own reminder lead time, and all of them share one default from
     * resources.
     */
    override fun preAdhanReminderTime(prayerId: PrayerId): Preference<Int> = createPreference(
        prayerId.getPreferenceKey(context, R.string.pref_pre_adhan_notification_time_key),
        int(R.integer.default_pre_adhan_notification_time),
    )

    /**
     * DEFAULT_TONE is the system default notification uri as a string, shared with the sunrise and
     * adhkar tones.
     */
    override val preAdhanReminderTone = createPreference(key(R.string.pref_pre_adhan_notification_tone_key), DEFAULT_TONE)

    // sunrise, adhkar and the Fajr alarm
    override val sunriseNotificationEnabled = booleanPreference(R.string.pref_sunrise_notification_key, false)
    override val sunriseNotificationTone = createPreference(key(R.string.pref_sunrise_notification_sound_key), DEFAULT_TONE)
    /**
     * The three adhkar switches use literal keys and start off.
     */
    override val adhkarSabahEnabled = createPreference("adhkar_sabah_enabled", false)
    override val adhkarAlMassaeEnabled = createPreference("adhkar_almassae_enabled", false)
    override val adhkarAnnawmEnabled = createPreference("adhkar_annawm_enabled", false)
    /**
     * Minute counts whose defaults come from integer resources.
     */
    override val adhkarSabahTime = createPreference(key(R.string.pref_adhkar_sabah_time_key), int(R.integer.default_adhkar_sabah_time))
    override val adhkarAlMassaeTime = createPreference(key(R.string.pref_adhkar_almassae_time_key), int(R.integer.default_adhkar_almassae_time))

    /** Kept as the time picker writes it, "HH:mm". */
    override val adhkarAnnawmTime = MappedPreference(
        createPreference(key(R.string.pref_adhkar_annawm_time_key), key(R.string.default_adhkar_annawm_time)),
        { time -> LocalTime.parse(time, DateTimeFormatter.ISO_LOCAL_TIME) },
        { time -> time.format(DateTimeFormatter.ISO_LOCAL_TIME) },
    )
    override val adhkarNotificationTone = createPreference(key(R.string.pref_adhkar_notification_tone_key), DEFAULT_TONE)
    override val fajrAlarm = booleanPreference(R.string.pref_fajr_alarm_activation_key, bool(R.bool.default_fajr_alarm))
    /**
     * Minutes relative to Fajr: -30 rings half an hour before it, and 15 a quarter of an hour
     * after.
     */
    override val fajrAlarmTime = createPreference(key(R.string.pref_fajr_alarm_time_key), int(R.integer.default_fajr_alarm_time))

    /** Empty: the alarm plays the system alarm sound. */
    override val fajrAlarmSound = createPreference(key(R.string.pref_fajr_alarm_sound_key), "")
    /**
     * On by default, under a literal key.
     */
    override val fajrAlarmVibrate = createPreference("fajr_alarm_vibrate", true)

    // silent mode
    override val silentModeFeature =
        booleanPreference(R.string.pref_global_activating_silent_key, bool(R.bool.default_global_enable_silent_mode))

    // Jumua sits under Dhuhr on the silent mode screen: Dhuhr's switch silences it, and it takes
    // Dhuhr's start and duration unless "own settings on Friday" is on.
    override fun silentMode(prayerId: PrayerId): Preference<Boolean> = createPreference(
        (if (prayerId == PrayerId.JUMUA) PrayerId.DHUHR else prayerId).getPreferenceKey(context, R.string.pref_enable_silent_mode_key),
        bool(R.bool.default_enable_silent_mode),
    )

    /**
     * Chooses the key suffix for silent times and reads jumuaSilentSettingsEnabled at call time.
     * JUMUA with the switch off gives "dhuhr", so its activation key is
     * "silent_activation_time_dhuhr"; with the switch on it gives "jumua". A preference already
     * built keeps the key chosen at that moment, even if the switch flips later.
     */
    private fun silentTimesOf(prayerId: PrayerId) =
        (if (prayerId == PrayerId.JUMUA && !jumuaSilentSettingsEnabled.value) PrayerId.DHUHR else prayerId).name.lowercase()

    // Both are kept in whole minutes, per prayer.
    override fun silentActivationTime(prayerId: PrayerId): IPreference<Duration> =
        minutesPreference("silent_activation_time_${silentTimesOf(prayerId)}", 0)

    /**
     * Defaults to 20 minutes, while the activation delay defaults to 0.
     */
    override fun silentModeDuration(prayerId: PrayerId): IPreference<Duration> =
        minutesPreference("silent_mode_duration_${silentTimesOf(prayerId)}", 20)

    /**
     * Wraps an int of minutes as a Duration. Writing truncates to whole minutes, so 90 seconds is
     * stored as 1.
     */
    private fun minutesPreference(key: String, defaultMinutes: Int) = MappedPreference(
        createPreference(key, defaultMinutes),
        { minutes -> Duration.ofMinutes(minutes.toLong()) },
        { duration -> duration.toMinutes().toInt() },
    )

    override val useVibrateMode = booleanPreference(R.string.pref_use_vibrate_mode_key, bool(R.bool.default_use_vibrate_mode))
    override val silentModeActivationNotification =
        booleanPreference(R.string.pref_notify_silent_mode_activation_key, bool(R.bool.default_notify_silent_mode_activation))
    /**
     * Read by silentTimesOf each time a Jumua silent preference is built.
     */
    override val jumuaSilentSettingsEnabled =
        booleanPreference(R.string.pref_jumua_activating_silent_custom_settings_key, bool(R.bool.default_activating_silent_jumua))
    override val tarawihSilentSettingsEnabled = booleanPreference(
        R.string.pref_tarawih_enable_custom_silent_settings_key,
        bool(R.bool.default_tarawih_enable_custom_silent_settings),
    )

    /** The screen's seek bar keeps whole minutes. */
    override val tarawihSlientModeDuration = MappedPreference(
        createPreference(key(R.string.pref_tarawih_silent_mode_duration_key), int(R.integer.default_tarawih_silent_duration)),
        { minutes -> Duration.ofMinutes(minutes.toLong()) },
        { duration -> duration.toMinutes().toInt() },
    )

    // advanced
    override val useAlarmClockMode = booleanPreference(R.string.pref_alarm_clock_mode_key, true)
    /**
     * Alarm clock mode and automatic settings start on; the watchdog starts off.
     */
    override val automaticAdvancedSettings = booleanPreference(R.string.pref_automatic_advanced_settings_key, true)
    override val watchDogService = booleanPreference(R.string.pref_watch_dog_service_key, false)

    // privacy
    override val crashReporting = booleanPreference(R.string.pref_crash_reporting_key, true)
    /**
     * Analytics is on by default and partner sharing off.
     */
    override val analyticsReporting = booleanPreference(R.string.pref_analytics_key, true)
    override val thirdPartyPartnersReporting = booleanPreference(R.string.pref_share_data_with_partners_key, false)

    // hadith and adhkar reader
    override val displayArabicVowelMarks = createPreference("display_arabic_vowel_marks", true)
    /**
     * Reader settings with literal keys; the text scale starts at 1.
     */
    override val displayUntranslatedHadith = createPreference("display_untranslated_hadiths", false)
    override val hadithDhikrTextScale = createPreference("hadith_dhikr_text_scale", 1f)

    private companion object {
        // The languages the default may take from the device: a device set to "de" gives "en".
        val SUPPORTED_LANGUAGES = setOf("ar", "en", "fr", "es")
        // Read once, when the companion is first used.
        val DEFAULT_TONE: String = android.provider.Settings.System.DEFAULT_NOTIFICATION_URI.toString()
    }
}
