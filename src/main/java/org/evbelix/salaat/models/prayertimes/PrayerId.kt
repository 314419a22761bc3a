package org.evbelix.salaat.models.prayertimes

/**
 * Identifiers for the daily prayers, plus sunrise and the Friday prayer.
 */
enum class PrayerId {
    FAJR, SUNRISE, DHUHR, ASR, MAGHRIB, ISHAA, JUMUA
}
