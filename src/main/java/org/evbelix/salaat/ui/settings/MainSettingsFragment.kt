/*
 * Root settings screen: inflates R.xml.main_settings into the toolbar-equipped preference
 * fragment.
 */
package org.evbelix.salaat.ui.settings

import android.os.Bundle
import org.evbelix.salaat.R

class MainSettingsFragment : ToolBarPreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.main_settings)
    }
}
