/*
 * Base for dialog fragments that inflate a fixed layout and work with a view model. The view
 * model's lifecycleObserver is attached in onCreate and removed in onDestroy. Once the view
 * exists, window insets are published through systemInsets, and subclasses bind their views in a
 * scope tied to the view lifecycle.
 */
package org.evbelix.salaat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

abstract class BaseDialogFragment<T : BaseViewModel>(private val layout: Int) : AppCompatDialogFragment() {
    abstract val viewModel: T
    /**
     * Replay is 1 with DROP_OLDEST, so tryEmit never fails and a late collector still receives the
     * latest insets.
     */
    private val _systemInsets = MutableSharedFlow<WindowInsetsCompat>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val systemInsets: SharedFlow<WindowInsetsCompat> = _systemInsets.asSharedFlow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel.lifecycleObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            _systemInsets.tryEmit(insets)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        viewLifecycleOwner.lifecycleScope.bindViews()
    }

    /**
     * Called on each view creation in viewLifecycleOwner's scope, so coroutines started here are
     * cancelled when the view is destroyed.
     */
    abstract fun LifecycleCoroutineScope.bindViews()

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(viewModel.lifecycleObserver)
    }
}
