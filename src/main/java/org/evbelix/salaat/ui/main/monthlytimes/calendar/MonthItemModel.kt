/*
 * Holds one month's day cells and its two header texts, and writes them to a Parcel.
 */
package org.evbelix.salaat.ui.main.monthlytimes.calendar

import android.os.Parcel
import android.os.Parcelable

data class MonthItemModel(val days: List<DayItemModel>, val primaryMonthText: String, val secondaryMonthText: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Mixes the texts and the days list. This matches the generated equals, which compares the
     * same three fields.
     */
    override fun hashCode(): Int {
        var result = primaryMonthText.hashCode()
        result = 31 * result + secondaryMonthText.hashCode()
        return 31 * result + days.hashCode()
    }

    override fun toString(): String {
        return "MonthItemModel(primaryMonthText=$primaryMonthText, secondaryMonthText=$secondaryMonthText, days=$days)"
    }

    /**
     * Order is primary text, secondary text, day count, then each day inline. createFromParcel
     * reads in exactly this sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(primaryMonthText)
        dest.writeString(secondaryMonthText)
        dest.writeInt(days.size)
        days.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<MonthItemModel> {
        override fun createFromParcel(parcel: Parcel): MonthItemModel {
            val primaryMonthText = parcel.readString()!!
            val secondaryMonthText = parcel.readString()!!
            val size = parcel.readInt()
            // Preallocated to the stored count. A count of zero gives an empty month.
            val days = ArrayList<DayItemModel>(size)
            repeat(size) {
                // Each call takes the next six values of one day from the shared parcel.
                days.add(DayItemModel.createFromParcel(parcel))
            }
            return MonthItemModel(days,
                    primaryMonthText,
                    secondaryMonthText)
        }

        override fun newArray(size: Int): Array<MonthItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
