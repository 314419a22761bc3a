/*
 * Describes one navigation action that carries a single PrayerId. actionId names the action, and
 * arguments builds a new Bundle on each read, storing prayerId under the key "prayerId". equals,
 * hashCode and toString depend only on prayerId, so two instances for the same prayer compare
 * equal.
 */
package org.evbelix.salaat.ui.settings.prayeralerts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import org.evbelix.salaat.R
import org.evbelix.salaat.models.prayertimes.PrayerId

public class ActionAdhanSettingsToAdhanSelectionFragment(
  public val prayerId: PrayerId,
) : NavDirections {
  public override val actionId: Int = R.id.action_adhanSettings_to_adhanSelectionFragment

  public override val arguments: Bundle
    @SuppressWarnings("CheckResult")
    get() {
      val result = Bundle()
      // Parcelable is tested first, so a type that implements both interfaces is stored with
      // putParcelable. Kotlin enums implement Serializable, so an enum PrayerId takes the second
      // branch.
      if (Parcelable::class.java.isAssignableFrom(PrayerId::class.java)) {
        result.putParcelable("prayerId", this.prayerId as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PrayerId::class.java)) {
        result.putSerializable("prayerId", this.prayerId as Serializable)
      } else {
        // This is thrown on every read of arguments, not at construction, when PrayerId implements
        // neither interface.
        throw UnsupportedOperationException(PrayerId::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as ActionAdhanSettingsToAdhanSelectionFragment

    if (prayerId != other.prayerId) return false
    return true
  }

  public override fun hashCode(): Int {
    val result = prayerId.hashCode()
    return result
  }

  public override fun toString(): String =
      "ActionAdhanSettingsToAdhanSelectionFragment(prayerId=$prayerId)"}
