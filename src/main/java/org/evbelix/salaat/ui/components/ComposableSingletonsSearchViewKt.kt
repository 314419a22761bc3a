/*
 * Holds two ComposableLambda singletons, each wrapping a lambda from
 * ComposableSingletonsSearchViewLambda under a fixed integer key, so the same instances are reused
 * wherever they are referenced.
 */
package org.evbelix.salaat.ui.components

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaInstance

public final object `ComposableSingletons$SearchViewKt` {
  @JvmField
  public val `lambda$1352997232`: ComposableLambda =
      ComposableLambdaInstance(1352997232, false, ComposableSingletonsSearchViewLambda.`lambda-1`)

  @JvmField
  public val `_lambda$_1055909229`: ComposableLambda =
      ComposableLambdaInstance(-1055909229, false, ComposableSingletonsSearchViewLambda.`lambda-2`)
}
