/*
 * Rebuilds an AndroidParcelableContainer from a Parcel by reading back its one Bundle, and
 * allocates typed arrays of the container for Android's Parcelable machinery.
 */
package com.arkivanov.essenty.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.ExceptionsKt;

public final class AndroidParcelableContainer$CREATOR implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ExceptionsKt.checkNotNullParameter(parcel, "parcel");
        return new AndroidParcelableContainer(parcel.readBundle());
    }

    @Override
    public final Object[] newArray(int size) {
        return new AndroidParcelableContainer[size];
    }
}
