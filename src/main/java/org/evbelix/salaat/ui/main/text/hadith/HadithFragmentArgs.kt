/*
 * Holds the optional hadith navigation argument and rebuilds it from a Bundle: a missing "hadith"
 * key gives null, and a present one is read and cast.
 */
package org.evbelix.salaat.ui.main.text.hadith

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class HadithFragmentArgs(
    val hadith: ParcelableHadith? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HadithFragmentArgs {
            // Setting the class loader lets a parcelled ParcelableHadith be unmarshalled from the
            // bundle.
            bundle.classLoader = HadithFragmentArgs::class.java.classLoader
            val __hadith: ParcelableHadith? = when {
                bundle.containsKey("hadith") -> {
                    // The check is on the class, not the stored value, and a key present with a
                    // null value yields a null hadith.
                    if (Parcelable::class.java.isAssignableFrom(ParcelableHadith::class.java) ||
                        Serializable::class.java.isAssignableFrom(ParcelableHadith::class.java)
                    ) {
                        bundle.get("hadith") as ParcelableHadith?
                    } else {
                        throw UnsupportedOperationException(ParcelableHadith::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                }
                else -> null
            }
            return HadithFragmentArgs(__hadith)
        }
    }
}
