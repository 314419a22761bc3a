/*
 * Carries a hadith's text, reference and optional translation fields through a Parcel as four
 * strings, written and read back in the same order.
 */
package org.evbelix.salaat.ui.main.text.hadith

import android.os.Parcel
import android.os.Parcelable

class ParcelableHadith(
    val text: String,
    val reference: String,
    val translation: String?,
    val translatedReference: String?
) : Parcelable {

    override fun describeContents() = 0

     /**
      * This order must match createFromParcel, or values would land in the wrong properties.
      */
     override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(reference)
        parcel.writeString(translation)
        parcel.writeString(translatedReference)
    }

    companion object CREATOR : Parcelable.Creator<ParcelableHadith> {
        /**
         * The first two strings are asserted non-null, so a parcel holding null there throws while
         * being read.
         */
        override fun createFromParcel(parcel: Parcel) = ParcelableHadith(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()
        )
        override fun newArray(size: Int) = arrayOfNulls<ParcelableHadith>(size)
    }
}
