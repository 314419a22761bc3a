/*
 * Builds locale-aware pieces for date and time display: it localizes a DateTimeFormatter, turns
 * locale tags into Locale objects, looks up Hijri month names, and decides whether the clock shows
 * 12-hour time. The 12-hour check reads the system TIME_12_24 setting first. If that setting gives
 * no answer, it scans the system locale's time pattern and caches the answer in localeToOption,
 * which is guarded by localeLock.
 */
package org.evbelix.salaat.date.format

import android.content.res.Resources
import android.provider.Settings
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.util.Locale
import org.evbelix.salaat.tools.AppContext

// Last system locale paired with its resolved 12h mode
internal lateinit var localeToOption: Pair<Locale, Boolean>
/**
 * Held only around reads and writes of localeToOption. The pattern scan runs outside the lock, so
 * two threads may compute at once, and the last write wins.
 */
internal val localeLock = Any()

/**
 * Returns a copy of formatter set to the parsed locale, for example "ar_SA" becomes Locale("ar",
 * "SA"). It also uses that locale's DecimalStyle, so digits and signs follow the locale.
 */
internal fun applyLocale(
    localeTag: String,
    formatter: DateTimeFormatter
): DateTimeFormatter {
    val locale = localeTag.toLocale()
    val baseFormatter = formatter.withLocale(locale)
    return try {
        baseFormatter.withDecimalStyle(DecimalStyle.of(locale))
    } catch (e: UnsupportedOperationException) {
        // If setting the decimal style throws UnsupportedOperationException, the locale still
        // applies and the formatter keeps its existing digits.
        baseFormatter
    }
}

/**
 * An explicit system choice wins. Without one, the answer comes from the system locale's LONG time
 * pattern and is reused while that locale stays the same.
 */
internal fun is12hModeEnabled(): Boolean {
    val timeSetting = Settings.System.getString(
        AppContext.current.contentResolver,
        Settings.System.TIME_12_24
    ).let { if (it == "12" || it == "24") it else null }
    if (timeSetting != null) return timeSetting.equals("24").not()
    // Uses the system configuration's locale, not the app's own locale.
    val locale = Resources.getSystem().configuration.locale

    synchronized(localeLock) {
        // Only one entry is cached, so switching between two locales recomputes on every switch.
        if (::localeToOption.isInitialized && localeToOption.first == locale) return localeToOption.second
    }

    // A pattern with an unquoted H, such as "HH:mm:ss z", means 24-hour time. A pattern with only
    // h, such as "h:mm:ss a z", leaves usesHourOfDay false, so the result is 12-hour.
    val timeFormat = DateFormat.getTimeInstance(DateFormat.LONG, locale)
    val is12h = if (timeFormat is SimpleDateFormat) {
        // Look for an unquoted 'H' (hour of day 0-23) in the pattern
        var usesHourOfDay = false
        var inQuotes = false
        for (char in timeFormat.toPattern()) {
            when {
                '\'' == char -> inQuotes = !inQuotes
                !inQuotes && 'H' == char -> {
                    usesHourOfDay = true
                    break
                }
            }
        }
        usesHourOfDay.not()
    } else {
        // A time format that is not a SimpleDateFormat has no pattern to inspect, so it defaults
        // to 12-hour.
        true
    }
    synchronized(localeLock) {
        localeToOption = locale to is12h
    }

    return is12h
}

/**
 * Only the first two underscore-separated parts are used, so "en_US_POSIX" gives Locale("en",
 * "US"). A tag with no underscore becomes a language-only locale.
 */
internal fun String.toLocale() =
    if (contains("_")) Locale(split("_")[0], split("_")[1]) else Locale(this)

/**
 * Returns a map from month number 1 to 12 to its name. The language is picked from the first two
 * characters of locale, so "fr_CA" uses the "fr" table. A prefix other than en, fr, ar or es makes
 * the !! throw.
 */
internal fun getHijriMonthNames(locale: String, abbreviated: Boolean): Map<Long, String> {
    return if (abbreviated) {
        mapOf(
            "en" to mapOf(
                1L to "Muh.",
                2L to "Saf.",
                3L to "Rab. I",
                4L to "Rab. II",
                5L to "Jum. I",
                6L to "Jum. II",
                7L to "Raj.",
                8L to "Sha.",
                9L to "Ram.",
                10L to "Shaw.",
                11L to "Dhu'l-Q",
                12L to "Dhu'l-H"
            ),
            "fr" to mapOf(
                1L to "Mouh.",
                2L to "Saf.",
                3L to "Rab. I",
                4L to "Rab. II",
                5L to "Joum. I",
                6L to "Joum. II",
                7L to "Raj.",
                8L to "Cha.",
                9L to "Ram.",
                10L to "Chaw.",
                11L to "Dhou'l-Q",
                12L to "Dhou'l-H"
            ),
            "ar" to mapOf(
                1L to "محرم",
                2L to "صفر",
                3L to "ربيع 1",
                4L to "ربيع 2",
                5L to "جمادى 1",
                6L to "جمادى 2",
                7L to "رجب",
                8L to "شعبان",
                9L to "رمضان",
                10L to "شوال",
                11L to "ذو القعدة",
                12L to "ذو الحجة"
            ),
            "es" to mapOf(
                1L to "Muh.",
                2L to "Saf.",
                3L to "Rab. I",
                4L to "Rab. II",
                5L to "Jum. I",
                6L to "Jum. II",
                7L to "Ray.",
                8L to "Sha.",
                9L to "Ram.",
                10L to "Shaw.",
                11L to "Du'l-Q",
                12L to "Du'l-H"
            )
        )[locale.take(2)]!!
    } else {
        // Full names use the same lookup. The Arabic full and short tables differ only for months
        // 3 to 6.
        mapOf(
        "en" to mapOf(
            1L to "Muharram",
            2L to "Safar",
            3L to "Rabia al-awwal",
            4L to "Rabia al-thani",
            5L to "Jumada al-oola",
            6L to "Jumada al-thania",
            7L to "Rajab",
            8L to "Shaaban",
            9L to "Ramadan",
            10L to "Shawwal",
            11L to "Dhu al-Qiedah",
            12L to "Dhu al-Hijjah"
        ),
        "fr" to mapOf(
            1L to "Mouharram",
            2L to "Safar",
            3L to "Rabia al awal",
            4L to "Rabia ath-thani",
            5L to "Joumada al oula",
            6L to "Joumada ath-thania",
            7L to "Rajab",
            8L to "Chaabane",
            9L to "Ramadan",
            10L to "Chawwal",
            11L to "Dhou al qi’da",
            12L to "Dhou al-hijja"
        ),
        "ar" to mapOf(
            1L to "محرم",
            2L to "صفر",
            3L to "ربيع الأول",
            4L to "ربيع الثاني",
            5L to "جمادى الأولى",
            6L to "جمادى الآخرة",
            7L to "رجب",
            8L to "شعبان",
            9L to "رمضان",
            10L to "شوال",
            11L to "ذو القعدة",
            12L to "ذو الحجة"
        ),
        "es" to mapOf(
            1L to "Muhárram",
            2L to "Safar",
            3L to "Rabi' al-Awwal",
            4L to "Rabi' al-Akhir",
            5L to "Yumada al-Wula",
            6L to "Yumaada al-Akhir",
            7L to "Rayab",
            8L to "Shaabán",
            9L to "Ramadán",
            10L to "Shawwal",
            11L to "Du al-Qa'da",
            12L to "Du al-Hiyya"
        )
    )[locale.take(2)]!!
    }
}
