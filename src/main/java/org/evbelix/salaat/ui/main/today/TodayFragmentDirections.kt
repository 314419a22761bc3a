/*
 * Builds the navigation actions that leave the today screen: each action class pairs a navigation
 * action ID with the arguments it carries, and the companion functions construct them. The
 * arguments Bundle is rebuilt on every read, and each value is stored as Parcelable or
 * Serializable according to its declared class.
 */
package org.evbelix.salaat.ui.main.today

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import java.io.Serializable

import org.evbelix.salaat.R
import org.evbelix.salaat.data.text.adhkar.Dhikr
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.ui.main.text.hadith.ParcelableHadith

class TodayFragmentDirections private constructor() {
  public data class ActionTodayToDhikrNavGraph(
    public val remembranceType: RemembranceType,
    public val dhikrToRead: Dhikr?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_today_to_dhikr_nav_graph

    /**
     * A new Bundle is built on every access. remembranceType is required, so if its class is
     * neither Parcelable nor Serializable, this getter throws instead of leaving the argument out.
     */
    public override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(RemembranceType::class.java)) {
        result.putParcelable("remembranceType", this.remembranceType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(RemembranceType::class.java)) {
        result.putSerializable("remembranceType", this.remembranceType as Serializable)
      } else {
        throw UnsupportedOperationException(RemembranceType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // dhikrToRead may be null. A null value is still written under its key, so the destination
      // reads null for it rather than finding no entry.
      if (Parcelable::class.java.isAssignableFrom(Dhikr::class.java)) {
        result.putParcelable("dhikrToRead", this.dhikrToRead as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Dhikr::class.java)) {
        result.putSerializable("dhikrToRead", this.dhikrToRead as Serializable?)
      }
      return result
    }
  }

  public data class ActionTodayToHadithNavGraph(
    public val hadith: ParcelableHadith?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_today_to_hadith_nav_graph

    public override val arguments: Bundle get() {
      val result = Bundle()
      // hadith is already typed as ParcelableHadith, so the Parcelable branch stores it without a
      // cast, and a null hadith is written as null.
      if (Parcelable::class.java.isAssignableFrom(ParcelableHadith::class.java)) {
        result.putParcelable("hadith", this.hadith)
      } else if (Serializable::class.java.isAssignableFrom(ParcelableHadith::class.java)) {
        result.putSerializable("hadith", this.hadith as Serializable?)
      } else {
        throw UnsupportedOperationException(ParcelableHadith::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * Callers get these actions as plain NavDirections. Because the classes are data classes, two
   * actions with equal argument values compare equal.
   */
  public companion object {
    public fun actionTodayToDhikrNavGraph(remembranceType: RemembranceType,
        dhikrToRead: Dhikr?): NavDirections =
        ActionTodayToDhikrNavGraph(remembranceType, dhikrToRead)

    public fun actionTodayToHadithNavGraph(hadith: ParcelableHadith?): NavDirections =
        ActionTodayToHadithNavGraph(hadith)
  }
}
