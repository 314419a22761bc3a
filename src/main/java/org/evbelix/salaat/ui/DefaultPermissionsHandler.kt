/*
 * Drives Android runtime permission requests for location, background location, precise location
 * and notifications, and turns each result that is not a grant into a dialog or snackbar for the
 * user. Each request first asks the controller, cast to AndroidPermissionController, for a
 * PermissionStatus. GRANTED passes straight through. DENIED shows a rationale dialog whose
 * positive choice runs the request again. DENIED_FOREVER offers a button that opens the app
 * settings screen. Dialog choices reach the calling coroutine through suspendCoroutine, so callers
 * stay suspended until the user answers; two flags kept per instance and one stored boolean stop
 * some prompts from repeating.
 */
package org.evbelix.salaat.ui

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.permissions.AndroidPermissionController
import org.evbelix.salaat.tools.Platform
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.navigation.OverlayHandler.DialogConfig
import org.evbelix.salaat.ui.navigation.OverlayHandler.OverlayButton
import org.evbelix.salaat.ui.navigation.OverlayHandler.SnackBarConfig

/**
 * Every method casts permissionsController to AndroidPermissionController, and the notification
 * check casts settings to LocalSettings, so any other implementation makes those calls throw
 * ClassCastException.
 */
actual abstract class DefaultPermissionsHandler constructor(
    internal val overlayHandler: DefaultOverlayHandler,
    internal val permissionsController: IPermissionController,
    private val translationProvider: TranslationProvider,
    private val settings: ISettings,
    private val localStore: ILocalStore,
) {

    /**
     * Kept only in memory, so it limits the notifications settings dialog to once per instance;
     * the stored NOTIFICATION_PERMISSION_WARNING_DISMISSED key is what suppresses that dialog
     * across restarts.
     */
    private var hasShownNotificationPermissionWarning = false
    /**
     * Once this is set, later DENIED_FOREVER results for fine location return the coarse status
     * without showing the snackbar again.
     */
    private var hasShownPreciseLocationSnackBar = false

    /**
     * GRANTED is returned unchanged. DENIED waits on a dialog asking whether to try again.
     * DENIED_FOREVER shows a settings snackbar and returns at once, without waiting for the user.
     */
    actual suspend fun requestBackgroundLocationPermission(): PermissionStatus {
        return when ((permissionsController as AndroidPermissionController).requestBackgroundLocationPermission()) {
            PermissionStatus.GRANTED -> PermissionStatus.GRANTED
            PermissionStatus.DENIED -> {
                val rationaleTitle =
                    translationProvider.strings.permissions.backgroundLocationRationaleDialogTitle

                // The message is picked from literals keyed by language id rather than from the
                // translation strings, with English as the fallback for any other id; only the
                // title comes from translationProvider.
                val rationaleMessage = when (translationProvider.strings.permissions.languageId) {
                    LanguageLookup.LanguageId.FR -> "La mise à jour de la localisation automatique nécessite l'autorisation d'accès à la localisation en arrière-plan.\nPour accorder cette autorisation, merci d'utiliser le bouton ci-dessous."
                    LanguageLookup.LanguageId.ES -> "La actualización automática de la ubicación requiere el permiso para acceder a la ubicación en segundo plano.\nPara conceder el permiso, utilice el botón de abajo."
                    LanguageLookup.LanguageId.AR -> "تحديث الموقع تلقائيا يحتاج لإذن الحصول على الموقع في الخلفية.\nلإعطاء هذا الإذن، المرجو الضغط على الزر أسفله."
                    else -> "Updating the location automatically requires the permission to access the location in background.\nTo grant the permission, please use the button below."
                }
                // Suspends until one of the callbacks resumes it: Retry yields true, while Cancel
                // or dismissing the dialog yields false.
                val result = suspendCoroutine {
                    overlayHandler.showDialog(
                        DialogConfig(
                            title = rationaleTitle,
                            message = rationaleMessage,
                            onDismiss = { it.resume(false) },
                            positiveButton = OverlayButton(
                                translationProvider.strings.retry,
                            ) {
                                it.resume(true)
                            },
                            negativeButton = OverlayButton(
                                translationProvider.strings.cancel,
                            ) {
                                it.resume(false)
                            },
                        ),
                    )
                }
                // Retry goes through requestBackgroundLocationPermission(), so the value returned
                // here is the status of that request.
                if (result) {
                    // Each round asks the system again, so a user who keeps tapping Retry while
                    // the status stays DENIED sees this dialog once per round until they cancel.
                    requestBackgroundLocationPermission()
                } else {
                    PermissionStatus.DENIED
                }
            }

            PermissionStatus.DENIED_FOREVER -> {
                val message =
                    translationProvider.strings.permissions.locationDeniedSnackBarMessage

                // The snackbar is not awaited. Its button only opens the app settings page, so the
                // caller gets DENIED_FOREVER even if the user grants access there afterwards.
                overlayHandler.showSnackbar(
                    SnackBarConfig(
                        message = message,
                        button = OverlayButton(
                            translationProvider.strings.openSettings,
                        ) {
                            Platform.current.openAppSettings()
                        },
                    ),
                )
                PermissionStatus.DENIED_FOREVER
            }
        }
    }
    /**
     * digDeeper only matters in the DENIED_FOREVER branch: true shows a settings snackbar, false
     * returns the status with no user interface. Calls that omit it use its default value.
     */
    actual suspend fun requestLocationPermission(digDeeper: Boolean): PermissionStatus {
        return when ((permissionsController as AndroidPermissionController).requestLocationPermission()) {
            PermissionStatus.GRANTED -> {
                PermissionStatus.GRANTED
            }

            PermissionStatus.DENIED -> {
                // Both title and message come from literals keyed by language id, falling back to
                // English for any other id.
                val title = when (translationProvider.strings.permissions.languageId) {
                    LanguageLookup.LanguageId.FR -> "Autorisation de localisation"
                    LanguageLookup.LanguageId.ES -> "Permiso de ubicación"
                    LanguageLookup.LanguageId.AR -> "الحصول على الموقع"
                    else -> "Location Permission"
                }
                val message = when (translationProvider.strings.permissions.languageId) {
                    LanguageLookup.LanguageId.FR -> "Salaat First a besoin de l'autorisation 'accèder à la localisation' pour déterminer votre position"
                    LanguageLookup.LanguageId.ES -> "Salaat First necesita el permiso de ubicación para poder determinar su posición"
                    LanguageLookup.LanguageId.AR -> "لتحديد موقعكم تلقائيا ينبغي إعطاء إذن الحصول على الموقع"
                    else -> "Salaat First needs the 'Access location' permission to be able to determine your position"
                }
                // Same suspend pattern as the background request: Retry resumes with true, Cancel
                // or dismissal with false.
                val result = suspendCoroutine {
                    overlayHandler.showDialog(
                        DialogConfig(
                            title = title,
                            message = message,
                            onDismiss = { it.resume(false) },
                            positiveButton = OverlayButton(
                                translationProvider.strings.retry,
                            ) {
                                it.resume(true)
                            },
                            negativeButton = OverlayButton(
                                translationProvider.strings.cancel,
                            ) {
                                it.resume(false)
                            },
                        ),
                    )
                }
                if (result) {
                    // The explicit return hands back the retried status. The retry omits
                    // digDeeper, so if it ends in DENIED_FOREVER, whether a snackbar appears
                    // depends on the default value.
                    return requestLocationPermission()
                } else {
                    PermissionStatus.DENIED
                }
            }

            PermissionStatus.DENIED_FOREVER -> {
                if (digDeeper) {
                    val message =
                        translationProvider.strings.permissions.locationDeniedSnackBarMessage

                    overlayHandler.showSnackbar(
                        SnackBarConfig(
                            message = message,
                            button = OverlayButton(
                                translationProvider.strings.openSettings,
                            ) {
                                Platform.current.openAppSettings()
                            },
                        ),
                    )
                }

                PermissionStatus.DENIED_FOREVER
            }
        }
    }

    /**
     * Asks for the notification permission only when some enabled feature would post
     * notifications. The function itself returns nothing.
     */
    actual suspend fun requestNotificationsPermissionIfNeeded() {
        // True only when events are not globally disabled and at least one of these is on: an
        // adhan alert or pre-adhan reminder for any prayer, the sunrise notification, or one of
        // the three adhkar reminders. Example: disableAllEvents false with only
        // sunriseNotification true gives true, while disableAllEvents true gives false whatever
        // the rest is.
        val notificationsEnabled = !(settings as LocalSettings).disableAllEvents.value &&
            (
                PrayerId.prayers().any { prayerId -> settings.adhanAlert(prayerId).value } ||
                    PrayerId.prayers().any { prayerId -> settings.preAdhanReminder(prayerId).value } ||
                    settings.sunriseNotification.value || settings.adhkarSabahEnabled.value ||
                    settings.adhkarAlMassaeEnabled.value ||
                    settings.adhkarAnnawmEnabled.value
                )
        // With nothing that notifies, the system is not asked at all.
        if (!notificationsEnabled) return
        when ((permissionsController as AndroidPermissionController).requestNotificationPermission()) {
            PermissionStatus.GRANTED -> return
            PermissionStatus.DENIED_FOREVER -> {
                // The dialog shows at most once per instance and never after the user has chosen
                // the don't-ask-again button. It is not awaited, so the function returns right
                // after showing it.
                if (!hasShownNotificationPermissionWarning &&
                    !localStore.getBoolean(NOTIFICATION_PERMISSION_WARNING_DISMISSED, false)
                ) {
                    // The flag is set before the dialog opens, so it holds even if the user closes
                    // the dialog without tapping any button.
                    hasShownNotificationPermissionWarning = true

                    overlayHandler.showDialog(
                        DialogConfig(
                            title = translationProvider.strings.permissions.notificationsRationalDialogTitle,
                            message = translationProvider.strings.permissions.notificationsRationalDialogMessage,
                            positiveButton = OverlayButton(
                                translationProvider.strings.openSettings,
                            ) {
                                Platform.current.openAppSettings()
                            },
                            neutralButton = OverlayButton(
                                translationProvider.strings.cancel,
                            ) {
                                // Do nothing
                            },
                            negativeButton = OverlayButton(
                                translationProvider.strings.dontAskAgain,
                            ) {
                                // Persisting this key makes the check at the top of this branch
                                // false in later sessions as well.
                                localStore.putBoolean(
                                    NOTIFICATION_PERMISSION_WARNING_DISMISSED,
                                    true,
                                )
                            },

                        ),
                    )
                }
            }

            // Retry runs the whole function again, including the settings check, while Cancel or
            // dismissal simply returns.
            PermissionStatus.DENIED -> {
                val result = suspendCoroutine {
                    overlayHandler.showDialog(
                        DialogConfig(
                            title = translationProvider.strings.permissions.notificationsRationalDialogTitle,
                            message = translationProvider.strings.permissions.notificationsRationalDialogMessage,
                            onDismiss = { it.resume(false) },
                            positiveButton = OverlayButton(
                                translationProvider.strings.retry,
                            ) {
                                it.resume(true)
                            },
                            negativeButton = OverlayButton(
                                translationProvider.strings.cancel,
                            ) {
                                it.resume(false)
                            },
                        ),
                    )
                }
                if (result) {
                    // If the retried request is DENIED again, the same dialog appears, so this
                    // loops until the user cancels or the status changes.
                    requestNotificationsPermissionIfNeeded()
                }
            }
        }
    }

    /**
     * Location access has to be granted first; any other status from that step is returned
     * unchanged before fine location is examined.
     */
    actual suspend fun requestPrecisionLocationPermission(): PermissionStatus {
        val status = requestLocationPermission()
        if (!status.isGranted) {
            return status
        }

        // This only reads the current ACCESS_FINE_LOCATION status. Every branch below then returns
        // the ACCESS_COARSE_LOCATION status rather than the fine one.
        return when ((permissionsController as AndroidPermissionController).permissionStatus(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            // When fine location is already granted, no prompt is shown.
            PermissionStatus.GRANTED -> (permissionsController).permissionStatus(android.Manifest.permission.ACCESS_COARSE_LOCATION)

            PermissionStatus.DENIED -> {
                val rationaleTitle = when (translationProvider.strings.permissions.languageId) {
                    LanguageLookup.LanguageId.FR -> "Localisation précise"
                    LanguageLookup.LanguageId.ES -> "Ubicación precisa"
                    LanguageLookup.LanguageId.AR -> "موقع دقيق"
                    else -> "Precise location"
                }
                val rationaleMessage =
                    translationProvider.strings.permissions.preciseLocationRationalDialogMessage
                // The positive button reads Grant, not Retry. Choosing it leads to a single
                // precise-location request, not a loop.
                val result = suspendCoroutine {
                    overlayHandler.showDialog(
                        DialogConfig(
                            title = rationaleTitle,
                            message = rationaleMessage,
                            onDismiss = { it.resume(false) },
                            positiveButton = OverlayButton(
                                translationProvider.strings.grant,
                            ) {
                                it.resume(true)
                            },
                            negativeButton = OverlayButton(
                                translationProvider.strings.cancel,
                            ) {
                                it.resume(false)
                            },
                        ),
                    )
                }

                // The result of this request is not used directly; the coarse status read
                // afterwards is what the caller receives.
                if (result) {
                    (permissionsController).requestPreciseLocationPermission()
                }

                (permissionsController).permissionStatus(android.Manifest.permission.ACCESS_COARSE_LOCATION)
            }

            PermissionStatus.DENIED_FOREVER -> {
                // Second and later DENIED_FOREVER results in this instance skip the snackbar.
                if (hasShownPreciseLocationSnackBar) {
                    return (permissionsController).permissionStatus(
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    )
                }
                overlayHandler.showSnackbar(
                    SnackBarConfig(
                        message = translationProvider.strings.permissions.preciseLocationRationalDialogMessage,
                        button = OverlayButton(
                            translationProvider.strings.openSettings,
                        ) {
                            Platform.current.openAppSettings()
                        },
                    ),
                )
                // The flag is set after the snackbar is queued, so the first DENIED_FOREVER call
                // always shows it.
                hasShownPreciseLocationSnackBar = true
                (permissionsController).permissionStatus(android.Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }
    }

    companion object {
        /**
         * Key in the local store that records the persistent don't-ask-again choice. It is read
         * with a default of false, so the notifications dialog can appear until the user picks
         * that option.
         */
        private const val NOTIFICATION_PERMISSION_WARNING_DISMISSED =
            "notification-permission-warning-dismissed"
    }
}
