/*
 * Converts between epoch days and tabular Hijri year-month-day triples and does date arithmetic
 * for the threetenbp chrono API. Every conversion goes through yearStart and monthLengths, so the
 * static offset and ADJUSTED_MONTH_LENGTHS, shared by all instances, change results at once.
 * Changing them while dates exist makes toEpochDay of an existing date return a different day.
 * getLong derives every field from the three stored ones. with and the plus methods build a new
 * date, either from an epoch day or by clamping the day of month.
 */
package org.threeten.bp.chrono;

import java.util.HashMap;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.jdk8.Jdk8Methods;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.UnsupportedTemporalTypeException;
import org.threeten.bp.temporal.ValueRange;

/**
 * A date of the tabular ("civil") Hijri calendar of chronology "Hijrah-Freeman-Grenville": years of
 * 354 days, 355 in years 2, 5, 7, 10, 13, 16, 18, 21, 24, 26 and 29 of each 30-year cycle, months
 * alternately of 30 and 29 days (the last month has 30 in a leap year), day 1 of 1 AH being 16 July
 * 622 (Julian). {@link #ADJUSTED_MONTH_LENGTHS} replaces the month lengths of a year (keeping its
 * length), and {@link #offset} shifts every date by that many days; both come from the user's
 * Hijri date setting.
 */
@SuppressWarnings("serial")
public final class DefaultHijrahDate extends PelvaTixHijrahDate {

	/** Days added to the calendar's day count, as UmAlQuraHijrahDate.offset. */
	public static int offset;

	/** Month lengths (index 0 = Muharram) of the years whose lengths were changed. */
	public static final HashMap<Integer, int[]> ADJUSTED_MONTH_LENGTHS = new HashMap<>();

	/**
	 * Six 30-day and six 29-day months, which add up to 354 days.
	 */
	public static final int[] DEFAULT_MONTH_LENGTHS = {30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29};

	/**
	 * The twelfth month gains the extra day, giving 355.
	 */
	public static final int[] DEFAULT_LEAP_MONTH_LENGTHS = {30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 30};

	/** Epoch day (days from 1970-01-01) of 1 Muharram 1 AH. */
	static final long HIJRAH_EPOCH_DAY = -492148L;

	/**
	 * These fields hold the Hijri date after the offset is applied. Only the private constructor
	 * checks that the day fits its month.
	 */
	public final transient int prolepticYear;
	public final transient int monthOfYear;
	public final transient int dayOfMonth;

	public DefaultHijrahDate(long epochDay) {
		// The offset moves the input day, so with offset 1 an epoch day reads as the tabular date
		// of the following day; toEpochDay subtracts it again.
		long day = epochDay + offset;
		// 10631 is the day count of a 30-year cycle (30 × 354 + 11). This only estimates the year;
		// the two loops move it until yearStart(year) <= day < yearStart(year + 1). Example: 400
		// days after the epoch gives floorDiv(22646, 10631) = 2. yearStart(2) = epoch + 354 <= day
		// < yearStart(3) = epoch + 709, so the year is 2.
		long year = Jdk8Methods.floorDiv(30L * (day - HIJRAH_EPOCH_DAY) + 10646L, 10631L);
		while (yearStart(year) > day) {
			year--;
		}
		while (yearStart(year + 1) <= day) {
			year++;
		}
		int dayOfYear = (int) (day - yearStart(year));
		int[] lengths = monthLengths((int) year);
		// Subtracts month lengths until the rest fits. Continuing the example: zero-based day 46
		// of leap year 2 passes Muharram's 30 days and stops in month 2 with 16 left, giving day
		// 17 of month 2.
		int month = 0;
		while (dayOfYear >= lengths[month]) {
			dayOfYear -= lengths[month];
			month++;
		}
		this.prolepticYear = (int) year;
		this.monthOfYear = month + 1;
		this.dayOfMonth = dayOfYear + 1;
	}

	private DefaultHijrahDate(int prolepticYear, int month, int dayOfMonth) {
		ChronoField.MONTH_OF_YEAR.checkValidValue(month);
		// The month is range-checked first, so month - 1 is a valid index. The day must fit that
		// year's actual month length, whether adjusted or default.
		if (dayOfMonth < 1 || dayOfMonth > monthLengths(prolepticYear)[month - 1]) {
			throw new DateTimeException("Invalid Hijrah date: " + prolepticYear + "-" + month + "-" + dayOfMonth);
		}
		this.prolepticYear = prolepticYear;
		this.monthOfYear = month;
		this.dayOfMonth = dayOfMonth;
	}

