/*
 * Extension functions forming a small DSL over PreferencesBuilder for building preference
 * hierarchies in code. Each screen entry point wraps a PreferenceScreen in a PreferencesBuilder,
 * runs the block on it and returns that same screen. The other helpers are shorter names that
 * forward to builder methods such as addCategory and add.
 */
package org.evbelix.preferences

import android.content.Context
import androidx.preference.ListPreference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat

/**
 * Shows the selected entry as the summary, through the library's shared provider.
 */
fun ListPreference.defaultSummaryProvider() {
    summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
}

/**
 * Fills this screen through a builder; the screen must come from a PreferenceManager.
 */
fun PreferenceScreen.buildPreferences(block: PreferencesBuilder<PreferenceScreen>.() -> Unit): PreferenceScreen {
    PreferencesBuilder(preferenceManager, this).block()
    return this
}

fun PreferenceScreen.preferencesBuilder(block: PreferencesBuilder<PreferenceScreen>.() -> Unit) =
    buildPreferences(block)

/**
 * A new screen filled by block, for assigning to a fragment's preferenceScreen.
 */
fun PreferenceManager.createPreferenceScreen(
    context: Context?,
    block: PreferencesBuilder<PreferenceScreen>.() -> Unit
): PreferenceScreen = createPreferenceScreen(context ?: this.context).buildPreferences(block)

/**
 * Fills the fragment's current screen.
 */
fun PreferenceFragmentCompat.preferenceScreen(block: PreferencesBuilder<PreferenceScreen>.() -> Unit) =
    preferenceScreen.buildPreferences(block)

/**
 * Runs block on the group itself, to set its own properties rather than add children.
 */
fun <T : PreferenceGroup> PreferencesBuilder<T>.properties(block: T.() -> Unit) = preferenceGroup.block()

fun PreferencesBuilder<*>.preferenceCategory(
    title: CharSequence? = null,
    block: PreferencesBuilder<PreferenceCategory>.() -> Unit
): PreferenceCategory = addCategory {
    // A null title leaves the category's title as it is.
    if (title != null) this.title = title
    block()
}

fun PreferencesBuilder<*>.switch(block: SwitchPreferenceCompat.() -> Unit) = switchPreference(block)

fun PreferencesBuilder<*>.seekBar(block: SeekBarDialogPreference.() -> Unit) = seekBarDialogPreference(block)

/**
 * Built with the builder's preferenceContext, like the builder's own preferences.
 */
fun PreferencesBuilder<*>.silentModePref(block: SilentModePreference.() -> Unit) =
    add(SilentModePreference(preferenceContext), block)
