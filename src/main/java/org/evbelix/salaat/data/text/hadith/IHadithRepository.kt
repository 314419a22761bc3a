/*
 * Declares the suspending hadith reads: a random pick, the daily pick and a search by query text.
 */
package org.evbelix.salaat.data.text.hadith

import org.evbelix.salaat.models.text.Hadith

/**
 * The hadiths, in the app's language.
 */
interface IHadithRepository {
    suspend fun getRandomHadith(): Hadith

    /** The same hadith all day long, a different one the next day. */
    suspend fun getTodaysHadith(): Hadith

    suspend fun searchAhadith(query: String): List<Hadith>
}
