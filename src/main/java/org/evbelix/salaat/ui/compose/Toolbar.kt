/*
 * Draws a top app bar with a title and a back chevron. Clicking the chevron either runs an action
 * supplied by the caller or walks up the context chain to the hosting activity and triggers its
 * back handling.
 */
package org.evbelix.salaat.ui.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.evbelix.salaat.R

@Composable
fun Toolbar(title: String,
            modifier: Modifier = Modifier,
            overrideNavigationButton: (() -> Unit)? = null) {
    // The context is read during composition because the click lambda cannot access composition
    // locals.
    val context = LocalContext.current
    TopAppBar(
        title = { Text(title) },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = {
                overrideNavigationButton?.let { it() } ?: run {
                    // Walk up the context wrappers to reach the hosting activity
                    var current: Context = context
                    // This runs only when no override is passed, and the loop stops at the first
                    // Activity in the wrapper chain.
                    while (true) {
                        // A context that is neither an Activity nor a wrapper ends the walk with
                        // an IllegalStateException carrying this message.
                        check(current is ContextWrapper) { "Permissions should be called in the context of an Activity" }
                        if (current is Activity) {
                            current.onBackPressed()
                            break
                        }
                        current = current.baseContext
                    }
                }
            }) {
                // The content description is loaded from resources so that screen readers announce
                // the icon as a back button.
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_previous),
                    contentDescription = stringResource(id = R.string.back_button_content_description),
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colors.primary,
                )
            }

        },
    )
}
