package org.evbelix.salaat.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.evbelix.salaat.ui.compose.PelvaTixTheme

// Wraps the given content in the app theme inside a ComposeView.
fun Fragment.composeView(content: @Composable () -> Unit): ComposeView =
    ComposeView(requireContext()).apply {
        setContent {
            // The theme wraps the caller's content so every fragment's composable tree gets the
            // same colors and typography.
            PelvaTixTheme {
                content()
            }
        }
    }
