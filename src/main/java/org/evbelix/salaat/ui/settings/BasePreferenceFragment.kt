/*
 * Base for settings fragments that shows nested preference screens in place and gives custom
 * dialog preferences their own dialogs. Opening a nested screen swaps it into this fragment
 * through setPreferenceScreen, which also turns on a back callback that swaps back to the parent
 * screen. Preferences carrying a navAction extra navigate through showInterstitialThenNavigate
 * instead of the default click handling.
 */
package org.evbelix.salaat.ui.settings

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import kotlinx.coroutines.launch
import org.evbelix.preferences.AdvancedStepperDialogPreference
import org.evbelix.preferences.AdvancedStepperDialogPreferenceFragment
import org.evbelix.preferences.SeekBarDialogPreference
import org.evbelix.preferences.SeekBarDialogPreferenceFragment
import org.evbelix.preferences.SilentModePreference
import org.evbelix.preferences.SilentModePreferenceDialogFragment
import org.evbelix.preferences.TimePickerPreference
import org.evbelix.preferences.TimePickerPreferenceFragment
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.showInterstitialThenNavigate
import org.koin.android.ext.android.get

abstract class BasePreferenceFragment : PreferenceFragmentCompat(), PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    private val settings: ISettings = get()

    /**
     * Looks up by the resource string as key; returns null when absent, and the cast to T is
     * unchecked.
     */
    fun <T : Preference> findPreference(@StringRes res: Int): T? {
        return findPreference(
            getString(res)
        )
    }


    /**
     * Returning this fragment, which implements OnPreferenceStartScreenCallback, routes
     * nested-screen clicks to onPreferenceStartScreen below.
     */
    override fun getCallbackFragment(): Fragment {
        return this
    }

    /**
     * Starts disabled so that back on the root screen reaches the activity.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (preferenceScreen.parent is PreferenceScreen) {
                val parentPreferenceScreen = preferenceScreen.parent as PreferenceScreen
                this@BasePreferenceFragment.setPreferenceScreen(parentPreferenceScreen)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(owner = this, onBackPressedCallback)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {

        // Returns early while a dialog with this tag is already shown, so repeated clicks don't
        // stack dialogs.
        val dialogFragment: PreferenceDialogFragmentCompat? = if (parentFragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG) != null) {
            return
        } else if (preference is TimePickerPreference) {
            TimePickerPreferenceFragment().apply {
                // Each dialog fragment gets only the preference key and finds the preference
                // through its target fragment.
                arguments = Bundle(2).apply { putString("key", preference.key) }
            }
        } else if (preference is SeekBarDialogPreference) {
            SeekBarDialogPreferenceFragment().apply {
                arguments = Bundle(2).apply { putString("key", preference.key) }
            }
        } else if (preference is SilentModePreference) {
            SilentModePreferenceDialogFragment().apply {
                arguments = Bundle(2).apply { putString("key", preference.key) }
            }
        } else if (preference is AdvancedStepperDialogPreference) {
            AdvancedStepperDialogPreferenceFragment().apply {
                arguments = Bundle(2).apply { putString("key", preference.key) }
            }
        } else {
            null
        }
        if (dialogFragment != null) {
            dialogFragment.setTargetFragment(this, 0)
            dialogFragment.show(parentFragmentManager, DIALOG_FRAGMENT_TAG)
        } else {
            // Other preferences fall back to the library's own dialog handling.
            super.onDisplayPreferenceDialog(preference)
        }
    }


    /**
     * Returning true tells the library the nested screen was shown here rather than in a new
     * fragment.
     */
    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, pref: PreferenceScreen): Boolean {
        setPreferenceScreen(pref)
        return true
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val navActionKey = "navAction"
        if (preference.extras.containsKey(navActionKey)) {
            val destination = preference.extras.getString(navActionKey)
            // Reads the extra as an id resource name; getIdentifier yields 0 when no such id
            // exists.
            val id = requireContext().resources.getIdentifier(
                destination,
                "id",
                requireContext().packageName
            )
            // Launched in lifecycleScope, so the work is cancelled if the fragment is destroyed.
            lifecycleScope.launch {
                showInterstitialThenNavigate(
                    id,
                    null,
                    null,
                )
            }
            return true
        }

        return super.onPreferenceTreeClick(preference)
    }

    override fun setPreferenceScreen(preferenceScreen: PreferenceScreen) {
        super.setPreferenceScreen(preferenceScreen)
        // Enabled only on nested screens: going from root to a child enables it, and returning to
        // root disables it again.
        onBackPressedCallback.isEnabled = preferenceScreen.parent is PreferenceScreen
    }

    companion object {
        /**
         * Same tag the library uses, so the check in onDisplayPreferenceDialog also sees its stock
         * dialogs.
         */
        private const val DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG"
    }
}
