/*
 * Rebuilds the reading screen's arguments from a Bundle and can write them back. fromBundle
 * requires "remembranceType" to be present and non-null, and throws IllegalArgumentException
 * otherwise. "dhikrToRead" falls back to null when the key is absent. toBundle reuses the action's
 * arguments getter, so both directions share the same keys and type checks.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import org.evbelix.salaat.data.text.adhkar.Dhikr
import org.evbelix.salaat.data.text.adhkar.RemembranceType

class AdhkarReadingFragmentArgs(val remembranceType : RemembranceType, val dhikrToRead : Dhikr?) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle : Bundle) : AdhkarReadingFragmentArgs {
            // The class loader is set before any reads so that app-defined Parcelable or
            // Serializable values can be unmarshalled from the bundle.
            bundle.classLoader = AdhkarReadingFragmentArgs::class.java.classLoader
            val __remembranceType : RemembranceType?
            if (bundle.containsKey("remembranceType")) {
                if (Parcelable::class.java.isAssignableFrom(RemembranceType::class.java) ||
                        Serializable::class.java.isAssignableFrom(RemembranceType::class.java)) {
                    // The Kotlin cast throws ClassCastException if the key holds a non-null value
                    // of another type.
                    __remembranceType = bundle.get("remembranceType") as RemembranceType?
                } else {
                    throw UnsupportedOperationException(RemembranceType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key,
                // and each case gets its own message.
                if (__remembranceType == null) {
                    throw IllegalArgumentException("Argument \"remembranceType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"remembranceType\" is missing and does not have an android:defaultValue")
            }
            val __dhikrToRead : Dhikr?
            if (bundle.containsKey("dhikrToRead")) {
                if (Parcelable::class.java.isAssignableFrom(Dhikr::class.java) ||
                        Serializable::class.java.isAssignableFrom(Dhikr::class.java)) {
                    // A stored null passes this cast and yields a null dhikr, the same as an
                    // absent key.
                    __dhikrToRead = bundle.get("dhikrToRead") as Dhikr?
                } else {
                    throw UnsupportedOperationException(Dhikr::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key is not an error for this argument, because the dhikr is nullable.
                __dhikrToRead = null
            }
            return AdhkarReadingFragmentArgs(__remembranceType, __dhikrToRead)
        }
    }

    // The same keys and bundle writes as the action into the reading graph, which fromBundle
    // reads back.
    fun toBundle(): Bundle = AdhkarFragmentDirections.ActionAdhkarFragmentToDhikrNavGraph(remembranceType, dhikrToRead).arguments

    /**
     * Two argument sets are equal when both the type and the dhikr match by their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as AdhkarReadingFragmentArgs

        if (remembranceType != other.remembranceType) return false
        if (dhikrToRead != other.dhikrToRead) return false

        return true
    }

    override fun hashCode(): Int {
        var result = remembranceType.hashCode()
        result = 31 * result + (dhikrToRead?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdhkarReadingFragmentArgs(remembranceType=$remembranceType, dhikrToRead=$dhikrToRead)"
    }
}
