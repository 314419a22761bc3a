/*
 * Tabular Hijrah chronology for the ThreeTen backport, kept as a singleton object that hands date
 * building to DefaultHijrahDate. Dates from other calendars are converted through their epoch day.
 * Parsed fields resolve from either an epoch day or a year, month and day triple. Era values 0 and
 * 1 map to BEFORE_AH and AH, and proleptic years count down from 1 for the earlier era.
 */
package org.threeten.bp.chrono

import java.io.Serializable
import java.util.HashMap
import org.threeten.bp.DateTimeException
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoField
import org.threeten.bp.format.ResolverStyle
import org.threeten.bp.temporal.TemporalAccessor
import org.threeten.bp.temporal.TemporalField
import org.threeten.bp.temporal.ValueRange

object DefaultHijrahChronology : Chronology(), Serializable {
    override fun getId(): String {
        return "Hijrah-Freeman-Grenville"
    }

    override fun getCalendarType(): String? {
        return "islamic"
    }

    override fun date(year: Int, month: Int, dayOfMonth: Int): ChronoLocalDate {
        return DefaultHijrahDate.of(year, month, dayOfMonth)
    }

    override fun date(temporal: TemporalAccessor): ChronoLocalDate {
        return dateFrom(temporal)
    }


    /**
     * A DefaultHijrahDate is returned as is. Any other temporal must support EPOCH_DAY, or getLong
     * throws.
     */
    fun dateFrom(temporal: TemporalAccessor): DefaultHijrahDate {
        return if(temporal is DefaultHijrahDate) {
            temporal
        }
        else {
            DefaultHijrahDate(temporal.getLong(ChronoField.EPOCH_DAY))
        }
    }
    override fun eraOf(eraValue: Int): Era {
        return when(eraValue) {
            0 -> HijrahEra.BEFORE_AH
            1 -> HijrahEra.AH
            else -> throw DateTimeException("invalid Hijrah era")
        }
    }

    override fun dateYearDay(prolepticYear: Int, dayOfYear: Int): ChronoLocalDate {
        // Starts from month 1, day 1 of the year and adds dayOfYear - 1 days. For example,
        // dayOfYear 30 adds 29 days.
        return DefaultHijrahDate.of(prolepticYear, 1, 1).plusDays((dayOfYear - 1).toLong())
    }

    override fun dateEpochDay(epochDay: Long): ChronoLocalDate {
        return DefaultHijrahDate(epochDay)
    }

    override fun isLeapYear(prolepticYear: Long): Boolean {
        return DefaultHijrahDate.isLeapYear(prolepticYear.toInt())
    }

    override fun prolepticYear(era: Era, yearOfEra: Int): Int {
        // Examples: AH 5 gives 5, BEFORE_AH 1 gives 0 and BEFORE_AH 2 gives -1. Any era other than
        // AH is treated as BEFORE_AH.
        return if (era == HijrahEra.AH) yearOfEra else 1 - yearOfEra
    }

    override fun eras(): List<Era> {
        return listOf(HijrahEra.BEFORE_AH, HijrahEra.AH)
    }

    /** Ranges of the tabular calendar's fields; other fields are as in the ISO calendar. */
    override fun range(field: ChronoField): ValueRange {
        return when (field) {
            // Months have 29 or 30 days, so the smallest maximum is 29 and the largest is 30.
            ChronoField.DAY_OF_MONTH -> ValueRange.of(1, 29, 30)
            ChronoField.DAY_OF_YEAR -> ValueRange.of(1, 354, 355)
            ChronoField.ALIGNED_WEEK_OF_MONTH -> ValueRange.of(1, 5)
            ChronoField.ALIGNED_WEEK_OF_YEAR -> ValueRange.of(1, 51)
            ChronoField.MONTH_OF_YEAR -> ValueRange.of(1, 12)
            ChronoField.YEAR, ChronoField.YEAR_OF_ERA -> ValueRange.of(1, 9999)
            // A proleptic month is year * 12 + (month - 1). Year 1, month 1 gives 12, and year
            // 9999, month 12 gives 9999 * 12 + 11.
            ChronoField.PROLEPTIC_MONTH -> ValueRange.of(12, 9999 * 12L + 11)
            else -> field.range()
        }
    }

    /** Resolves an epoch day, or a year with a month and a day of the month. */
    override fun resolveDate(fieldValues: MutableMap<TemporalField, Long>, resolverStyle: ResolverStyle): ChronoLocalDate? {
        // An epoch day wins and is consumed on its own; any year, month or day fields are left in
        // the map.
        fieldValues.remove(ChronoField.EPOCH_DAY)?.let { return dateEpochDay(it) }
        // If any of the three fields is missing, null is returned before anything is removed, so
        // the map is left as it was.
        val year = fieldValues[ChronoField.YEAR] ?: return null
        val month = fieldValues[ChronoField.MONTH_OF_YEAR] ?: return null
        val day = fieldValues[ChronoField.DAY_OF_MONTH] ?: return null
        fieldValues.remove(ChronoField.YEAR)
        fieldValues.remove(ChronoField.MONTH_OF_YEAR)
        fieldValues.remove(ChronoField.DAY_OF_MONTH)
        return date(year.toInt(), month.toInt(), day.toInt())
    }

    override fun localDateTime(temporal: TemporalAccessor): ChronoLocalDateTime<DefaultHijrahDate> {
        // The cast is unchecked and only narrows the generic type of the superclass result.
        return super.localDateTime(temporal) as ChronoLocalDateTime<DefaultHijrahDate>
    }

    override fun zonedDateTime(temporal: TemporalAccessor): ChronoZonedDateTime<DefaultHijrahDate> {
        return super.zonedDateTime(temporal) as ChronoZonedDateTime<DefaultHijrahDate>
    }

    override fun zonedDateTime(instant: Instant, zone: ZoneId): ChronoZonedDateTime<DefaultHijrahDate> {
        // Builds the zoned value directly with this chronology rather than going through the
        // superclass.
        return ChronoZonedDateTimeImpl.ofInstant(this, instant, zone)
    }

    /**
     * Java serialization calls this after reading, so the one object instance is used instead of a
     * fresh copy.
     */
    private fun readResolve(): Any {
        return DefaultHijrahChronology
    }

    /**
     * Era name tables keyed by language code. Each array holds names in era order, BEFORE_AH then
     * AH. Only English is filled, in init.
     */
    private val ERA_ABBREVIATIONS = HashMap<String, Array<String>>()
    private val ERA_NARROWS = HashMap<String, Array<String>>()
    private val ERA_FULL_NAMES = HashMap<String, Array<String>>()

    init {
        ERA_ABBREVIATIONS["en"] = arrayOf<String>("BH", "HE")

        ERA_NARROWS["en"] = arrayOf<String>("B.H.", "H.E.")

        ERA_FULL_NAMES["en"] = arrayOf<String>("Before Hijrah", "Hijrah Era")
    }
}
