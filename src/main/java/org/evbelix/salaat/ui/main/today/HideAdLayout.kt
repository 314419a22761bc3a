/*
 * Passes false to setVisible on the binding's ad layout and changes nothing else.
 */
package org.evbelix.salaat.ui.main.today

import org.evbelix.salaat.databinding.FragmentTodayBinding
import org.evbelix.salaat.util.setVisible

internal suspend fun FragmentTodayBinding.hideAdLayout() {
    adLayout.setVisible(false)
}
