/*
 * Serves hadiths from the shared Room database and converts each entity using the current settings
 * language. Settings decide whether untranslated hadiths may appear, both in random picks and in
 * search results. Today's lookup recovers from a read failure by deleting the database and
 * retrying once.
 */
package org.evbelix.salaat.data.text.hadith

import android.content.Context
import android.database.SQLException
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.text.HadithsAdhkarsDatabase
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.models.text.Hadith

class RoomHadithRepository(
    private val database: HadithsAdhkarsDatabase,
    private val clockProvider: IClockProvider,
    private val settings: ISettings,
    private val context: Context,
    private val analyticsReporter: IAnalyticsReporter,
) : IHadithRepository {

    override suspend fun getRandomHadith(): Hadith {
        // Arabic readers, and users who accept untranslated text, draw from the whole table;
        // everyone else draws only from hadiths joined to a French source.
        val entity = if (settings.isArabic() || settings.displayUntranslatedHadith.value) {
            database.hadithsDao().getRandomHadith()
        } else {
            database.hadithsDao().getRandomTranslatedHadith()
        }
        return entity.toHadith(settings.language.value)
    }

    override suspend fun getTodaysHadith(): Hadith {
        // A local helper, so the same lookup can run again after recovery.
        suspend fun query(): Hadith {
            return database.hadithsDao().getTodaysHadith(clockProvider.today().dayOfYear)
                .toHadith(settings.language.value)
        }

        return try {
            query()
        } catch (e: SQLException) {
            analyticsReporter.reportError(e)
            // The database can't be read: delete it and query a fresh copy
            database.close()
            context.deleteDatabase("hadithsadhkars")
            // This retry is outside the try block, so a second SQLException propagates to the
            // caller.
            query()
        }
    }

    override suspend fun searchAhadith(query: String): List<Hadith> {
        // Blank input, such as "   ", returns at once without touching the database.
        if (query.isBlank()) {
            return emptyList()
        }
        return database.hadithsDao().queryAhadith(query).map { it.toHadith(settings.language.value) }.filter {
            // Unless the language is Arabic or untranslated display is on, results with a null
            // translation are dropped. With language "de", every result is dropped, because
            // toHadith gives it no translation.
            settings.isArabic() || settings.displayUntranslatedHadith.value || it.translation != null
        }
    }
}
