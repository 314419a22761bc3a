/*
 * Wraps the shared lambda bodies in ComposableLambda objects that are built once, each with a
 * fixed integer key and tracking turned off, so callers reuse the same instances across
 * recompositions.
 */
package org.evbelix.salaat.ui.settings.prayernotifications.adhanselection

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$AdhanSelectionScreenKt` {
  /**
   * This one wraps the search icon body, classId 1.
   */
  @JvmField
  val `lambda$1790573311`: ComposableLambda = composableLambdaInstance(1790573311, false,
      `ComposableSingletons$AdhanSelectionScreenKt$lambda$1030519317$1`.`INSTANCE$1`)

  /**
   * This one wraps the cancel label body, classId 2.
   */
  @JvmField
  val `_lambda$_960967853`: ComposableLambda = composableLambdaInstance(-960967853,
      false, `ComposableSingletons$AdhanSelectionScreenKt$lambda$528037584$1`.`INSTANCE$2`)

  /**
   * This one wraps the confirm label body, classId 1.
   */
  @JvmField
  val `_lambda$_2052950276`: ComposableLambda = composableLambdaInstance(-2052950276,
      false, `ComposableSingletons$AdhanSelectionScreenKt$lambda$528037584$1`.`INSTANCE$1`)

  /**
   * This one wraps the folder "more..." row, classId 0.
   */
  @JvmField
  val `lambda$1030519317`: ComposableLambda = composableLambdaInstance(1030519317, false,
      `ComposableSingletons$AdhanSelectionScreenKt$lambda$1030519317$1`.INSTANCE)

  /**
   * This one wraps the delete menu item, classId 0.
   */
  @JvmField
  val `lambda$528037584`: ComposableLambda = composableLambdaInstance(528037584,
      false, `ComposableSingletons$AdhanSelectionScreenKt$lambda$528037584$1`.INSTANCE)
}
