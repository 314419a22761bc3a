/*
 * Holds two ComposableLambda singletons under fixed integer keys, wrapping the toggle text
 * contents from ComposableSingletonsTopBarLambda.
 */
package org.evbelix.salaat.ui.components

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaInstance

public final object `ComposableSingletons$TimePickerKt` {
  /**
   * Wraps the content that shows the localized PM string.
   */
  @JvmField
  public val `_lambda$_1064242268`: ComposableLambda =
      ComposableLambdaInstance(-1064242268, false, ComposableSingletonsTopBarLambda.`lambda-1`)

  /**
   * Wraps the content that shows the localized AM string.
   */
  @JvmField
  public val `lambda$1872809915`: ComposableLambda =
      ComposableLambdaInstance(1872809915, false, ComposableSingletonsTopBarLambda.`lambda-2`)
}
