package org.evbelix.salaat.ui.navigation

import kotlinx.coroutines.flow.StateFlow

/**
 * Extended contract for top-level components that manage their own navigation stack.
 */
interface StackTopLevelComponent : TopLevelComponent {
    /** Observable child stack of the component's own navigation. */
    val childStack: StateFlow<*>
}
