/*
 * Small UI helpers for dialogs, snackbars, the keyboard, view visibility and waking the screen.
 * The alert functions turn a Material dialog into a suspend call. The resource-id form resolves
 * strings into AlertButton values and hands them to the string form. That form suspends until a
 * button press or a cancel resumes it with the matching callback's result. The other helpers are
 * independent one-shot calls on a context, activity or view.
 */
package org.evbelix.salaat.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.evbelix.salaat.R
import org.evbelix.salaat.ui.MainActivity

/**
 * Every string is resolved before the dialog is built. A null negativeButtonText means no negative
 * button, and then onNegative is never used.
 */
suspend fun <T> alert(
    context: Context,
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes positiveButtonText: Int,
    onPositive: (() -> T)?,
    @StringRes negativeButtonText: Int? = null,
    onNegative: (() -> T)? = null,
    cancelable: Boolean = true
): T? {

    val titleString = context.getString(title)
    val messageString = context.getString(message)

    val positiveButton = context.getString(positiveButtonText).let {
        AlertButton(it, onPositive)
    }

    val negativeButton =
        negativeButtonText?.let {
            AlertButton(context.getString(it), onNegative)
        }

    return alert(
        context,
        titleString,
        messageString,
        positiveButton,
        negativeButton,
        cancelable
    )
}

/** The receiver form the activities call; both callbacks are given, so a result always comes. */
suspend fun <T> Context.alert(
    @StringRes titleId: Int,
    @StringRes message: Int,
    @StringRes yesButtonId: Int,
    yesCallback: () -> T,
    @StringRes noButtonId: Int,
    noCallback: () -> T,
    isCancelable: Boolean = true
): T = alert(this, titleId, message, yesButtonId, yesCallback, noButtonId, noCallback, isCancelable)!!

/**
 * Resumes exactly once per outcome: positive press with the positive callback's result, negative
 * press with the negative one's. A missing button or callback yields null.
 */
suspend fun <T> alert(
    context: Context,
    title: String,
    message: CharSequence,
    positiveButton: AlertButton<T>,
    negativeButton: AlertButton<T>? = null,
    cancelable: Boolean = true
): T? = suspendCancellableCoroutine { cont ->
    val alert = MaterialAlertDialogBuilder(context).apply {
        setTitle(title)
        setMessage(message)
        setPositiveButton(positiveButton.text) { dialog, _ ->
            dialog.dismiss()
            // The dialog is closed before the waiting caller is resumed with the callback's value.
            cont.resume(positiveButton.callback?.invoke())
        }
        negativeButton?.let {
            setNegativeButton(it.text) { dialog, _ ->
                dialog.dismiss()
                cont.resume(it.callback?.invoke())
            }
        }
        // With cancelable false, back presses and outside touches do nothing, so only a button
        // press resumes the caller.
        setCancelable(cancelable)
        // Cancelling the dialog resumes with the negative button's result
        setOnCancelListener {
            cont.resume(negativeButton?.callback?.invoke())
        }
    }.create()
    alert.show()
    // If the awaiting coroutine is cancelled, the dialog is dismissed so it does not stay on
    // screen.
    cont.invokeOnCancellation { alert.dismiss() }
}

/**
 * Scales by display density and truncates, e.g. 8 dp at density 2.0 gives 16 px, while 3 dp at 1.5
 * gives 4.5, truncated to 4.
 */
fun dpToPx(dp: Int, context: Context): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
    context.resources.displayMetrics
).toInt()

/**
 * Needs the layout to be attached to a window, since its window token identifies which window's
 * keyboard to hide.
 */
fun hideKeyboard(layout: ConstraintLayout) {
    (layout.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(layout.windowToken, 0)
}
/**
 * Shows a spinner-only dialog that back presses cannot close, so the caller must keep the result
 * and dismiss it.
 */
fun loadingAlert(context: Context): AlertDialog? {
    return MaterialAlertDialogBuilder(context).run {
        setView(ProgressBar(context))
        setCancelable(false)
        create()
    }.also(AlertDialog::show)
}
fun View.setVisible(visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}
fun FragmentActivity.showSnackBar(
    @StringRes message: Int,
    @BaseTransientBottomBar.Duration duration: Int,
    @StringRes actionText: Int,
    function: (() -> Unit)?
) {
    val text = this.getString(message)
    val snackbar = Snackbar.make(findViewById<View>(android.R.id.content)!!, text, duration)

    val activity = this
    // Only in MainActivity is the snackbar anchored to the bottom navigation, so it appears above
    // it instead of covering it.
    if (activity is MainActivity) {
        val bottomNav: View? = activity.findViewById(R.id.bottom_navigation)
        snackbar.setAnchorView(bottomNav)
    }

    // An actionText of 0 means no action button, and then function never runs.
    if (actionText != 0) {
        snackbar.setAction(actionText) {
            function?.invoke()
        }
    }
    snackbar.show()
}

fun Activity.turnScreenOn() {
    // API 28 and later use the activity methods; older versions set the equivalent window flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        setTurnScreenOn(true)
        setShowWhenLocked(true)
    } else {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        )
    }
    // Added on every version so the screen stays lit while this window is visible.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
