/*
 * Loads the Umm al-Qura month lengths from java.time's HijrahChronology once, in the constructor,
 * and flattens them into one sorted table of month-start epoch days that ends with a sentinel
 * entry. Every lookup (epoch day of a date, month length, leap year, field ranges) indexes that
 * table by proleptic month minus hijrahStartEpochMonth. The table, its start month and the min/max
 * length fields are shared state that must be filled before any date is built. UmAlQuraHijrahDate
 * reads these same fields directly when converting between epoch days and year, month and day.
 */
package org.threeten.bp.chrono;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.ValueRange;

@SuppressWarnings("serial")
public final class UmAlQuraHijrahChronology extends Chronology implements Serializable {

	public final transient String calendarType;
	public final transient String typeId;
	/**
	 * Epoch day on which each month starts, counted from the first table month, plus one sentinel
	 * entry holding the day after the last month; a month's length is the difference of
	 * neighbouring entries.
	 */
	public transient int[] hijrahEpochMonthStartDays;

	/**
	 * Holds the sentinel entry, so valid days lie from minEpochDay inclusive up to maxEpochDay
	 * exclusive.
	 */
	public transient int maxEpochDay;
	public transient int minEpochDay;

	/**
	 * Shortest and longest year in days, set by loadCalendarData; maxYearLength bounds
	 * DAY_OF_YEAR.
	 */
	public transient int maxYearLength;
	public transient int minYearLength;

	/**
	 * Set by createEpochMonths, which resets them on each call.
	 */
	public transient int maxMonthLength;
	public transient int minMonthLength;

	/**
	 * Proleptic month count (year * 12) of table index 0; subtracting it from year * 12 + month -
	 * 1 gives a table index.
	 */
	public transient int hijrahStartEpochMonth;

	/**
	 * Built during class initialisation, so the table is loaded before any static use of the
	 * chronology.
	 */
	public static final UmAlQuraHijrahChronology INSTANCE = new UmAlQuraHijrahChronology();

	public UmAlQuraHijrahChronology() throws DateTimeException {
		typeId = "Hijrah-umalqura";
		calendarType = "islamic-umalqura";
		// Must run in the constructor because every other method reads the table and the length
		// fields it sets.
		loadCalendarData();
	}

	/**
	 * Fills the month table from the platform's Umm al-Qura calendar (java.time's
	 * HijrahChronology, whose data is the official Umm al-Qura table).
	 */
	private void loadCalendarData() {
		java.time.chrono.HijrahChronology platform = java.time.chrono.HijrahChronology.INSTANCE;
		java.time.temporal.ValueRange years = platform.range(java.time.temporal.ChronoField.YEAR);
		int startYear = (int) years.getMinimum();
		int endYear = (int) years.getMaximum();
		HashMap<Integer, int[]> monthLengths = new HashMap<>();
		// Seeded with the opposite extremes so the first year sets both bounds.
		minYearLength = Integer.MAX_VALUE;
		maxYearLength = Integer.MIN_VALUE;
		for (int year = startYear; year <= endYear; year++) {
			int[] lengths = new int[12];
			int yearLength = 0;
			for (int month = 1; month <= 12; month++) {
				// Each month's length is read from the platform date on that month's first day.
				lengths[month - 1] = platform.date(year, month, 1).lengthOfMonth();
				yearLength += lengths[month - 1];
			}
			monthLengths.put(year, lengths);
			minYearLength = Math.min(minYearLength, yearLength);
			maxYearLength = Math.max(maxYearLength, yearLength);
		}
		// Epoch day of the first day of the first year, the base from which all later month starts
		// are counted.
		int startEpochDay = (int) platform.date(startYear, 1, 1).toEpochDay();
		hijrahEpochMonthStartDays = createEpochMonths(startEpochDay, startYear, endYear, monthLengths);
		hijrahStartEpochMonth = startYear * 12;
		// Must follow createEpochMonths, which returns the array these bounds are read from.
		minEpochDay = hijrahEpochMonthStartDays[0];
		maxEpochDay = hijrahEpochMonthStartDays[hijrahEpochMonthStartDays.length - 1];
	}

