/*
 * Reads remembrance supplications from the shared hadith and adhkar Room database and turns each
 * row into a Dhikr in the current settings language. The daily entry is chosen by the day of the
 * year.
 */
package org.evbelix.salaat.data.text.adhkar

import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.text.HadithsAdhkarsDatabase
import org.evbelix.salaat.data.time.IClockProvider

class RoomRemembranceRepository(
    private val database: HadithsAdhkarsDatabase,
    private val clockProvider: IClockProvider,
    private val settings: ISettings,
) : IRemembranceRepository {

    override suspend fun getRemembranceDuas(remembranceType: RemembranceType): List<Dhikr> {
        // The enum constant's name is the key passed to the query.
        return database.adhkarsDao().getAdhkar(remembranceType.name).map { it.toDhikr(settings.language.value) }
    }

    override suspend fun getTodaysDhikr(): Dhikr {
        val dayOfYear = clockProvider.today().dayOfYear
        // The non-null assertion requires a stored row for this day-of-year value; if there is
        // none, the call throws.
        return database.adhkarsDao().getTodaysDhikr(dayOfYear)!!.toDhikr(settings.language.value)
    }
}
