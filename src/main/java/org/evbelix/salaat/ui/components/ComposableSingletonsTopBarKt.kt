/*
 * Holds two ComposableLambda singletons under fixed integer keys; they wrap lambda-3 and lambda-4
 * of ComposableSingletonsTopBarLambda, whose bodies are empty and emit nothing.
 */
package org.evbelix.salaat.ui.components

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaInstance

public final object `ComposableSingletons$TopBarKt` {
  @JvmField
  public val `lambda$546161483`: ComposableLambda =
      ComposableLambdaInstance(546161483, false, ComposableSingletonsTopBarLambda.`lambda-3`)

  @JvmField
  public val `lambda$1814097341`: ComposableLambda =
      ComposableLambdaInstance(1814097341, false, ComposableSingletonsTopBarLambda.`lambda-4`)
}
