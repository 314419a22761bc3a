/*
 * Checks and requests runtime permissions for reading audio or external storage, for foreground
 * (fine or coarse) location and for background location, using whichever activity the provider
 * reports as current. Check methods read the application context or the permission manager and
 * need no activity. Request methods suspend while rationale alerts, system prompts and snackbars
 * run on the current activity. Location requests go through handleLocationPermission, and
 * single-permission requests go through requestPermission. Both recurse after each accepted
 * rationale. When a request path needs an activity and the provider has none, it returns DENIED
 * instead of prompting.
 */
package org.evbelix.salaat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.SpannableString
import android.text.style.StyleSpan

import androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale
import androidx.core.content.ContextCompat

import dev.hichamboushaba.suspendactivityresult.permission.PermissionDenied
import dev.hichamboushaba.suspendactivityresult.permission.PermissionGranted
import dev.hichamboushaba.suspendactivityresult.permission.PermissionManager
import dev.hichamboushaba.suspendactivityresult.permission.PermissionManagerImpl

import kotlinx.coroutines.delay

import org.evbelix.salaat.ui.CurrentActivityProvider
import org.evbelix.salaat.util.AlertButton
import org.evbelix.salaat.util.alert
import org.evbelix.salaat.util.hasQ
import org.evbelix.salaat.util.showSnackBar

