package org.evbelix.salaat.models.prayertimes

import org.threeten.bp.LocalDate
import kotlinx.serialization.Serializable
import org.evbelix.salaat.util.LocalDateIso8601Serializer

/**
 * Prayers of a single day, one entry per base PrayerId.
 *
 * @property date The calendar date for this set of prayers (ISO-8601).
 * @property prayers Array of 6 Prayer objects, indexed by the ordinal of their PrayerId.
 *
 */
@Serializable
class DayPrayers(
    @Serializable(with = LocalDateIso8601Serializer::class)
    val date: LocalDate,
    val prayers: Array<Prayer> = Array(size = 6) { Prayer(PrayerId.entries[it]) }
) {
    // Arrays compare by reference, so the prayers are compared element by element with
    // contentEquals.
    override fun equals(other: Any?): Boolean {
        if (other !is DayPrayers)
            return false
        return date == other.date && prayers.contentEquals(other.prayers)
    }

    // Any PrayerId reads the slot of its base prayer, so variants of one prayer share one Prayer
    // object. This needs at least basePrayer.ordinal + 1 entries, and the default array has 6.
    operator fun get(index: PrayerId): Prayer {
        return prayers[index.basePrayer.ordinal]
    }

    // This uses contentHashCode so it stays consistent with the element-wise equals.
    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + prayers.contentHashCode()
        return result
    }

    fun setAllExtreme(isExtreme: Boolean) {
        prayers.forEach {
            it.isExtreme = isExtreme
        }
    }

    override fun toString(): String {
        return buildString {
            prayers.forEach {
                append("$it\n")
            }
        }
    }
}
