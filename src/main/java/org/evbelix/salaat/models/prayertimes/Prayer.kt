package org.evbelix.salaat.models.prayertimes

import org.threeten.bp.LocalTime
import kotlinx.serialization.Serializable
import org.evbelix.salaat.util.LocalTimeIso8601Serializer

/**
 * Prayer model representing a prayer time.
 *
 * @property id The PrayerId of this prayer.
 * @property time Prayer time (serialized as ISO-8601 String).
 * @property isExtreme Whether this prayer time is flagged as extreme.
 */
@Serializable
class Prayer(
    val id: PrayerId,
    @Serializable(with = LocalTimeIso8601Serializer::class)
    var time: LocalTime = LocalTime.of(0, 0),
    var isExtreme: Boolean = false,
) {

    /**
     * Equality covers the mutable time and isExtreme fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Prayer) return false

        if (id != other.id) return false
        if (time != other.time) return false
        if (isExtreme != other.isExtreme) return false

        return true
    }

    /**
     * The hash uses the mutable fields, so changing time or isExtreme while a Prayer is in a
     * hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + isExtreme.hashCode()
        return result
    }

    override fun toString(): String {
        return "Prayer(id=$id, time=$time, isExtreme=$isExtreme)"
    }
}