	public static DefaultHijrahDate of(int prolepticYear, int month, int dayOfMonth) {
		return new DefaultHijrahDate(prolepticYear, month, dayOfMonth);
	}

	public static DefaultHijrahDate from(TemporalAccessor temporal) {
		return DefaultHijrahChronology.INSTANCE.dateFrom(temporal);
	}

	/**
	 * Year y is leap when (14 + 11y) mod 30 < 11. For y = 2 that is 36 mod 30 = 6, so it is leap;
	 * y = 1 gives 25, so it is common. floorMod keeps years below 1 in 0..29.
	 */
	public static boolean isLeapYear(int year) {
		return Jdk8Methods.floorMod(14 + 11 * year, 30) < 11;
	}

	public static int getYearLength(int year) {
		return isLeapYear(year) ? 355 : 354;
	}

	/**
	 * An adjusted year returns its stored array. Callers index it by month - 1 up to 11, so an
	 * adjusted array needs twelve entries.
	 */
	static int[] monthLengths(int year) {
		int[] adjusted = ADJUSTED_MONTH_LENGTHS.get(year);
		if (adjusted != null) {
			return adjusted;
		}
		return isLeapYear(year) ? DEFAULT_LEAP_MONTH_LENGTHS : DEFAULT_MONTH_LENGTHS;
	}

	/** Epoch day (without offset) of 1 Muharram of {@code year}. */
	static long yearStart(long year) {
		// Counts 354 days per earlier year plus floorDiv(3 + 11·year, 30) extra days. Year 1 adds
		// 0 and starts at the epoch. Year 3 adds 1, for leap year 2, and starts at epoch + 709.
		return HIJRAH_EPOCH_DAY + 354L * (year - 1) + Jdk8Methods.floorDiv(3 + 11 * year, 30);
	}

	@Override
	public Chronology getChronology() {
		return DefaultHijrahChronology.INSTANCE;
	}

	@Override
	public Era getEra() {
		return HijrahEra.AH;
	}

	/**
	 * One-based, so the first of Muharram is 1. It adds this year's earlier month lengths,
	 * adjusted ones included, to the day of month.
	 */
	public int getDayOfYear() {
		int[] lengths = monthLengths(prolepticYear);
		int days = dayOfMonth;
		for (int i = 0; i < monthOfYear - 1; i++) {
			days += lengths[i];
		}
		return days;
	}

	@Override
	public int lengthOfMonth() {
		return monthLengths(prolepticYear)[monthOfYear - 1];
	}

	@Override
	public int lengthOfYear() {
		return getYearLength(prolepticYear);
	}

	@Override
	public long toEpochDay() {
		// Undoes the epoch-day constructor: subtracting the offset here is what makes new
		// DefaultHijrahDate(d).toEpochDay() return d.
		return yearStart(prolepticYear) + getDayOfYear() - 1 - offset;
	}

	@Override
	public long getLong(TemporalField field) {
		if (field instanceof ChronoField) {
			switch ((ChronoField) field) {
				case DAY_OF_WEEK:
					// Epoch day 0 was a Thursday: (0 + 3) mod 7 + 1 = 4, which is ISO Thursday.
					return DayOfWeek.of(Jdk8Methods.floorMod(toEpochDay() + 3, 7) + 1).getValue();
				case ALIGNED_DAY_OF_WEEK_IN_MONTH:
					return ((dayOfMonth - 1) % 7) + 1;
				case ALIGNED_DAY_OF_WEEK_IN_YEAR:
					return ((getDayOfYear() - 1) % 7) + 1;
				case DAY_OF_MONTH:
					return dayOfMonth;
				case DAY_OF_YEAR:
					return getDayOfYear();
				case EPOCH_DAY:
					return toEpochDay();
				case ALIGNED_WEEK_OF_MONTH:
					return ((dayOfMonth - 1) / 7) + 1;
				case ALIGNED_WEEK_OF_YEAR:
					return ((getDayOfYear() - 1) / 7) + 1;
				case MONTH_OF_YEAR:
					return monthOfYear;
				case PROLEPTIC_MONTH:
					// Months counted from year 0, month 1. Year 1446 month 1 gives 17352;
					// plusMonths uses the same count.
					return prolepticYear * 12L + monthOfYear - 1;
				case YEAR_OF_ERA:
				case YEAR:
					return prolepticYear;
				case ERA:
					// Years from 1 on report era 1 and earlier years era 0, while getEra always
					// returns AH.
					return prolepticYear >= 1 ? 1 : 0;
				default:
					throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
			}
		}
		return field.getFrom(this);
	}

