/*
 * Carries a byte array across Android parceling: writeToParcel writes the bytes to the Parcel
 * taken back out of a Toolbar$3 holder, and CREATOR rebuilds instances.
 */
package com.arkivanov.essenty.statekeeper;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.Toolbar$3;

import com.google.android.exoplayer2.Format$1;

import kotlin.ExceptionsKt;

public final class StateKeeper$ParcelableData implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name when it reads an instance back from a
     * Parcel.
     */
    public static final Parcelable.Creator<StateKeeper$ParcelableData> CREATOR = new Format$1(23);
    public final byte[] bytes;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        ExceptionsKt.checkNotNullParameter(out, "out");
        Toolbar$3 holder = new Toolbar$3(out);
        byte[] bytes = this.bytes;
        ExceptionsKt.checkNotNullParameter(bytes, "<this>");
        ((Parcel) holder.this$0).writeByteArray(bytes);
    }

    public StateKeeper$ParcelableData(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
