/*
 * Moves prayer days between StaticDayPrayers models and database entities. Storing replaces the
 * table's content through the DAO's transactional updateData. Reading looks up a day of year and
 * stamps the result with the requested date's year. A leap-day request falls back to day 365 when
 * the table holds exactly 365 rows, and the returned day is relabelled as 366.
 */
package org.evbelix.salaat.data.prayertimes

import org.evbelix.salaat.models.prayertimes.StaticDayPrayers
import org.threeten.bp.LocalDate

class StaticPrayerTimesRepository(val database: StaticPrayerTimesDatabase) : IStaticPrayerTimesRepository {
    override suspend fun addStaticPrayers(list: List<StaticDayPrayers>) {
        // updateData runs inside a single transaction in the DAO, so the converted list is written
        // as a whole or not at all.
        database.staticTimesDao().updateData(
            list.map {
                StaticDayPrayersEntity(
                    it.position,
                    it.dayOfYear,
                    it.method,
                    it.fajr,
                    it.sunrise,
                    it.dhuhr,
                    it.asr,
                    it.maghrib,
                    it.ishaa,
                )
            } as ArrayList<StaticDayPrayersEntity>,
        )
    }

    override suspend fun getStaticDayPrayers(date: LocalDate): StaticDayPrayers? {
        val dao = database.staticTimesDao()
        // The row count serves as the year length: 365 rows means a non-leap table and 366 means a
        // leap table.
        val yearLength = dao.count()
        // A table holding only 365 days serves the leap year's last day from its last row
        val dayOfYear =
            date.let { localDate ->
                if (localDate.dayOfYear == 366) {
                    // For example, 31 December of a leap year has day 366; with 365 rows the
                    // lookup uses 365, while with any other count it asks for 366 and gets null
                    // unless such a row exists.
                    if (yearLength == 365) 365 else localDate.dayOfYear
                } else {
                    localDate.dayOfYear
                }
            }

        // Returns null from the method when no row exists for the looked-up day.
        val day = dao.getTimes(dayOfYear)?.let {
            StaticDayPrayers(
                it.position,
                it.dayOfYear,
                date.year,
                it.method,
                it.fajr,
                it.sunrise,
                it.dhuhr,
                it.asr,
                it.maghrib,
                it.ishaa,
            )
        }

        // Since getTimes filters on dayOfYear, a mismatch only happens in the day-365 fallback;
        // the copy carries day 366 so callers see the date they asked for.
        if (day != null && day.dayOfYear != date.dayOfYear) {
            return StaticDayPrayers(
                day.position,
                date.dayOfYear,
                date.year,
                day.method,
                day.fajr,
                day.sunrise,
                day.dhuhr,
                day.asr,
                day.maghrib,
                day.ishaa,
            )
        }
        return day
    }

    override suspend fun invalidateTimes() {
        // The count of deleted rows is discarded.
        database.staticTimesDao().deleteAllTimes()
    }
}
