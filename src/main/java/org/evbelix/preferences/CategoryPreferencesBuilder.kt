/*
 * A builder bound to a PreferenceCategory; addCategory creates one so its block can add children
 * to that category.
 */
package org.evbelix.preferences

import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceManager

class CategoryPreferencesBuilder(preferenceManager: PreferenceManager, preference: PreferenceCategory) : PreferencesBuilder<PreferenceCategory>(preferenceManager, preference) {
}
