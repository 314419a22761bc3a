/*
 * Draws the app toolbar with a back button wired to the back dispatcher of the view tree.
 */
package org.evbelix.salaat.ui.compose

import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource

/**
 * The app's top bar with a back button: the back button goes back as the system back does, then
 * calls [onPopBackStack].
 */
@Composable
fun topBarNavBack(@StringRes title: Int, onPopBackStack: () -> Unit) {
    // This is null when no dispatcher owner is in the view tree; the button then only calls
    // onPopBackStack.
    val dispatcher = LocalView.current.findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher
    Toolbar(stringResource(title), overrideNavigationButton = {
        dispatcher?.onBackPressed()
        onPopBackStack()
    })
}
