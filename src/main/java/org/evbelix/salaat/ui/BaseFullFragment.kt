/*
 * Mirrors the window insets of the fragment's root view into a replaying flow, and pads that view
 * below the status bar unless a subclass reports full screen. Each onStart asks for the insets
 * again and sets the light status bar flag from lightStatusBar(). onViewCreated resets the padding
 * guard, so each new view is padded once.
 */
package org.evbelix.salaat.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.evbelix.salaat.util.hasMarshmallow

abstract class BaseFullFragment<T : BaseViewModel> :
    BaseFragment<T> {
    /**
     * replay = 1 with DROP_OLDEST means tryEmit never fails, and a late collector still gets the
     * latest insets.
     */
    private val _systemInsets = MutableSharedFlow<WindowInsetsCompat>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val systemInsets: SharedFlow<WindowInsetsCompat> = _systemInsets.asSharedFlow()
    private var insetsApplyed: Boolean = false

    constructor(layout: Int) : super(layout)

    constructor() : super()

    open fun isFullScreen(): Boolean {
        return false
    }

    open fun lightStatusBar(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // A new request makes the listener fire again after a restart, so the flow gets current
        // values.
        view?.let { ViewCompat.requestApplyInsets(it) }
        if (hasMarshmallow()) {
            var flags: Int = requireActivity().window.decorView.systemUiVisibility
            flags = if (lightStatusBar()) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // Masking with the inverse clears only the light status bar bit and keeps the
                // other flags.
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            requireActivity().window.decorView.systemUiVisibility = flags
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view has its original padding, so it must be padded again.
        insetsApplyed = false
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            _systemInsets.tryEmit(insets)
            // Push the content below the status bar only once, unless drawn full screen
            if (!insetsApplyed) {
                insetsApplyed = true
                if (!isFullScreen()) {
                    // The inset is added to the existing padding, for example 16 + 24 = 40, so
                    // running it twice would push the content down twice.
                    view.updatePadding(top = view.paddingTop + insets.systemWindowInsetTop)
                }
            }
            // The insets are returned unchanged rather than consumed.
            insets
        }
    }
}
