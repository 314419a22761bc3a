/*
 * Holds one Parcelable either as a live value or as a Bundle read from a parcel. writeToParcel
 * always writes a Bundle, and consume unpacks it once, using the class the caller names.
 */
package com.arkivanov.essenty.parcelable;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.BundleKt;

import io.ktor.http.URLBuilderKt;

import kotlin.ExceptionsKt;
import kotlin.Pair;
import kotlin.reflect.KClass;

public final class AndroidParcelableContainer implements ParcelableContainer {
    public static final AndroidParcelableContainer$CREATOR CREATOR = new AndroidParcelableContainer$CREATOR();
    public Parcelable value;
    public Bundle bundle;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        ExceptionsKt.checkNotNullParameter(dest, "dest");
        Parcelable value = this.value;
        // A live value is wrapped under "key", the key consume reads back; otherwise the stored
        // bundle passes through unchanged.
        dest.writeBundle(value != null ? BundleKt.bundleOf(new Pair("key", value)) : bundle);

    }

    public AndroidParcelableContainer(Bundle bundle) {
        this.bundle = bundle;
    }

    public final Parcelable consume(KClass clazz) {
        ExceptionsKt.checkNotNullParameter(clazz, "clazz");
        Parcelable value = this.value;
        if (value == null) {
            Bundle bundle = this.bundle;
            if (bundle != null) {
                // getParcelable needs the requested class's loader to rebuild an app-defined type.
                bundle.setClassLoader(URLBuilderKt.getJavaClass(clazz).getClassLoader());
                value = bundle.getParcelable("key");
            } else {
                value = null;
            }

        }
        // Clearing both fields makes consume one-shot: a second call returns null.
        this.value = null;
        this.bundle = null;
        return value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
