/*
 * When called, sets the fragment's disableAllEvents setting value to false.
 */
package org.evbelix.salaat.ui.main.today

internal class ResetDisableAllEvents(
      private val fragment: TodayFragment,
) : () -> Unit {
      override operator fun invoke() {
        fragment.viewModel.settings.disableAllEvents.value = false
    }
}