	/**
	 * Builds the table of epoch days on which each month starts and records the
	 * shortest and longest month length.
	 * 
	 * @param epochDay
	 *            epoch day of the first month of {@code startHijriYear}
	 * @param startHijriYear
	 *            first hijri year of the table
	 * @param endHijriYear
	 *            last hijri year of the table
	 * @param monthLengths
	 *            map where the hijri year is the key and the value is an array
	 *            of month lengths starting at 0 for Muharram
	 * @return {@code int[(endHijriYear-startHijriYear+1)*12+1]} holding the
	 *         epoch day of the first day of each month, followed by the epoch
	 *         day after the last month
	 */
	public int[] createEpochMonths(int epochDay,
			int startHijriYear,
			int endHijriYear,
			HashMap monthLengths) {
		// One entry per month plus the sentinel; for years 1000 to 1001 this is 2 * 12 + 1 = 25.
		int numOfMonths = (endHijriYear - startHijriYear + 1) * 12 + 1;
		int[] epochMonths = new int[numOfMonths];
		// shortest and longest month length found in the table
		minMonthLength = Integer.MAX_VALUE;
		maxMonthLength = Integer.MIN_VALUE;
		int ndx = 0;
		for (int i = startHijriYear; i <= endHijriYear; i++) {
			// A year missing from the map gives null here and a NullPointerException on the next
			// read.
			int[] newYear = (int[]) monthLengths.get(i);
			for (int j = 0; j < 12; j++) {
				int len = newYear[j];
				epochMonths[ndx++] = epochDay;
				// Month lengths outside 29..32 days are rejected.
				if (len < 29 || len > 32) {
					throw new IllegalArgumentException("Invalid month length in year: " + startHijriYear);
				}
				// Running total: a 30-day month starting on day 100 makes the next entry 130.
				epochDay += len;
				minMonthLength = Math.min(minMonthLength, len);
				maxMonthLength = Math.max(maxMonthLength, len);
			}
		}
		// The sentinel entry, the first day after the last month, which getMonthLength needs for
		// the final month and which becomes maxEpochDay.
		epochMonths[ndx++] = epochDay;
		// Assert: check we filled epochMonths exactly.
		if (ndx != epochMonths.length) {
			throw new IllegalStateException("Did not fill epochMonths exactly: ndx = " + ndx + " should be " + epochMonths.length);
		}

		return epochMonths;
	}

	/**
	 * Parses a date of the form {@code yyyy-MM-dd}.
	 *
	 * @param dateStr
	 *            the date text
	 * @return int[] of {@code (yyyy, MM, dd)}
	 */
	public static int[] parseYMD(String dateStr) {
		// yyyy-MM-dd
		dateStr = dateStr.trim();
		// Positions are fixed, so the year must be exactly four characters and text after the
		// tenth character is ignored; for example "1445-09-01" gives {1445, 9, 1}.
		try {
			if (dateStr.charAt(4) != '-' || dateStr.charAt(7) != '-') {
				throw new IllegalArgumentException("date must be yyyy-MM-dd");
			}
			int y = Integer.valueOf(dateStr.substring(0, 4));
			int m = Integer.valueOf(dateStr.substring(5, 7));
			int d = Integer.valueOf(dateStr.substring(8, 10));
			return new int[]{y, m, d};
		} catch (NumberFormatException ex) {
			throw new IllegalArgumentException("date must be yyyy-MM-dd", ex);
		}
	}

	/**
	 * @param line
	 *            twelve whitespace separated month lengths, eg
	 *            {@code "29 30 29 29 30 29 30 29 30 30 29 30"}
	 * @return int[12] of month lengths
	 * @throws IllegalArgumentException
	 *             if the line does not hold twelve integers
	 */
	public static int[] parseMonths(String line) {
		int[] months = new int[12];
		// Splits on each single whitespace character, so two adjacent spaces yield an empty token
		// and either the count check or the number parse fails.
		String[] numbers = line.split("\\s");
		if (numbers.length != 12) {
			throw new IllegalArgumentException("wrong number of months on line: " + Arrays.toString(numbers) + "; count: " + numbers.length);
		}
		for (int i = 0; i < 12; i++) {
			try {
				months[i] = Integer.valueOf(numbers[i]);
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException("bad key: " + numbers[i]);
			}
		}
		return months;
	}

