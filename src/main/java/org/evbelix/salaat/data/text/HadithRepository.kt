/*
 * Loads one hadith at a time from the hadith database, in the language set in settings: by id, at
 * random, or for the current day. Each query runs on the IO dispatcher, maps rows through
 * mapHadith and uses executeAsOne, so a result without exactly one row makes the call throw.
 */
package org.evbelix.salaat.data.text

import kotlinx.coroutines.withContext
import kotlinx.datetime.daysUntil
import org.evbelix.salaat.CoroutineDispatchers
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.text.hadith.IHadithRepository
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.db.IHadithDatabase
import org.evbelix.salaat.models.text.Hadith

class HadithRepository(
    db: IHadithDatabase,
    clockProvider: IClockProvider,
    coroutineDispatchers: CoroutineDispatchers,
    settings: ISettings
) : IHadithRepository {

    // region Properties
    private val db: IHadithDatabase
    private val clockProvider: IClockProvider
    private val coroutineDispatchers: CoroutineDispatchers
    private val settings: ISettings

    init{
        this.db = db
        this.clockProvider = clockProvider
        this.coroutineDispatchers = coroutineDispatchers
        this.settings = settings
    }

    /**
     * The language is read again on each call, so a settings change applies to the next lookup.
     */
    suspend fun getHadith(hadithId: Long): Hadith = withContext(coroutineDispatchers.io) {
        db.hadithQueries().getHadithById(toHadithLanguage(settings.getLanguage().value), hadithId, ::mapHadith)
            .executeAsOne()
    }

    suspend fun getRandomHadith(): Hadith = withContext(coroutineDispatchers.io) {
        val lang = toHadithLanguage(settings.getLanguage().value)
        db.hadithQueries().getRandomHadith(
            lang,
            if (settings.createPreference(false, "display_untranslated_hadiths").value) {
                1L
            } else{
                0L
            },
            ::mapHadith
        )
            .executeAsOne()
    }

    suspend fun getTodaysHadith(): Hadith = withContext(coroutineDispatchers.io) {
        val lang = toHadithLanguage(settings.getLanguage().value)
        // Days elapsed since the epoch select the hadith of the day
        db.hadithQueries().getHadithOfDay(
            lang,
            HADITH_EPOCH.daysUntil(clockProvider.today()).toLong(),
            ::mapHadith
        )
            .executeAsOne()
    }
}
