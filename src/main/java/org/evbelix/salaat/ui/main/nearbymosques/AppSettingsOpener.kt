/*
 * Opens the system app-details settings screen for this app, built from a package URI of the
 * activity's package name; being a () -> Unit, it can serve as any no-argument callback.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import android.content.Intent
import android.net.Uri
import android.provider.Settings

class AppSettingsOpener(
    private val fragment: NearbyMosquesFragment
) : () -> Unit {
    override fun invoke() {
        fragment
            .requireActivity()
            .startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts(
                        "package",
                        fragment.requireActivity().packageName,
                        null
                    )
                )
            )
    }
}