class PermissionController(
    private val appContext: PelvaTixApplication,
    private val currentActivityProvider: CurrentActivityProvider
) : IPermissionController {

    /**
     * PermissionManagerImpl is referenced as an object, not constructed, so every controller
     * shares the same manager.
     */
    private val permissionManager: PermissionManager = PermissionManagerImpl

    /**
     * On API 33 (TIRAMISU) and later, audio access is governed by READ_MEDIA_AUDIO, so that
     * permission is checked there; older versions check READ_EXTERNAL_STORAGE against the
     * application context.
     */
    override fun hasReadExternalStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.READ_MEDIA_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * True selects ACCESS_FINE_LOCATION, false selects ACCESS_COARSE_LOCATION; the check goes
     * through the permission manager rather than ContextCompat.
     */
    override fun hasLocationPermission(includeForeground: Boolean): Boolean {
        val permission =
            if (includeForeground) Manifest.permission.ACCESS_FINE_LOCATION else Manifest.permission.ACCESS_COARSE_LOCATION
        return permissionManager.hasPermission(permission)
    }

    /**
     * Coarse location is a precondition. Below Android 10 (Q) there is no separate background
     * permission, so coarse alone counts as granted.
     */
    override fun hasBackgroundLocationPermission(): Boolean {
        if (!hasLocationPermission(false)) return false
        if (hasQ()) {
            return ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }
        return true
    }

    /**
     * Steps: return GRANTED if the permission is already held; otherwise return DENIED when there
     * is no activity. Next, show the rationale dialog first only when coarse is already held and
     * the system suggests explaining fine location, which is the coarse-to-precise upgrade case.
     * Finally, hand the fine and coarse request to handleLocationPermission.
     */
    override suspend fun requestLocationPermission(
        includeForeground: Boolean,
        showError: Boolean
    ): PermissionStatus {
        if (hasLocationPermission(includeForeground)) return PermissionStatus.GRANTED
        val currentActivity = currentActivityProvider.currentActivity ?: return PermissionStatus.DENIED
        if (hasLocationPermission(false) && shouldShowRequestPermissionRationale(
                currentActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            // Cancelling this pre-request rationale ends with DENIED without showing the system
            // prompt.
            if (!locationRationale(
                    includeForeground,
                    this
                )
            ) return PermissionStatus.DENIED
        }
        return handleLocationPermission(this, includeForeground, showError)
    }

    /**
     * Nothing prompts if access is already held. showError is false, so no rationale appears
     * before the first prompt. The rationale lambda only waits 500 ms and returns true. Each
     * denial that still allows a rationale therefore reprompts. This repeats until the user grants
     * or denies permanently; a permanent denial shows a snackbar whose action opens the app
     * settings.
     */
    override suspend fun requestReadExternalStoragePermission(): PermissionStatus {
        if (hasReadExternalStoragePermission()) return PermissionStatus.GRANTED
        return requestPermission(
            permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                Manifest.permission.READ_MEDIA_AUDIO
            else Manifest.permission.READ_EXTERNAL_STORAGE,
            showRationale = { delay(500);true },
            onDenied = {
                currentActivityProvider.currentActivity?.showSnackBar(
                    R.string.read_external_storage_permission_not_granted,
                    0,
                    actionText = R.string.system_settings,
                    function = { currentActivityProvider.currentActivity?.appSettings() }
                )
            },
            showError = false
        )
    }

    /**
     * Background location is requested only after coarse location is held. If the first location
     * request does not end GRANTED, this returns DENIED.
     */
    override suspend fun requestBackgroundLocationPermission(): PermissionStatus {
        if (!hasLocationPermission(false)) {
            if (requestLocationPermission() != PermissionStatus.GRANTED) {
                return PermissionStatus.DENIED
            }
        }

        if (hasBackgroundLocationPermission()) return PermissionStatus.GRANTED

        // Background location permission is granted automatically on Android versions below 10.
        if (!hasQ()) return PermissionStatus.GRANTED
        // showError is true, so when the system suggests a rationale the explanatory alert appears
        // before the prompt. Cancelling it returns DENIED_FOREVER. A permanent denial instead
        // shows an alert whose positive button opens the app settings.
        return requestPermission(
            permission = Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            showRationale = {
                val activity =
                    currentActivityProvider.currentActivity ?: return@requestPermission false
                val (message, buttonLabel) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // backgroundPermissionOptionLabel is the localized text the system shows for
                    // the background choice, so the message matches what the user will see.
                    val permissionOptionLabel =
                        activity.packageManager.backgroundPermissionOptionLabel
                            .toString()
                    val messageText = activity.getString(
                        R.string.background_location_alert_message_r,
                        permissionOptionLabel
                    )
                    // The label is found in the formatted message and made bold so the user can
                    // spot which option to pick.
                    val messageSpannable = SpannableString(messageText).apply {
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            messageText.indexOf(permissionOptionLabel),
                            messageText.indexOf(permissionOptionLabel) + permissionOptionLabel.length,
                            0
                        )
                    }
                    messageSpannable to activity.getString(R.string.system_settings)
                } else {
                    activity.getString(R.string.background_location_alert_message) to activity.getString(
                        R.string.grant_permission
                    )
                }

                alert(
                    activity,
                    title = activity.getString(R.string.background_location_alert_title),
                    message = message,
                    positiveButton = AlertButton(buttonLabel) { true },
                    negativeButton = AlertButton(activity.getString(R.string.cancel)) { false },
                )!!
            },
            onDenied = {
                currentActivityProvider.currentActivity?.let { activity ->
                    alert(
                        activity,
                        title = R.string.background_location_alert_title,
                        message = R.string.background_location_permission_not_granted,
                        positiveButtonText = R.string.system_settings,
                        onPositive = { activity.appSettings() }
                    )
                }
            },
            showError = true
        )
    }

    /**
     * Shows precise-location wording with a grant button only when includeForeground is true and
     * coarse is already held. Otherwise it shows general location wording with a retry button.
     * Returns true only for the positive button; cancel or a missing activity yields false.
     */
    private suspend fun locationRationale(
        includeForeground: Boolean,
        controller: PermissionController
    ): Boolean {
        val showForeground = includeForeground && controller.hasLocationPermission(false)
        return controller.currentActivityProvider.currentActivity?.let {
            alert(
                it,
                title = it.getString(if (showForeground) R.string.access_precise_location_rationale_title else R.string.access_location_rationale_title),
                message = it.getString(if (showForeground) R.string.access_precise_location_rationale else R.string.access_location_rationale),
                positiveButton = AlertButton(
                    if (showForeground) it.getString(R.string.grant_permission)
                    else it.getString(R.string.retry)
                ) { true },
                negativeButton = AlertButton(it.getString(R.string.cancel)) { false }
            )!!
        } ?: false
    }

    /**
     * Requests fine and coarse together and branches on the coarse result. Accepting a rationale
     * calls this method again, so the loop only ends on a grant, a permanent denial or a cancelled
     * rationale.
     */
    suspend fun handleLocationPermission(
        controller: PermissionController,
        includeForeground: Boolean,
        showError: Boolean,
    ): PermissionStatus {
        val result = controller.requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
        // The activity is looked up after the system prompt returns rather than before it.
        val currentActivity = currentActivityProvider.currentActivity ?: return PermissionStatus.DENIED
        // The forced lookups rely on the result map holding an entry for both requested
        // permissions.
        return when (result[Manifest.permission.ACCESS_COARSE_LOCATION]!!) {
            // Coarse DENIED means a rationale is still allowed. Cancelling it is reported as
            // DENIED_FOREVER, not DENIED.
            PermissionStatus.DENIED ->
                if (locationRationale(includeForeground, this)) handleLocationPermission(
                    controller,
                    includeForeground,
                    showError
                )
                else PermissionStatus.DENIED_FOREVER

            // With coarse granted and fine not needed, the result is GRANTED even if fine was
            // refused. When fine is needed, the fine status is returned. If the system suggests a
            // rationale for fine, a rationale dialog first gives the user a chance to retry.
            PermissionStatus.GRANTED -> if (!includeForeground) PermissionStatus.GRANTED
            else if (shouldShowRequestPermissionRationale(
                    currentActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
                if (locationRationale(includeForeground, this))
                    handleLocationPermission(controller, includeForeground, showError)
                else result[Manifest.permission.ACCESS_FINE_LOCATION]!!
            else result[Manifest.permission.ACCESS_FINE_LOCATION]!!

            PermissionStatus.DENIED_FOREVER -> {
                // DENIED_FOREVER is returned whether or not the snackbar is shown; showError only
                // controls the snackbar.
                if (showError)
                    currentActivity.showSnackBar(
                        R.string.access_location_snackbar,
                        0,
                        actionText = R.string.system_settings,
                        function = { currentActivity.appSettings() }
                    )
                PermissionStatus.DENIED_FOREVER
            }
        }
    }

    /**
     * Opens this app's details screen in system settings, the only place a permanently denied
     * permission can be re-enabled.
     */
    private fun Activity.appSettings() {
        startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)
            )
        )
    }

    /**
     * If showError is set and a rationale is suggested, the rationale runs before prompting.
     * Declining it returns DENIED_FOREVER without a system prompt. After a prompt: a grant gives
     * GRANTED. A denial with no further rationale allowed calls onDenied and gives DENIED_FOREVER.
     * Otherwise the rationale is shown: declining gives DENIED, accepting reprompts with showError
     * false so the pre-prompt rationale is not shown twice.
     */
    private suspend fun requestPermission(
        permission: String,
        showRationale: suspend () -> Boolean,
        onDenied: suspend () -> Unit,
        showError: Boolean
    ): PermissionStatus {
        val currentActivity = currentActivityProvider.currentActivity ?: return PermissionStatus.DENIED
        return if (showError && shouldShowRequestPermissionRationale(
                currentActivity,
                permission
            ) && !showRationale()
        )
            PermissionStatus.DENIED_FOREVER
        else when (val result = permissionManager.requestPermission(permission)) {
            is PermissionDenied ->
                when {
                    !result.shouldShowRationale -> {
                        onDenied()
                        PermissionStatus.DENIED_FOREVER
                    }

                    !showRationale() -> PermissionStatus.DENIED
                    else -> {
                        requestPermission(
                            permission,
                            showRationale,
                            onDenied,
                            false
                        )
                    }
                }

            PermissionGranted -> PermissionStatus.GRANTED
        }
    }

    /**
     * Converts library results to PermissionStatus keyed by permission name. A denial that still
     * allows a rationale maps to DENIED, and any other denial maps to DENIED_FOREVER.
     */
    private suspend fun requestPermissions(permissions: Array<String>): Map<String, PermissionStatus> =
        permissionManager.requestPermissions(*permissions)
            .map { (key, value) ->
                key to when (value) {
                    is PermissionDenied -> if (value.shouldShowRationale) PermissionStatus.DENIED else PermissionStatus.DENIED_FOREVER
                    PermissionGranted -> PermissionStatus.GRANTED
                }
            }.toMap()
}
