package org.evbelix.preferences

import android.content.Context
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager

/**
 * Base for builders that set up a preference group; preferenceContext is the manager's context,
 * for subclasses to make child preferences.
 */
open class PreferencesBuilder<T : PreferenceGroup>(
    private val preferenceManager: PreferenceManager,
    private val preferenceGroup: T,

    ) {
    protected val preferenceContext: Context = preferenceManager.context
    fun setTitle(title: String) {
        preferenceGroup.title = title
    }
}
