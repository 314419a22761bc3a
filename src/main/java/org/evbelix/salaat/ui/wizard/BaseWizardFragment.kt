/*
 * Base for wizard step fragments: each step exposes whether the user may move forward or back as
 * read-only state flows, which start true and are backed by public mutable flows that subclasses
 * can set, and reaches its host through wizardActivity.
 */
package org.evbelix.salaat.ui.wizard

import android.os.Bundle
import androidx.annotation.LayoutRes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.ui.BaseViewModel

abstract class BaseWizardFragment<T : BaseViewModel>(@LayoutRes layout: Int) :
    BaseFullFragment<T>(layout) {

    /**
     * Throws ClassCastException if the fragment is hosted outside a WizardActivity.
     */
    val wizardActivity: WizardActivity
        get() = requireActivity() as WizardActivity

    val _canGoToNextStep = MutableStateFlow(true)
    val canGoToNextStep: StateFlow<Boolean> = _canGoToNextStep.asStateFlow()

    val _canGoToPreviousStep = MutableStateFlow(true)
    val canGoToPreviousStep: StateFlow<Boolean> = _canGoToPreviousStep.asStateFlow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        assert(requireActivity() is WizardActivity)
    }
}
