package org.evbelix.salaat.data.media

/**
 * Plays the embedded file identified by "makkah" as a regular adhan.
 */
val DEFAULT_ADHAN = Adhan(
    FileType.Embedded,
    "makkah",
    "المسجد الحرام بمكة",
    "Al-Masjid al-Haram",
    "Al-Masjid al-Haram",
    AdhanType.Regular
)
