/*
 * Reads the Adhan selection screen's navigation argument, a required non-null PrayerId, out of a
 * Bundle and throws when it is missing, null or of an unsupported type.
 */
package org.evbelix.salaat.ui.settings.prayeralerts.adhanselection

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import org.evbelix.salaat.models.prayertimes.PrayerId

data class AdhanSelectionFragmentArgs(
  val prayerId: PrayerId
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AdhanSelectionFragmentArgs {
      // The bundle needs this class loader to unmarshal a Parcelable or Serializable PrayerId.
      bundle.classLoader = AdhanSelectionFragmentArgs::class.java.classLoader
      val __prayerId : PrayerId?
      if (bundle.containsKey("prayerId")) {
        // This check depends only on the PrayerId type, so it gives the same answer on every call.
        if (Parcelable::class.java.isAssignableFrom(PrayerId::class.java) ||
            Serializable::class.java.isAssignableFrom(PrayerId::class.java)) {
          __prayerId = bundle.get("prayerId") as PrayerId?
        } else {
          throw
              UnsupportedOperationException(PrayerId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected just like a missing key.
        if (__prayerId == null) {
          throw IllegalArgumentException("Argument \"prayerId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"prayerId\" is missing and does not have an android:defaultValue")
      }
      return AdhanSelectionFragmentArgs(__prayerId)
    }
  }
}