	private void readObject(ObjectInputStream s) throws InvalidObjectException {
		// Rejects direct deserialization of this class.
		throw new InvalidObjectException("Deserialization via serialization delegate");
	}

	@Override
	public ChronoLocalDate date(int prolepticYear, int month, int dayOfMonth) {
		return new UmAlQuraHijrahDate(this, prolepticYear, month, dayOfMonth);
	}

	@Override
	public ChronoLocalDate date(TemporalAccessor dateTime) {
		if (dateTime instanceof UmAlQuraHijrahDate) {
			return (UmAlQuraHijrahDate) dateTime;
		}
		return new UmAlQuraHijrahDate(this, dateTime.getLong(ChronoField.EPOCH_DAY));
	}

	@Override
	public ChronoLocalDate dateYearDay(int prolepticYear, int dayOfYear) {
		// The table gives the year's first day; adding dayOfYear - 1 and subtracting offset yields
		// the plain epoch day that the constructor shifts back by offset. With a year starting on
		// table day 5000, day 10 and offset 0 this is 5009.
		return new UmAlQuraHijrahDate(this, getEpochDay(prolepticYear, 1, 1) + dayOfYear - 1 - UmAlQuraHijrahDate.offset);
	}

	@Override
	public ChronoLocalDate dateEpochDay(long epochDay) {
		return new UmAlQuraHijrahDate(this, epochDay);
	}

	@Override
	public boolean isLeapYear(long prolepticYear) {
		// Table index of the year's first month; a year whose thirteen entries are not all in the
		// table reports false instead of failing.
		int yearStart = (int) prolepticYear * 12 - hijrahStartEpochMonth;
		if (yearStart < 0 || yearStart + 12 >= hijrahEpochMonthStartDays.length) {
			return false;
		}
		// A year counts as leap when it is longer than 354 days: starts 100 and 455 give 355 and
		// true.
		return hijrahEpochMonthStartDays[yearStart + 12] - hijrahEpochMonthStartDays[yearStart] > 354;
	}

	@Override
	public int prolepticYear(Era era, int yearOfEra) {
		// Only AH is accepted, and its year of era equals the proleptic year.
		if (era != HijrahEra.AH) {
			throw new ClassCastException("Era must be HijrahEra.AH");
		}
		return yearOfEra;
	}

	@Override
	public java.util.List<Era> eras() {
		return Arrays.<Era>asList(HijrahEra.AH);
	}

	/** Resolves an epoch day, or a year with a month and a day of the month. */
	@Override
	public ChronoLocalDate resolveDate(java.util.Map<org.threeten.bp.temporal.TemporalField, Long> fieldValues, org.threeten.bp.format.ResolverStyle resolverStyle) {
		// An epoch day takes priority and is removed from the map; any other fields are left in
		// place.
		Long epochDay = fieldValues.remove(ChronoField.EPOCH_DAY);
		if (epochDay != null) {
			return dateEpochDay(epochDay);
		}
		Long year = fieldValues.get(ChronoField.YEAR);
		Long month = fieldValues.get(ChronoField.MONTH_OF_YEAR);
		Long day = fieldValues.get(ChronoField.DAY_OF_MONTH);
		// Returns null with the map unchanged unless year, month and day are all present.
		if (year == null || month == null || day == null) {
			return null;
		}
		fieldValues.remove(ChronoField.YEAR);
		fieldValues.remove(ChronoField.MONTH_OF_YEAR);
		fieldValues.remove(ChronoField.DAY_OF_MONTH);
		return date(year.intValue(), month.intValue(), day.intValue());
	}

	@Override
	public String getId() {
		return typeId;
	}

	@Override
	public Era eraOf(int eraValue) {
		// Only era value 1, AH, is accepted.
		if (eraValue != 1) {
			throw new DateTimeException("invalid Hijrah era");
		}
		return HijrahEra.AH;
	}

