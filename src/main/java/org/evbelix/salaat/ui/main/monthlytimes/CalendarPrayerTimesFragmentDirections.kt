/*
 * Builds the navigation action from the calendar screen to the monthly prayer-times screen,
 * carrying one MonthItemModel. The companion factory wraps the model in a private NavDirections
 * record, whose arguments getter packs it into a new Bundle under "month_data" on every read.
 */
package org.evbelix.salaat.ui.main.monthlytimes

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import org.evbelix.salaat.R
import org.evbelix.salaat.ui.main.monthlytimes.calendar.MonthItemModel

class CalendarPrayerTimesFragmentDirections private constructor() {
  private data class ActionCalendarPrayerTimesFragmentToMonthlyPrayerTimesFragment(
    public val monthData: MonthItemModel
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_calendarPrayerTimesFragment_to_monthlyPrayerTimesFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a type implementing both is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(MonthItemModel::class.java)) {
          result.putParcelable("month_data", this.monthData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MonthItemModel::class.java)) {
          result.putSerializable("month_data", this.monthData as Serializable)
        } else {
          // Reached only if MonthItemModel implements neither interface; it throws when arguments
          // is read, not when the action is created.
          throw UnsupportedOperationException(MonthItemModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {

    public fun actionCalendarPrayerTimesFragmentToMonthlyPrayerTimesFragment(monthData:
        MonthItemModel): NavDirections =
        ActionCalendarPrayerTimesFragmentToMonthlyPrayerTimesFragment(monthData)
  }
}
