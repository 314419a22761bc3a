/*
 * Exposes three shared instances, each with a composable row-scope label lambda whose text depends
 * on the id fixed at construction. The text is read from LocalStrings during composition, so it
 * follows the current strings.
 */
package org.evbelix.salaat.ui.wizard.location

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import cafe.adriel.lyricist.LocalStrings

/**
 * The private constructor means only the three companion instances exist, with ids 0, 1 and 2.
 */
internal class WizardLocationPageLambda private constructor(private val id: Int) {
    companion object {
        val instance =
            WizardLocationPageLambda(
                0,
            )
        val instance1 =
            WizardLocationPageLambda(
                1,
            )
        val instance2 =
            WizardLocationPageLambda(
                2,
            )
    }

    // Text button label: ids 0 and 1 show the manual location label, any other id the grant label
    val content: @Composable RowScope.() -> Unit = {
        when (id) {
            0 -> {
                Text(LocalStrings.current.wizard.locationStrings.selectLocationManually)
            }

            1 -> {
                Text(LocalStrings.current.wizard.locationStrings.selectLocationManually)
            }

            else -> {
                Text(LocalStrings.current.grant)
            }
        }
    }
}
