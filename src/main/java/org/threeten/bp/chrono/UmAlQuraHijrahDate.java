/*
 * Stores a Hijrah date as year, month and day, and converts it to and from epoch days through the
 * chronology's month-start table shifted by the static offset: the epoch-day constructor adds
 * offset before searching the table, and toEpochDay subtracts it again. Month, year and most field
 * changes go through resolvePreviousValid, which clamps the day to the target month's length.
 * Day-based changes go through plusDays and the epoch-day constructor. Instances are immutable and
 * serialize through Ser with type 3, while direct deserialization is refused.
 */
package org.threeten.bp.chrono;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.util.Arrays;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.Period;
import org.threeten.bp.jdk8.Jdk8Methods;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalAdjuster;
import org.threeten.bp.temporal.TemporalAmount;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalUnit;
import org.threeten.bp.temporal.UnsupportedTemporalTypeException;
import org.threeten.bp.temporal.ValueRange;

@SuppressWarnings("serial")
public final class UmAlQuraHijrahDate extends PelvaTixHijrahDate {

	/**
	 * Shared by every instance; shifts epoch days into table terms. As a static int it starts at
	 * 0, and changing it moves the epoch-day mapping of every date.
	 */
	public static int offset;

	public final transient UmAlQuraHijrahChronology chrono;
	public final transient int dayOfMonth;
	public final transient int monthOfYear;
	public final transient int prolepticYear;

	public UmAlQuraHijrahDate(UmAlQuraHijrahChronology chrono, long epochDay) {
		int adjustedEpochDay = (int) epochDay + offset;
		// The upper bound is exclusive because maxEpochDay is the sentinel, so every accepted day
		// has a following month start.
		if (adjustedEpochDay < chrono.minEpochDay || adjustedEpochDay >= chrono.maxEpochDay) {
			throw new DateTimeException("Hijrah date out of range");
		}
		// A miss returns -(insertion point) - 1, and insertion point - 1 is the month containing
		// the day. With starts {100, 130, 159} and day 140 the search returns -3, giving index 1
		// and day 11 of that month.
		int epochMonth = Arrays.binarySearch(chrono.hijrahEpochMonthStartDays, adjustedEpochDay);
		if (epochMonth < 0) {
			epochMonth = -epochMonth - 2;
		}
		// Table index plus start month is the proleptic month, split here into year and zero-based
		// month.
		int year = (chrono.hijrahStartEpochMonth + epochMonth) / 12;
		int month = (chrono.hijrahStartEpochMonth + epochMonth) % 12;
		int dom = adjustedEpochDay - chrono.hijrahEpochMonthStartDays[epochMonth];
		this.chrono = chrono;
		this.prolepticYear = year;
		this.monthOfYear = month + 1; // 0..11 + 1
		this.dayOfMonth = dom + 1; // 0..{29,30} + 1
	}

	public UmAlQuraHijrahDate(UmAlQuraHijrahChronology chrono, int prolepticYear, int month, int dayOfMonth) {
		// validates the date
		chrono.getEpochDay(prolepticYear, month, dayOfMonth);
		this.chrono = chrono;
		this.prolepticYear = prolepticYear;
		this.monthOfYear = month;
		this.dayOfMonth = dayOfMonth;
	}

	public static UmAlQuraHijrahDate of(int prolepticYear, int month, int dayOfMonth) {
		return new UmAlQuraHijrahDate(UmAlQuraHijrahChronology.INSTANCE, prolepticYear, month, dayOfMonth);
	}

	public static UmAlQuraHijrahDate from(TemporalAccessor temporal) {
		return (UmAlQuraHijrahDate) UmAlQuraHijrahChronology.INSTANCE.date(temporal);
	}

	private void readObject(ObjectInputStream s) throws InvalidObjectException {
		throw new InvalidObjectException("Deserialization via serialization delegate");
	}

	private Object writeReplace() {
		// The serialized form is a Ser carrying type byte 3 and this date.
		return new Ser((byte) 3, this);
	}

