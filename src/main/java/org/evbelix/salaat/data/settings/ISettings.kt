/*
 * Lists every user setting the app reads, grouped by screen. Most are Preference objects over a
 * stored primitive or serialized value. The ones typed IPreference are, in LocalSettings, mapped
 * from a stored form such as an enum name or whole minutes. Per-prayer settings are functions that
 * take a PrayerId, so each prayer has its own stored key, and createPreference builds further
 * settings on the same storage.
 */
package org.evbelix.salaat.data.settings

import kotlinx.serialization.KSerializer
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.time.HijrahDateConfig
import org.evbelix.salaat.models.prayertimes.AsrMathhab
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.threeten.bp.Duration
import org.threeten.bp.LocalTime

/**
 * The user's settings. Each one is a preference: its value can be read and written, and
 * observe() gives a flow of its values that starts with the current one.
 */
interface ISettings {
    // general
    val language: Preference<String>
    val numeralsSystem: Preference<String>
    /**
     * LocalSettings starts it at true.
     */
    val firstLaunch: Preference<Boolean>
    val disableAllEvents: Preference<Boolean>
    val umAlQuraCalendar: Preference<Boolean>

    /** The user's correction of the Hijri calendar: a day mapping and month lengths. */
    val hijrahConfig: Preference<HijrahDateConfig>
    val allowAds: Preference<Boolean>
    val gdprConsent: Preference<Boolean>

    /** true when the app's language is Arabic. */
    fun isArabic(): Boolean

    /** Whether times are shown on a 12-hour clock. */
    fun is12hModeEnabled(): Preference<Boolean>

    // location and calculation
    val autoLocation: Preference<Boolean>
    /**
     * Defaults to true in LocalSettings, with forceDst false.
     */
    val autoDST: Preference<Boolean>
    val forceDst: Preference<Boolean>
    /**
     * In LocalSettings this is stored as the constant's name, and an unknown name reads as AUTO.
     */
    val calculationMethod: IPreference<CalculationMethod>
    /**
     * Stored the same way as calculationMethod, with AUTO as the default.
     */
    val asrMathhab: IPreference<AsrMathhab>

    /** Minutes added to the computed time of [prayerId]. */
    fun getPrayerOffset(prayerId: PrayerId): Preference<Int>

    // adhan
    fun adhanAlert(prayerId: PrayerId): Preference<Boolean>

    /** The adhan played for the prayer. */
    fun adhanSound(prayerId: PrayerId): Preference<Adhan>
    /**
     * Its default in LocalSettings depends on the Android version.
     */
    val adhanAlertType: IPreference<AdhanAlertType>
    /**
     * Holds a sealed type, so it is stored through its serializer.
     */
    val adhanWallpaperType: Preference<AdhanWallpaperType>
    val volumeLongPressStopAdhan: Preference<Boolean>
    /**
     * Off by default, unlike volumeLongPressStopAdhan.
     */
    val flipToStopAdhan: Preference<Boolean>

    // reminders before the adhan
    fun preAdhanReminder(prayerId: PrayerId): Preference<Boolean>

    /** Minutes before the adhan of [prayerId] that its reminder is shown. */
    fun preAdhanReminderTime(prayerId: PrayerId): Preference<Int>
    /**
     * A tone uri kept as a string, like the other tone settings.
     */
    val preAdhanReminderTone: Preference<String>

    // sunrise, adhkar and the Fajr alarm
    val sunriseNotificationEnabled: Preference<Boolean>
    val sunriseNotificationTone: Preference<String>
    val adhkarSabahEnabled: Preference<Boolean>
    val adhkarAlMassaeEnabled: Preference<Boolean>
    val adhkarAnnawmEnabled: Preference<Boolean>

    /** Minutes before sunrise that the morning adhkar reminder is shown. */
    val adhkarSabahTime: Preference<Int>

    /** Minutes before Maghrib that the evening adhkar reminder is shown. */
    val adhkarAlMassaeTime: Preference<Int>

    /** The time of day of the reminder of the adhkar before sleeping. */
    val adhkarAnnawmTime: IPreference<LocalTime>
    val adhkarNotificationTone: Preference<String>
    /**
     * Switches the Fajr alarm; the offset, sound and vibration settings below go with it.
     */
    val fajrAlarm: Preference<Boolean>

    /** Minutes from Fajr to the Fajr alarm, negative before it. */
    val fajrAlarmTime: Preference<Int>
    val fajrAlarmSound: Preference<String>
    val fajrAlarmVibrate: Preference<Boolean>

    // silent mode
    val silentModeFeature: Preference<Boolean>
    /**
     * For JUMUA, LocalSettings reads Dhuhr's switch.
     */
    fun silentMode(prayerId: PrayerId): Preference<Boolean>

    /** How long after the adhan of [prayerId] silent mode starts counting its duration. */
    fun silentActivationTime(prayerId: PrayerId): IPreference<Duration>

    /** How long silent mode lasts for [prayerId]. */
    fun silentModeDuration(prayerId: PrayerId): IPreference<Duration>
    val useVibrateMode: Preference<Boolean>
    val silentModeActivationNotification: Preference<Boolean>
    /**
     * Decides whether Jumua uses its own silent-mode times or Dhuhr's.
     */
    val jumuaSilentSettingsEnabled: Preference<Boolean>
    /**
     * Decides whether tarawihSlientModeDuration applies.
     */
    val tarawihSilentSettingsEnabled: Preference<Boolean>

    /** How long silent mode lasts at Isha in Ramadan, when its own setting is on. */
    val tarawihSlientModeDuration: IPreference<Duration>

    // advanced
    val useAlarmClockMode: Preference<Boolean>
    val automaticAdvancedSettings: Preference<Boolean>
    val watchDogService: Preference<Boolean>

    // privacy
    val crashReporting: Preference<Boolean>
    val analyticsReporting: Preference<Boolean>
    /**
     * Off by default, unlike the other two reporting switches.
     */
    val thirdPartyPartnersReporting: Preference<Boolean>

    // hadith and adhkar reader
    val displayArabicVowelMarks: Preference<Boolean>
    val displayUntranslatedHadith: Preference<Boolean>
    /**
     * A scale factor that starts at 1 in LocalSettings.
     */
    val hadithDhikrTextScale: Preference<Float>

    /** A setting stored under [key]; types other than the primitive ones need a [serializer]. */
    fun <T : Any> createPreference(key: String, defaultValue: T, serializer: KSerializer<T>? = null): Preference<T>
}
