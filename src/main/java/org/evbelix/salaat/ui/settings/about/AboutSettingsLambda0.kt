/*
 * Holds many small one-argument conversions in one Function1 type. The classId given at
 * construction fixes which branch runs. Each branch casts p1 to the type it expects, so a
 * mismatched argument throws ClassCastException.
 */
package org.evbelix.salaat.ui.settings.about

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import org.evbelix.salaat.models.NumeralsSystem
import org.evbelix.salaat.models.location.AutoCompleteResult
import org.evbelix.salaat.models.prayertimes.AsrMathhab
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.ui.settings.DefaultSettingsContainerComponent.HeaderNavigationState
import org.evbelix.salaat.ui.settings.prayernotifications.adhanselection.AdhanSelectionComponent.AdhanItemUiModel
import org.evbelix.salaat.ui.troubleshooting.notifications.TroubleshootingPoint

// Shared function object; classId selects which lambda body runs.
class AboutSettingsLambda0(val classId: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    when (classId) {
      0 -> {
        // Joins a map entry as key, a space, then value. Both parts must be Strings, so an entry
        // "a" to "b" yields "a b".
        val (key, value) = p1 as Map.Entry<*, *>
        return "${key as kotlin.String} ${value as kotlin.String}"
      }
      1 -> {
        val it = p1 as HeaderNavigationState
        // Rebuilds the state, keeping its first component and setting the second to null.
        return it.copy(it.component1(), null)
      }
      2 -> {
        val it = p1 as HeaderNavigationState
        return it.copy(it.component1(), null)
      }
      3 -> {
        val transition = p1 as AnimatedContentTransitionScope<*>
        return when {
          // With a non-null target, the new content scales up from 0.95 while the old content
          // scales out to 1.05. A null target runs the same fade with the two scales swapped, so
          // the motion runs in reverse.
          transition.targetState != null -> {
            fadeIn() +
              scaleIn(initialScale = 0.95f) togetherWith
              fadeOut() +
              scaleOut(targetScale = 1.05f)
          }
          else -> {
            fadeIn() +
              scaleIn(initialScale = 1.05f) togetherWith
              fadeOut() +
              scaleOut(targetScale = 0.95f)
          }
        }
      }
      4 -> {
        val point = p1 as TroubleshootingPoint
        return "\t${point::class.simpleName}: ${if (point.check().isOk) "Fixed" else "Not Fixed"}"
      }
      5 -> return (p1 as Int).toFloat()
      // Converting Float to Int truncates toward zero, so 2.9f becomes 2.
      6 -> return (p1 as Float).toInt()
      7 -> return (p1 as Int).toFloat()
      8 -> return (p1 as Float).toInt()
      9 -> {
        val it = p1 as CalculationMethod
        return it.name as Any
      }
      10 -> {
        val it = p1 as String
        // valueOf throws IllegalArgumentException for a string that matches no constant name, so
        // this only round-trips names like those produced by branch 9.
        return CalculationMethod.valueOf(it) as Any
      }
      11 -> {
        val it = p1 as AsrMathhab
        return it.name as Any
      }
      12 -> {
        val it = p1 as String
        return AsrMathhab.valueOf(it) as Any
      }
      13 -> return null
      14 -> return true as Any
      15 -> return null
      16 -> {
        val it = p1 as NumeralsSystem
        return it.value as Any
      }
      17 -> {
        val it = p1 as String
        return NumeralsSystem.fromValue(it) as Any
      }
      18 -> {
        val it = p1 as AutoCompleteResult
        return it.id as Any
      }
      // Partial minutes are dropped: 90 seconds gives 1 and then 1.0f.
      19 -> return (p1 as Duration).toLong(DurationUnit.MINUTES).toFloat()
      20 -> {
        val it = p1 as Float
        // The fraction is truncated before the conversion, so 14.9f becomes 14 minutes.
        return it.toInt().minutes
      }
      21 -> {
        // A null Duration is not equal to zero minutes, so null yields true. Only exactly zero
        // gives false.
        val it = p1 as Duration?
        return (it != 0.minutes) as Any
      }
      22 -> return (p1 as Duration).toLong(DurationUnit.MINUTES).toFloat()
      23 -> {
        val it = p1 as Float
        return it.toInt().minutes
      }
      24 -> return null
      25 -> {
        val model = p1 as AdhanItemUiModel
        return model.key as Any
      }
      26 -> return Unit
      27 -> {
        val it = p1 as Duration
        // Negates the duration, so 10 minutes becomes minus 10 minutes.
        return -it
      }
      28 -> {
        val it = p1 as Duration
        return -it
      }
      else -> {
        // Any classId not listed above, including negative values, lands here and expects a
        // Duration.
        val it = p1 as Duration
        return it.toLong(DurationUnit.MINUTES).toFloat()
      }
    }
  }
}
