/*
 * Defines the RowScope content lambdas that the ComposableSingletons objects wrap: two read the
 * current Lyricist strings to show the localized PM and AM text, and two have empty bodies.
 */
package org.evbelix.salaat.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import cafe.adriel.lyricist.LocalStrings

internal final object ComposableSingletonsTopBarLambda {
  // Content of the PM toggle item
  public val `lambda-1`: @Composable RowScope.() -> Unit = {
      val strings = LocalStrings.current
      Text(text = strings.dateTimeFormat.pmString)
  }

  // Content of the AM toggle item
  public val `lambda-2`: @Composable RowScope.() -> Unit = {
      val strings = LocalStrings.current
      Text(text = strings.dateTimeFormat.amString)
  }

  /**
   * Empty content, wrapped by the TopBar singletons.
   */
  public val `lambda-3`: @Composable RowScope.() -> Unit = {}

  public val `lambda-4`: @Composable RowScope.() -> Unit = {}
}
