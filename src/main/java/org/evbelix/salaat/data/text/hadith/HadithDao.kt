/*
 * Declares the Room queries over the hadiths table: a lookup by day of the year, a text search
 * that joins translations, and random picks with or without a French-source join.
 */
package org.evbelix.salaat.data.text.hadith

import androidx.room.Dao
import androidx.room.Query

@Dao
interface HadithDao {

    /**
     * The day number is compared with the reference column, so today's hadith is the row whose
     * reference equals it.
     */
    @Query("SELECT * FROM hadiths WHERE reference == :dayOfYear")
    suspend fun getTodaysHadith(dayOfYear: Int): HadithEntity

    /**
     * LIKE uses the caller's string as the pattern against both the Arabic text and the English
     * translation, returning translation rows joined to their hadith.
     */
    @Query("SELECT text, reference, englishTranslation FROM hadithsTranslations " +
            "INNER JOIN hadiths on hadiths.id == hadithsTranslations.hadithId " +
            "where text LIKE :query OR englishTranslation LIKE :query")
    suspend fun queryAhadith(query: String): List<HadithEntity>

    /**
     * ORDER BY RANDOM() LIMIT 1 shuffles the whole table and keeps one row on each call.
     */
    @Query("SELECT * FROM hadiths ORDER BY RANDOM() LIMIT 1")
    suspend fun getRandomHadith(): HadithEntity

    @Query("SELECT h.text, h.reference, h.frenchTranslation, h.frenchReference, h.margin, t.text, t.reference " +
            "FROM hadiths h " +
            "INNER JOIN hadith_sources_french t ON h.id = t.id " +
            "ORDER BY RANDOM() LIMIT 1")
    suspend fun getRandomTranslatedHadith(): HadithEntity
}
