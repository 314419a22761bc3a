/*
 * Rebuilds the monthly view's arguments from a Bundle, requiring a non-null MonthItemModel under
 * the "month_data" key.
 */
package org.evbelix.salaat.ui.main.monthlytimes.monthview

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

import org.evbelix.salaat.ui.main.monthlytimes.calendar.MonthItemModel

data class MonthlyPrayerTimesFragmentArgs(
    val monthData: MonthItemModel
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MonthlyPrayerTimesFragmentArgs {
            // Set before reading so MonthItemModel classes can be resolved when the stored value
            // is unparcelled.
            bundle.classLoader = MonthlyPrayerTimesFragmentArgs::class.java.classLoader
            val __monthData : MonthItemModel?
            if (bundle.containsKey("month_data")) {
                // This check depends only on the type, so it gives the same answer on every call;
                // a stored value of another type fails the cast instead.
                if (Parcelable::class.java.isAssignableFrom(MonthItemModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(MonthItemModel::class.java)) {
                    __monthData = bundle.get("month_data") as MonthItemModel?
                } else {
                    throw UnsupportedOperationException(MonthItemModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected just like a missing key below, so a built
                // args object always carries month data.
                if (__monthData == null) {
                    throw IllegalArgumentException("Argument \"month_data\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"month_data\" is missing and does not have an android:defaultValue")
            }
            return MonthlyPrayerTimesFragmentArgs(__monthData)
        }
    }
}
