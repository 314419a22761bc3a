package org.evbelix.salaat.data.text.adhkar

/**
 * The adhkar, in the app's language.
 */
interface IRemembranceRepository {
    /** The adhkar said at the time [remembranceType] names (morning, evening, sleep). */
    suspend fun getRemembranceDuas(remembranceType: RemembranceType): List<Dhikr>

    /** The same dhikr all day long, a different one the next day. */
    suspend fun getTodaysDhikr(): Dhikr
}
