package org.evbelix.preferences

import android.content.Context
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat

/**
 * Base for builders that set up a preference group; preferenceContext is the manager's context,
 * for subclasses to make child preferences.
 */
open class PreferencesBuilder<T : PreferenceGroup>(
    val preferenceManager: PreferenceManager,
    val preferenceGroup: T,

    ) {
    val preferenceContext: Context = preferenceManager.context
    fun setTitle(title: String) {
        preferenceGroup.title = title
    }

    /**
     * The title of the group being built.
     */
    var title: CharSequence?
        get() = preferenceGroup.title
        set(value) {
            preferenceGroup.title = value
        }

    /**
     * Written only through setDefaultValue; the library keeps no public getter, so the stored
     * default is read back from its field.
     */
    var Preference.defaultValue: Any?
        get() = Preference::class.java.getDeclaredField("mDefaultValue")
            .apply { isAccessible = true }.get(this)
        set(value) = setDefaultValue(value)

    /**
     * Sets the preference up with block before adding it, so its key and default value are
     * there when the group attaches it and reads the stored value.
     */
    fun <P : Preference> add(preference: P, block: P.() -> Unit): P {
        preference.block()
        preferenceGroup.addPreference(preference)
        return preference
    }

    fun preference(block: Preference.() -> Unit) = add(Preference(preferenceContext), block)

    fun switchPreference(block: SwitchPreferenceCompat.() -> Unit) =
        add(SwitchPreferenceCompat(preferenceContext), block)

    fun SwitchPreference(block: SwitchPreferenceCompat.() -> Unit) = switchPreference(block)

    fun listPreference(block: ListPreference.() -> Unit) = add(ListPreference(preferenceContext), block)

    fun ListPreference(block: ListPreference.() -> Unit) = listPreference(block)

    fun seekBarDialogPreference(block: SeekBarDialogPreference.() -> Unit) =
        add(SeekBarDialogPreference(preferenceContext), block)

    /**
     * A category added to this group; the category is added first, as a group has to be attached
     * before it takes children.
     */
    fun addCategory(block: PreferencesBuilder<PreferenceCategory>.() -> Unit): PreferenceCategory {
        val category = PreferenceCategory(preferenceContext)
        preferenceGroup.addPreference(category)
        CategoryPreferencesBuilder(preferenceManager, category).block()
        return category
    }

    /**
     * A nested screen, shown in place of this one when its row is clicked.
     */
    fun preferenceScreen(block: PreferencesBuilder<PreferenceScreen>.() -> Unit): PreferenceScreen {
        val screen = preferenceManager.createPreferenceScreen(preferenceContext)
        preferenceGroup.addPreference(screen)
        PreferencesBuilder(preferenceManager, screen).block()
        return screen
    }

    fun createChild(block: PreferencesBuilder<PreferenceScreen>.() -> Unit) = preferenceScreen(block)
}