	@Override
	public ChronoLocalDateTime<UmAlQuraHijrahDate> atTime(LocalTime localTime) {
		return ChronoLocalDateTimeImpl.of(this, localTime);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof UmAlQuraHijrahDate) {
			UmAlQuraHijrahDate otherDate = (UmAlQuraHijrahDate) obj;
			// Dates are equal only when their chronologies also match.
			return prolepticYear == otherDate.prolepticYear && monthOfYear == otherDate.monthOfYear && dayOfMonth == otherDate.dayOfMonth && getChronology().equals(otherDate.getChronology());
		}
		return false;
	}

	@Override
	public Chronology getChronology() {
		return chrono;
	}

	public int getDayOfYear() {
		// Month start minus year start plus day: a year starting at 1000, a month starting at 1059
		// and day 5 give 64.
		return chrono.hijrahEpochMonthStartDays[(prolepticYear * 12 - (chrono.hijrahStartEpochMonth) + (monthOfYear - 1))] - chrono.hijrahEpochMonthStartDays[(prolepticYear * 12 - (chrono.hijrahStartEpochMonth))] + dayOfMonth;
	}

	@Override
	public Era getEra() {
		return HijrahEra.AH;
	}

	@Override
	public long getLong(TemporalField field) {
		if (field instanceof ChronoField) {
			ChronoField f = (ChronoField) field;
			switch (f) {
				case DAY_OF_WEEK:
					// epoch day 0 is a Thursday
					return DayOfWeek.of(Jdk8Methods.floorMod(toEpochDay() + 3, 7) + 1).getValue();
				case ALIGNED_DAY_OF_WEEK_IN_MONTH:
					// Day 15 gives (14 % 7) + 1 = 1, and its aligned week is 14 / 7 + 1 = 3.
					return ((dayOfMonth - 1) % 7) + 1;
				case ALIGNED_DAY_OF_WEEK_IN_YEAR:
					return ((getDayOfYear() - 1) % 7) + 1;
				case DAY_OF_MONTH:
					return this.dayOfMonth;
				case DAY_OF_YEAR:
					return this.getDayOfYear();
				case EPOCH_DAY:
					return this.toEpochDay();
				case ALIGNED_WEEK_OF_MONTH:
					return ((dayOfMonth - 1) / 7) + 1;
				case ALIGNED_WEEK_OF_YEAR:
					return ((getDayOfYear() - 1) / 7) + 1;
				case MONTH_OF_YEAR:
					return monthOfYear;
				case PROLEPTIC_MONTH:
					// Year * 12 + month - 1, the same month count that plusMonths works on.
					return prolepticYear * 12L + monthOfYear - 1;
				case YEAR_OF_ERA:
				case YEAR:
					return this.prolepticYear;
				case ERA:
					return prolepticYear <= 1 ? 0 : 1;
			}
			throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
		}
		// Fields outside ChronoField compute their own value from this date.
		return field.getFrom(this);
	}

	@Override
	public int hashCode() {
		return getChronology().getId().hashCode() ^ (prolepticYear & 0xFFFFF800)
				^ ((prolepticYear << 11) + (monthOfYear << 6) + (dayOfMonth));
	}

	@Override
	public int lengthOfMonth() {
		return chrono.getMonthLength(prolepticYear, monthOfYear);
	}

	@Override
	public UmAlQuraHijrahDate plusDays(long epochDay) {
		return new UmAlQuraHijrahDate(chrono, toEpochDay() + epochDay);
	}

	@Override
	public UmAlQuraHijrahDate plusMonths(long months) {
		if (months == 0) {
			return this;
		}
		// floorDiv and floorMod keep negative totals correct: year 1000 month 11 plus 3 months
		// gives 12013, which is year 1001 month 2.
		long monthCount = prolepticYear * 12L + (monthOfYear - 1);
		long calcMonths = monthCount + months;
		long newYear = Jdk8Methods.floorDiv(calcMonths, 12L);
		int newMonth = (int) Jdk8Methods.floorMod(calcMonths, 12) + 1;
		// Same year bounds as the chronology's YEAR range.
		if ((newYear < (chrono.hijrahStartEpochMonth + 0) / 12 || (newYear > (chrono.hijrahStartEpochMonth + chrono.hijrahEpochMonthStartDays.length - 1) / 12 - 1))) {
			throw new DateTimeException("Invalid Hijrah year: " + newYear);
		}
		// The day is clamped to the new month's length, so 30 becomes 29 in a 29-day month.
		return resolvePreviousValid((int) newYear, newMonth, dayOfMonth);
	}

	@Override
	public ChronoDateImpl<PelvaTixHijrahDate> plusYears(long years) {
		if (years == 0) {
			return this;
		}
		// addExact throws ArithmeticException when the year overflows int.
		return resolvePreviousValid(Math.addExact(prolepticYear, (int) years), monthOfYear, dayOfMonth);
	}

	@Override
	public ValueRange range(TemporalField field) {
		if (field instanceof ChronoField) {
			if (isSupported(field)) {
				ChronoField f = (ChronoField) field;
				switch (f) {
					case DAY_OF_MONTH:
						return ValueRange.of(1, lengthOfMonth());
					case DAY_OF_YEAR:
						// This year's length from the table: start of the next year minus start of
						// this one.
						return ValueRange.of(1, chrono.hijrahEpochMonthStartDays[prolepticYear * 12 - (chrono.hijrahStartEpochMonth) + 12] - chrono.hijrahEpochMonthStartDays[prolepticYear * 12 - (chrono.hijrahStartEpochMonth)]);
					case ALIGNED_WEEK_OF_MONTH:
						return ValueRange.of(1, 5);
				}
				// Remaining fields use the chronology-wide ranges.
				return chrono.range(f);
			}
			throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
		}
		return field.rangeRefinedBy(this);
	}

	public UmAlQuraHijrahDate resolvePreviousValid(int prolepticYear, int month, int day) {
		// Also throws if the year and month fall outside the table.
		int monthDays = chrono.getMonthLength(prolepticYear, month);
		if (day > monthDays) {
			day = monthDays;
		}
		return new UmAlQuraHijrahDate(chrono, prolepticYear, month, day);
	}

	@Override
	public long toEpochDay() {
		long gregorianEpochDay = chrono.getEpochDay(prolepticYear, monthOfYear, dayOfMonth) ;
		// Inverse of the epoch-day constructor's + offset.
		long count = gregorianEpochDay - offset;
		return count;
	}

	@Override
	public ChronoLocalDate with(TemporalAdjuster newDate) {
		return (UmAlQuraHijrahDate) super.with(newDate);
	}

	@Override
	public UmAlQuraHijrahDate with(TemporalField field, long newEpochDay) {
		if (field instanceof ChronoField) {
			ChronoField f = (ChronoField) field;
			// Values are first checked against chronology-wide ranges, so day 30 passes here even
			// in a 29-day month and is then clamped.
			chrono.range(f).checkValidValue(newEpochDay, f);
			int nvalue = (int) newEpochDay;
			switch (f) {
				case DAY_OF_WEEK:
					// Moves by the difference to the target weekday within the same
					// Monday-to-Sunday week: from Thursday (4) to Monday (1) is plusDays(-3).
					return plusDays(newEpochDay - DayOfWeek.of(Jdk8Methods.floorMod(toEpochDay() + 3, 7) + 1).getValue());
				case ALIGNED_DAY_OF_WEEK_IN_MONTH:
					return plusDays(newEpochDay - getLong(ChronoField.ALIGNED_DAY_OF_WEEK_IN_MONTH));
				case ALIGNED_DAY_OF_WEEK_IN_YEAR:
					return plusDays(newEpochDay - getLong(ChronoField.ALIGNED_DAY_OF_WEEK_IN_YEAR));
				case DAY_OF_MONTH:
					return resolvePreviousValid(prolepticYear, monthOfYear, (int) newEpochDay);
				case DAY_OF_YEAR:
					int yearStart = prolepticYear * 12 - chrono.hijrahStartEpochMonth;
					int yearLength = chrono.hijrahEpochMonthStartDays[yearStart + 12] - chrono.hijrahEpochMonthStartDays[yearStart];
					// The target is clamped to this year's length and then reached by moving days:
					// in a 354-day year, 355 becomes 354.
					return plusDays(Math.min(nvalue, yearLength) - getDayOfYear());
				case EPOCH_DAY:
					return new UmAlQuraHijrahDate(chrono, newEpochDay);
				case ALIGNED_WEEK_OF_MONTH:
					// Moves by whole weeks, keeping the aligned day of week.
					return plusDays((newEpochDay - getLong(ChronoField.ALIGNED_WEEK_OF_MONTH)) * 7);
				case ALIGNED_WEEK_OF_YEAR:
					return plusDays((newEpochDay - getLong(ChronoField.ALIGNED_WEEK_OF_YEAR)) * 7);
				case MONTH_OF_YEAR:
					return resolvePreviousValid(prolepticYear, nvalue, dayOfMonth);
				case PROLEPTIC_MONTH:
					// Shifts by the month difference so that plusMonths applies its range check
					// and day clamp.
					return plusMonths(newEpochDay - (prolepticYear * 12L + monthOfYear - 1));
				case YEAR_OF_ERA:
					return resolvePreviousValid(prolepticYear >= 1 ? nvalue : 1 - nvalue, monthOfYear, dayOfMonth);
				case YEAR:
					return resolvePreviousValid(nvalue, monthOfYear, dayOfMonth);
				case ERA:
					return resolvePreviousValid(1 - prolepticYear, monthOfYear, dayOfMonth);
			}
			throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
		}
		// Fields outside ChronoField apply themselves to this date.
		return field.adjustInto(this, newEpochDay);
	}

	@Override
	public PelvaTixHijrahDate plus(long amountToAdd, TemporalUnit unit) {
		// The cast is checked at runtime against the date the superclass returns.
		return (UmAlQuraHijrahDate) super.plus(amountToAdd, unit);
	}

	@Override
	public PelvaTixHijrahDate plus(TemporalAmount amountToAdd) {
		return (UmAlQuraHijrahDate) super.plus(amountToAdd);
	}

	@Override
	public PelvaTixHijrahDate minus(long amountToSubtract, TemporalUnit unit) {
		return (UmAlQuraHijrahDate) super.minus(amountToSubtract, unit);
	}
}
