/*
 * Base fragment that ties a view model's lifecycleObserver to the fragment lifecycle from onCreate
 * to onDestroy. It runs bindViews in the view-lifecycle scope once the view exists and logs a
 * Firebase screen_view on every onStart.
 */
package org.evbelix.salaat.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

abstract class BaseFragment<T : BaseViewModel> : Fragment {
    /**
     * With a layout id, Fragment inflates that layout itself. The no-argument constructor leaves
     * onCreateView to subclasses.
     */
    constructor(@LayoutRes layout: Int) : super(layout)

    constructor() : super()

    abstract val viewModel: T
    /**
     * Does nothing by default. Overrides run in the view-lifecycle scope, so their collectors stop
     * when the view is destroyed.
     */
    open fun LifecycleCoroutineScope.bindViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel.lifecycleObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(viewModel.lifecycleObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.bindViews()
    }

    override fun onStart() {
        super.onStart()
        // Screen name and screen class both use the runtime subclass's simple name. The event
        // fires on every start, including returns from the background.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, this@BaseFragment::class.java.simpleName)
            param(FirebaseAnalytics.Param.SCREEN_CLASS, this@BaseFragment::class.java.simpleName)
        }
    }
}