	@Override
	public String getCalendarType() {
		return calendarType;
	}

	@Override
	public ChronoZonedDateTime<UmAlQuraHijrahDate> zonedDateTime(Instant instant, ZoneId zone) {
		return ChronoZonedDateTimeImpl.ofInstant(this, instant, zone);
	}

	@Override
	@SuppressWarnings("unchecked")
	public ChronoZonedDateTime<UmAlQuraHijrahDate> zonedDateTime(TemporalAccessor temporal) {
		return (ChronoZonedDateTime<UmAlQuraHijrahDate>) super.zonedDateTime(temporal);
	}

	@Override
	@SuppressWarnings("unchecked")
	public ChronoLocalDateTime<UmAlQuraHijrahDate> localDateTime(TemporalAccessor temporal) {
		return (ChronoLocalDateTime<UmAlQuraHijrahDate>) super.localDateTime(temporal);
	}

	public long getEpochDay(int prolepticYear, int month, int dayOfMonth) {
		if (month < 1 || month > 12) {
			throw new DateTimeException("Invalid Hijrah month: " + month);
		}
		// With the table starting at year 1000 (start month 12000), year 1001 month 3 gives 12012
		// - 12000 + 2 = 14.
		int epochMonth = (prolepticYear * 12 - (hijrahStartEpochMonth)) + (month - 1);
		if ((epochMonth < 0) || (epochMonth >= hijrahEpochMonthStartDays.length)) {
			throw new DateTimeException("Invalid Hijrah date, year: " + prolepticYear + ", month: " + month);
		}
		// Only the fixed bound 1..30 is applied here; the month's actual length comes from
		// getMonthLength.
		if ((dayOfMonth < 1) || dayOfMonth > 30) {
			throw new DateTimeException("Invalid Hijrah day of month: " + dayOfMonth);
		}
		// The result is in table terms; UmAlQuraHijrahDate.toEpochDay subtracts offset from it.
		return (dayOfMonth - 1) + (hijrahEpochMonthStartDays[epochMonth]);
	}

	public int getMonthLength(int prolepticYear, int month) {
		int monthLength = 0;
		int epochMonth = (prolepticYear * 12 - (hijrahStartEpochMonth)) + (month - 1);
		if ((epochMonth < 0) || (epochMonth >= hijrahEpochMonthStartDays.length)) {
			throw new DateTimeException("Invalid Hijrah date, year: " + prolepticYear + ", month: " + month);
		}
		// Difference of consecutive starts, using the sentinel for the last month: starts 100 and
		// 130 give 30.
		monthLength = hijrahEpochMonthStartDays[epochMonth + 1] - hijrahEpochMonthStartDays[epochMonth];
		return monthLength;
	}

	public ValueRange range(ChronoField field) {
		if (!(field instanceof ChronoField)) {
			return field.range();
		}
		switch (field) {
			case DAY_OF_MONTH:
				// Day of month runs from 1 to at least the shortest month length and at most the
				// longest.
				return ValueRange.of(1, minMonthLength, maxMonthLength);
			case DAY_OF_YEAR:
				return ValueRange.of(1, maxYearLength);
			case ALIGNED_WEEK_OF_MONTH:
				return ValueRange.of(1, 5);
			case YEAR:
			case YEAR_OF_ERA:
				int hijrahYear = this.hijrahStartEpochMonth;
				// The first year is start month / 12 and the last is derived from the sentinel
				// index: for years 1000 to 1001, 12000 / 12 = 1000 and (12000 + 24) / 12 - 1 =
				// 1001.
				int minsThisyear = (hijrahYear + 0) / 12;
				int hijrahEndYear = this.hijrahStartEpochMonth + hijrahEpochMonthStartDays.length - 1;
				int maxsThisYear = (hijrahEndYear) / 12;
				return ValueRange.of(minsThisyear, maxsThisYear - 1);
			case ERA:
				return ValueRange.of(1, 1);
			default:
				return field.range();
		}
	}

}
