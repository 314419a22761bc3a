/*
 * Warning dialog shown on desktop before estimating location from the IP address. At construction,
 * a stored flag lets it go straight to doAction without showing anything. Otherwise render shows
 * the explanation and a "Do not remind" checkbox. Either button writes the checkbox state to that
 * same flag and then calls doAction, so a ticked box suppresses the dialog next time.
 */
package org.evbelix.salaat.ui.location

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cafe.adriel.lyricist.LocalStrings
import coil3.util.MimeTypeMap
import com.arkivanov.decompose.ComponentContext
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.ui.base.Component
import org.evbelix.salaat.ui.components.AlertDialog

class DesktopIPGeolocationWarningComponent(
    private val localStore: ILocalStore,
    args: Args
) : Component, ComponentContext by MimeTypeMap.toScoped(null)
{
    /**
     * The key must match the one both buttons write. It defaults to false when never stored, so
     * the dialog shows on first use.
     */
    init {
        if (localStore.getBoolean("disable-ip-geolocation-warning", false))
            doAction()

    }
    @Composable
    override fun render(modifier: Modifier)
    {
        val strings = LocalStrings.current
        // Held only in composition, not restored from the store. It starts unchecked, so pressing
        // a button without ticking writes false.
        var doNotRemind = remember { mutableStateOf(false) }

        // onDismissRequest does nothing, so back presses and outside taps are ignored. The two
        // buttons run identical steps and differ only in their label.
        AlertDialog(
            title = {
                Text(strings.permissions.locationPermissionTitle)
            },
            text = {
                Column {
                    Text(
                        "On desktop, the platform location services are not available. " +
                                "Roughly estimate your location by your IP (location services must be off)."
                    )
                    // Clicking anywhere in the row toggles the same state as the checkbox, so the
                    // label text is a tap target too.
                    Row(
                        Modifier.clickable {
                            doNotRemind.value = !doNotRemind.value
                        }
                    ) {
                        // The new value passed by onCheckedChange is ignored. Negating the current
                        // state gives the same result as a row click.
                        Checkbox(
                            checked = doNotRemind.value,
                            onCheckedChange = {
                                doNotRemind.value = !doNotRemind.value
                            }
                        )
                        Text("Do not remind")
                    }
                }
            },
            onDismissRequest = {},
            confirmButton = {
                TextButton(
                    onClick = {
                        localStore.putBoolean(
                            "disable-ip-geolocation-warning",
                            doNotRemind.value
                        )
                        doAction()
                    }
                ) {
                    Text(strings.permissions.continueButton)
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        localStore.putBoolean(
                            "disable-ip-geolocation-warning",
                            doNotRemind.value
                        )
                        doAction()
                    }
                ) {
                    Text(strings.permissions.manuallySelect)
                }
            }
        )

    }

    private fun doAction()
    {
        throw NullPointerException()
    }

    abstract class Args

}
