/*
 * Declares a view model that adds no members to BaseViewModel.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import org.evbelix.salaat.ui.BaseViewModel

class AdhkarViewModel : BaseViewModel() {

}
