/*
 * Parcelable wrapper that lets a list of read times be saved to and restored from an Android
 * Parcel. writeToParcel flattens the list as a count followed by one int per element, and CREATOR
 * has to read the data back in that same order.
 */
package org.evbelix.salaat.ui.main.text.dhikr.reader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import kotlin.ExceptionsKt;

import org.evbelix.salaat.utils.BooleanParcelable$Creator;

public final class ReadTimesHolder implements Parcelable {
    public static final Parcelable.Creator<ReadTimesHolder> CREATOR = new BooleanParcelable$Creator(11);
    public final List readTimes;

    public ReadTimesHolder(List readTimes) {
        ExceptionsKt.checkNotNullParameter(readTimes, "readTimes");
        this.readTimes = readTimes;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadTimesHolder)) {
            return false;
        }
        if (!ExceptionsKt.areEqual(this.readTimes, ((ReadTimesHolder) obj).readTimes)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.readTimes.hashCode();
    }

    public final String toString() {
        return "ReadTimesHolder(readTimes=" + this.readTimes + ")";
    }

    public final void writeToParcel(Parcel parcel, int i) {
        ExceptionsKt.checkNotNullParameter(parcel, "out");
        List<Number> list = this.readTimes;
        // The size is written first so the reader knows how many ints follow; for example, a list
        // holding 3 and 7 is written as 2, 3, 7.
        parcel.writeInt(list.size());
        for (Number number : list) {
            // Each element is treated as a Number and written with intValue, so any fractional
            // part is dropped.
            parcel.writeInt(number.intValue());
        }
    }
}
