package org.evbelix.salaat.models.prayertimes

/**
 * The prayer whose time this one takes: Jumua is said at Dhuhr's time, every other prayer is its
 * own.
 */
val PrayerId.basePrayer: PrayerId
    get() = if (this == PrayerId.JUMUA) PrayerId.DHUHR else this
