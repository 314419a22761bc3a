/*
 * Requests background location permission on Android, choosing a path by OS API level and the
 * current permission status. Below API level 30 it either defers to the base handler or reports
 * granted. From level 30 on it reads the status from the Android controller and returns it if
 * granted. If the status is denied forever it shows a snackbar linking to app settings; otherwise
 * it suspends on a rationale dialog before asking the system. All prompts go through the shared
 * overlay handler, and all text comes from the translation provider.
 */
package org.evbelix.salaat.ui

import android.os.Build
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.permissions.AndroidPermissionController
import org.evbelix.salaat.tools.AppContext
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.navigation.OverlayHandler
import org.evbelix.salaat.ui.navigation.OverlayHandler.DialogConfig

/**
 * Overrides only the background location request; every other permission flow is inherited
 * unchanged from DefaultPermissionsHandler.
 */
class AndroidPermissionsHandler(
    private val overlayHandler: DefaultOverlayHandler,
    private val permissionsController: IPermissionController,
    private val translationProvider: TranslationProvider,
    settings: ISettings,
    store: ILocalStore
) : DefaultPermissionsHandler(overlayHandler,permissionsController,translationProvider,settings,store) {

    override suspend fun requestBackgroundLocationPermission(): PermissionStatus {
        if (Build.VERSION.SDK_INT < 30) {
            // When hasQ() is false, the call reports GRANTED without prompting; when it is true,
            // the base class handles the request.
            return if (hasQ()) super.requestBackgroundLocationPermission() else PermissionStatus.GRANTED
        }
        // Requires the injected controller to be an AndroidPermissionController; any other
        // implementation makes this cast throw ClassCastException.
        val permissionController = permissionsController as AndroidPermissionController
        val backgroundLocationPermissionStatus = permissionController.backgroundLocationPermissionStatus()
        return when {
            backgroundLocationPermissionStatus.isGranted -> backgroundLocationPermissionStatus
            backgroundLocationPermissionStatus == PermissionStatus.DENIED_FOREVER -> {
                val snackBarConfig = OverlayHandler.SnackBarConfig(
                    message = translationProvider.strings.permissions.locationDeniedSnackBarMessage,
                    action = OverlayHandler.OverlayButton(
                        text = translationProvider.strings.openSettings,
                        onClick = {
                            openAppPermissionsSettings()
                        }
                    )
                )
                // The snackbar is shown without waiting, so the call returns DENIED_FOREVER at
                // once; opening settings afterwards does not change this result.
                overlayHandler.showSnackbar(snackBarConfig)
                PermissionStatus.DENIED_FOREVER
            }

            else -> {
                val context = AppContext.current
                val title = translationProvider.strings.permissions.backgroundLocationRationaleDialogTitle
                // PackageManager.getBackgroundPermissionOptionLabel exists only from API level 30,
                // which the early return above guarantees here.
                val message =
                    translationProvider.strings.permissions.backgroundLocationRationaleDialogMessage(context.packageManager.getBackgroundPermissionOptionLabel())

                // Suspends until the user answers the rationale dialog
                val isAccepted = suspendCoroutine { completion ->
                    val confirm = OverlayHandler.OverlayButton(
                        text = translationProvider.strings.grant,
                        onClick = {
                            completion.resume(true)
                        }
                    )
                    // The cancel button and dismissing the dialog in any other way both resume
                    // with false, so either one counts as refusal.
                    val dismiss = OverlayHandler.OverlayButton(
                        text = translationProvider.strings.cancel,
                        onClick = {
                            completion.resume(false)
                        }
                    )
                    overlayHandler.showDialog(
                        DialogConfig(
                            title = title,
                            message = message,
                            onDismiss = {
                                completion.resume(false)
                            },
                            confirm = confirm,
                            dismiss = dismiss
                        )
                    )
                }
                // The system prompt is shown only after the user taps grant; a refusal returns
                // DENIED without asking the system.
                if (!isAccepted) PermissionStatus.DENIED
                else permissionController.requestBackgroundLocationPermission()
            }
        }
    }
}
