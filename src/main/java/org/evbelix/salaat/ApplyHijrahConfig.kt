/*
 * Applies a Hijri calendar config to static state shared by DefaultHijrahDate and
 * UmAlQuraHijrahDate. A mapping that falls on the 30th is first checked against the listed month
 * lengths. Listed lengths then replace their year's defaults, unlisted months are rebalanced to
 * keep the year length, and the result is stored in ADJUSTED_MONTH_LENGTHS. Last, each
 * implementation gets a day offset so that the mapping's Gregorian day reads as its Hijri day.
 */
package org.evbelix.salaat

import org.evbelix.salaat.data.time.HijrahDateConfig
import org.evbelix.salaat.data.time.MonthLength
import org.threeten.bp.chrono.DefaultHijrahDate
import org.threeten.bp.chrono.UmAlQuraHijrahChronology
import org.threeten.bp.chrono.UmAlQuraHijrahDate
import org.threeten.bp.temporal.ChronoField
import org.threeten.bp.temporal.ChronoUnit.DAYS

internal suspend fun applyHijrahConfig(initialConfig: HijrahDateConfig) {
    val config = initialConfig.let { config ->
        val mapping = config.mapping
        if (mapping != null) {
            val hijri = mapping.hijrahDay
            // A mapped 30th can only exist in a 30-day month, so that month's listed length must
            // not be 29.
            if (hijri.dayOfMonth == 30) {
                val monthLengths = config.monthLengths
                val month = hijri.month
                val lenInfo = monthLengths.find { it.year == hijri.year && it.month == month }
                when {
                    lenInfo?.length == 29 -> {
                        error("mapping doesn't match month lengths")
                    }
                    lenInfo == null -> {
                        // The month is not listed, so an entry built from year and month alone is
                        // appended.
                        HijrahDateConfig(mapping, monthLengths + MonthLength(hijri.year, hijri.month))
                    }
                    else -> {
                        config // already there
                    }
                }
            } else {
                config
            }
        } else {
            config
        }
    }

    // Reset the shared state so that an earlier config's months and offset don't persist.
    DefaultHijrahDate.ADJUSTED_MONTH_LENGTHS.clear()
    DefaultHijrahDate.offset = 0

    val monthLengthsList = config.monthLengths
    val mapping = config.mapping



    if (mapping != null || monthLengthsList.isNotEmpty()) {
        monthLengthsList.groupBy { it.year }.forEach { (year, months) ->
            val defaultLengths = when {
                DefaultHijrahDate.isLeapYear(year) -> DefaultHijrahDate.DEFAULT_LEAP_MONTH_LENGTHS
                else -> DefaultHijrahDate.DEFAULT_MONTH_LENGTHS
            }
            val actualLengths = defaultLengths.copyOf().apply {
                months.forEach { (_, month, length) ->
                    val monthIdx = month - 1
                    // The default is overwritten with the listed length; equal lengths are skipped
                    // via return@forEach, which moves on to the next listed month.
                    this[monthIdx] = length.takeUnless { length == this[monthIdx] } ?: return@forEach
                }
            }
            val sumLengths = actualLengths.sum()
            // Example: listing a 29-day month as 30 makes the sum one over the year length, so
            // diff is -1 and the first unlisted 30-day month becomes 29.
            var diff = DefaultHijrahDate.getYearLength(year) - sumLengths
            if (diff != 0) {
                // find month w/ 30 days, actually avoid adjusted (where we have the list)
                for (index in 1..12) when {
                    months.firstOrNull { it.month == index } != null -> {
                        /* skip months in the info list w provided length */
                    }
                    actualLengths[index - 1] == 30 && diff < 0 -> {
                        actualLengths[index - 1] = 29
                        ++diff
                    }
                    actualLengths[index - 1] == 29 && diff > 0 -> {
                        actualLengths[index - 1] = 30
                        --diff
                    }
                    else -> continue // go to next month
                }
                // Throws if no unlisted month could take up the remaining difference.
                check(diff == 0) { "What's going on?" }
            }
            DefaultHijrahDate.ADJUSTED_MONTH_LENGTHS[year] = actualLengths
        }
        mapping?.let {
            val sepHijri = (it.miladiDay as? DefaultHijrahDate)
                ?: DefaultHijrahDate(it.miladiDay.getLong(ChronoField.EPOCH_DAY))
            val targetObj = DefaultHijrahDate.of(
                it.hijrahDay.year,
                it.hijrahDay.month,
                it.hijrahDay.dayOfMonth)
            // Example: if that Gregorian day computes to the 1st but the mapping says the 2nd, the
            // offset is 1.
            DefaultHijrahDate.offset = sepHijri.until(targetObj, DAYS).toInt()
        }
    }

    // Unlike the default chronology, this offset is set from any mapping, even one with no listed
    // month lengths.
    UmAlQuraHijrahDate.offset = 0
    mapping?.let {
        val sepHijri = (it.miladiDay as? UmAlQuraHijrahDate)
            ?: UmAlQuraHijrahDate(UmAlQuraHijrahChronology.INSTANCE, it.miladiDay.getLong(ChronoField.EPOCH_DAY))
        val targetObj = UmAlQuraHijrahDate(UmAlQuraHijrahChronology.INSTANCE, it.hijrahDay.year, it.hijrahDay.month, it.hijrahDay.dayOfMonth)
        UmAlQuraHijrahDate.offset = sepHijri.until(targetObj, DAYS).toInt()
    }
}
