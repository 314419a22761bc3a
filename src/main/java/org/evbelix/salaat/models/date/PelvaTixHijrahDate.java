/*
 * Date contract with year, month, day and weekday, whole-day and whole-month arithmetic, a
 * month-length query, and conversion to kotlinx LocalDate.
 */
package org.evbelix.salaat.models.date;

import kotlinx.datetime.DayOfWeek;
import kotlinx.datetime.LocalDate;

public interface PelvaTixHijrahDate extends Comparable {
    String basicFormat();

    int compareTo(PelvaTixHijrahDate other);

    int getDay();

    DayOfWeek getDayOfWeek();

    int getMonthLength();

    int getMonthNumber();

    int getYear();

    PelvaTixHijrahDate plusDays(int days);

    PelvaTixHijrahDate plusMonths(int months);

    LocalDate toLocalDate();
}
