/*
 * Builds the navigation action from the adhkar list into the reading graph. The action carries a
 * required remembrance type and an optional dhikr. The companion factory returns an
 * ActionAdhkarFragmentToDhikrNavGraph, whose arguments getter packs both values into a Bundle
 * under the keys "remembranceType" and "dhikrToRead". AdhkarReadingFragmentArgs.fromBundle reads
 * those same keys back, so renaming a key here breaks that reader. Equality and hashing cover both
 * values, so two actions with equal arguments compare equal.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import org.evbelix.salaat.R
import org.evbelix.salaat.data.text.adhkar.Dhikr
import org.evbelix.salaat.data.text.adhkar.RemembranceType

class AdhkarFragmentDirections {

    companion object {
        fun actionAdhkarFragmentToDhikrNavGraph(remembranceType: RemembranceType, dhikrToRead: Dhikr?): NavDirections =
            ActionAdhkarFragmentToDhikrNavGraph(remembranceType, dhikrToRead)
    }

    class ActionAdhkarFragmentToDhikrNavGraph(val remembranceType : RemembranceType, val dhikrToRead : Dhikr?) : NavDirections {

        /**
         * NavController looks up the action by this resource id to find the destination.
         */
        override val actionId: Int = R.id.action_adhkarFragment_to_dhikr_nav_graph

        override val arguments: Bundle
            get() {
                // Each read of arguments builds a fresh Bundle, so callers never share one
                // instance.
                val result = Bundle()
                // The branch is chosen by the declared class RemembranceType, not by the runtime
                // value, and Parcelable is tried before Serializable. If RemembranceType is
                // neither, this getter throws and navigation fails.
                if (Parcelable::class.java.isAssignableFrom(RemembranceType::class.java)) {
                    result.putParcelable("remembranceType", this.remembranceType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(RemembranceType::class.java)) {
                    result.putSerializable("remembranceType", this.remembranceType as Serializable)
                } else {
                    throw UnsupportedOperationException(RemembranceType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Unlike remembranceType, this value has no throwing branch. If Dhikr is neither
                // Parcelable nor Serializable, the key is simply left out and the reader then sees
                // null. A null dhikr is still written under the key as a null value.
                if (Parcelable::class.java.isAssignableFrom(Dhikr::class.java)) {
                    result.putParcelable("dhikrToRead", this.dhikrToRead as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Dhikr::class.java)) {
                    result.putSerializable("dhikrToRead", this.dhikrToRead as Serializable?)
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ActionAdhkarFragmentToDhikrNavGraph

            if (remembranceType != other.remembranceType) return false
            if (dhikrToRead != other.dhikrToRead) return false

            return true
        }

        override fun hashCode(): Int {
            var result = remembranceType.hashCode()
            // With a null dhikr, the hash is 31 times the type's hash, for example 31 * 7 = 217.
            result = 31 * result + (dhikrToRead?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionAdhkarFragmentToDhikrNavGraph(remembranceType=$remembranceType, dhikrToRead=$dhikrToRead)"
        }
    }
}
