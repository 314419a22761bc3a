/*
 * Holds one day cell's date, display texts and flags, and turns them into a Parcel one field at a
 * time. The CREATOR reads them back in the same order, so writeToParcel and createFromParcel must
 * change together.
 */
package org.evbelix.salaat.ui.main.monthlytimes.calendar

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.LocalDate

data class DayItemModel constructor(val date: LocalDate,
                                    val isVisible: Boolean,
                                    val mainDay: String,
                                    val secondaryDay: String,
                                    val isToday: Boolean,
                                    val isSelected: Boolean) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // LocalDate goes in as a Serializable and comes back with a cast in createFromParcel.
        dest.writeSerializable(date)
        // Booleans are stored as 1 or 0 and read back as "not zero".
        dest.writeInt(if (isVisible) 1 else 0)
        dest.writeString(mainDay)
        dest.writeString(secondaryDay)
        dest.writeInt(if (isToday) 1 else 0)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no flags are reported.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DayItemModel> {
        override fun createFromParcel(parcel: Parcel): DayItemModel {
            // Reads must keep the write order: date, isVisible, mainDay, secondaryDay, isToday,
            // isSelected.
            return DayItemModel(parcel.readSerializable() as LocalDate,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<DayItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