	@Override
	public ValueRange range(TemporalField field) {
		if (field instanceof ChronoField) {
			if (isSupported(field)) {
				switch ((ChronoField) field) {
					case DAY_OF_MONTH:
						return ValueRange.of(1, lengthOfMonth());
					case DAY_OF_YEAR:
						return ValueRange.of(1, lengthOfYear());
					case ALIGNED_WEEK_OF_MONTH:
						// No month exceeds 30 days, and (30 - 1) / 7 + 1 = 5.
						return ValueRange.of(1, 5);
					default:
						return getChronology().range((ChronoField) field);
				}
			}
			throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
		}
		return field.rangeRefinedBy(this);
	}

	@Override
	public DefaultHijrahDate with(TemporalField field, long newValue) {
		if (field instanceof ChronoField) {
			ChronoField f = (ChronoField) field;
			// Uses ChronoField's own bounds, so for example DAY_OF_MONTH 30 passes here and is
			// clamped to the Hijri month below.
			f.checkValidValue(newValue);
			int value = (int) newValue;
			switch (f) {
				case DAY_OF_WEEK:
				case ALIGNED_DAY_OF_WEEK_IN_MONTH:
				case ALIGNED_DAY_OF_WEEK_IN_YEAR:
				case DAY_OF_YEAR:
					// Day-based fields move by the difference in days, so setting DAY_OF_YEAR to 1
					// on day 46 goes back 45 days through plusDays.
					return plusDays(newValue - getLong(f));
				case ALIGNED_WEEK_OF_MONTH:
				case ALIGNED_WEEK_OF_YEAR:
					return plusDays((newValue - getLong(f)) * 7);
				case DAY_OF_MONTH:
					return resolvePreviousValid(prolepticYear, monthOfYear, value);
				case EPOCH_DAY:
					return new DefaultHijrahDate(newValue);
				case MONTH_OF_YEAR:
					return resolvePreviousValid(prolepticYear, value, dayOfMonth);
				case PROLEPTIC_MONTH:
					return plusMonths(newValue - getLong(ChronoField.PROLEPTIC_MONTH));
				case YEAR_OF_ERA:
				case YEAR:
					return resolvePreviousValid(value, monthOfYear, dayOfMonth);
				case ERA:
					// Mirrors the year around 1 - y, so year 1446 becomes -1445, and the same call
					// on -1445 gives 1446 back.
					return resolvePreviousValid(1 - prolepticYear, monthOfYear, dayOfMonth);
				default:
					throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
			}
		}
		return field.adjustInto(this, newValue);
	}

	/** Keeps the day within the month, so day 30 moved into a 29-day month becomes day 29. */
	private DefaultHijrahDate resolvePreviousValid(int year, int month, int day) {
		return new DefaultHijrahDate(year, month, Math.min(day, monthLengths(year)[month - 1]));
	}

	@Override
	DefaultHijrahDate plusYears(long years) {
		if (years == 0) {
			return this;
		}
		// safeAdd and safeToInt throw ArithmeticException when the year leaves the long or int
		// range. Otherwise the day is clamped to the target month.
		return resolvePreviousValid(Jdk8Methods.safeToInt(Jdk8Methods.safeAdd(prolepticYear, years)), monthOfYear, dayOfMonth);
	}

	@Override
	DefaultHijrahDate plusMonths(long months) {
		if (months == 0) {
			return this;
		}
		// Example: year 1445 month 12 plus one month gives 1445 × 12 + 11 + 1 = 17352, which is
		// year 1446, month 1. floorDiv and floorMod keep negative counts correct.
		long monthCount = prolepticYear * 12L + (monthOfYear - 1) + months;
		int year = Jdk8Methods.safeToInt(Jdk8Methods.floorDiv(monthCount, 12));
		int month = Jdk8Methods.floorMod(monthCount, 12) + 1;
		return resolvePreviousValid(year, month, dayOfMonth);
	}

	@Override
	DefaultHijrahDate plusDays(long days) {
		if (days == 0) {
			return this;
		}
		// Goes through the epoch day, so the offset cancels and the adjusted month lengths of
		// every year crossed are honoured.
		return new DefaultHijrahDate(toEpochDay() + days);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof DefaultHijrahDate) {
			DefaultHijrahDate other = (DefaultHijrahDate) obj;
			// Only the stored fields count, so two dates built under different offsets are equal
			// when their year, month and day match.
			return prolepticYear == other.prolepticYear && monthOfYear == other.monthOfYear && dayOfMonth == other.dayOfMonth;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Packs the day into bits 0–5 and the month from bit 6, with the year shifted past both,
		// then mixes in the chronology id's hash.
		return getChronology().getId().hashCode() ^ ((prolepticYear << 11) + (monthOfYear << 6) + dayOfMonth);
	}
}
