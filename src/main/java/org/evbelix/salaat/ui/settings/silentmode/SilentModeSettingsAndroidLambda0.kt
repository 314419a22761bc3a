/*
 * Produces the silent mode settings screen state during composition and observes the global
 * silent-mode enable preference as Compose state. The title, loading flag and visibility are
 * computed fresh on every call. The content builder is kept in the composer's remembered slot and
 * is rebuilt only when the settings, strings, enable state or any collaborator instance changes.
 * It must be invoked inside an active composition.
 */
package org.evbelix.salaat.ui.settings.silentmode

import androidx.compose.runtime.Composer
import androidx.preference.PreferenceManager

import dev.hichamboushaba.suspendactivityresult.ActivityResultManager

import kotlinx.coroutines.CoroutineScope

import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.events.silent.SilentModeHandler
import org.evbelix.salaat.i18n.Strings.SilentModeSettingsStrings
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.settings.components.PreferenceScreen.PreferenceScreenState

class SilentModeSettingsAndroidLambda0(
    private val settings: ISettings,
    private val strings: SilentModeSettingsStrings,
    private val locationBasedFeaturesEnabled: Boolean,
    private val currentScreenKey: String,
    private val silentModeHandler: SilentModeHandler,
    private val coroutineScope: CoroutineScope,
    private val navController: DefaultOverlayHandler,
    private val translationProvider: TranslationProvider,
    private val settingActivityManager: ActivityResultManager,
    private val onNavigateBack: (Any?) -> Unit
) : (Composer, Int) -> PreferenceScreenState {
    override fun invoke(composer: Composer, changed: Int): PreferenceScreenState {
        // Opens a replaceable group that endReplaceGroup closes just before the return; the two
        // calls must stay paired so slot positions line up across recompositions.
        composer.startReplaceGroup(-858297861)
        val enabledState = PreferenceManager.observeAsState(
            settings.createPreference(false, "global_activating_silent"),
            null,
            composer,
            1
        )
        val title = strings.summary
        // While location-based features are off, the screen reports itself as loading.
        val isLoading = !locationBasedFeaturesEnabled
        // Visible only while the current screen key equals silent-mode-settings.
        val isVisible = "silent-mode-settings" == currentScreenKey
        // The preference list is rebuilt only when one of its inputs changes
        val invalid = composer.changedInstance(settings) or
            composer.changedInstance(strings) or
            composer.changed(enabledState) or
            composer.changedInstance(silentModeHandler) or
            composer.changedInstance(coroutineScope) or
            composer.changedInstance(navController) or
            composer.changedInstance(translationProvider) or
            composer.changedInstance(settingActivityManager)
        // Composer.Empty marks a slot that was never written, so the first composition always
        // builds the content and later ones reuse it unless an input changed.
        var screenContent = composer.rememberedValue()
        if (invalid || screenContent === Composer.Empty) {
            val content =
                SilentModeSettingsAndroidLambda1(
                    settings,
                    strings,
                    translationProvider,
                    enabledState,
                    silentModeHandler,
                    coroutineScope,
                    navController,
                    settingActivityManager
                )
            composer.updateRememberedValue(content)
            screenContent = content
        }
        // The remembered value comes back untyped; this group only ever stores a
        // SilentModeSettingsAndroidLambda1 there, so the cast matches it.
        @Suppress("UNCHECKED_CAST")
        val screenState = PreferenceScreenState(
            title = title,
            isLoading = isLoading,
            isVisible = isVisible,
            screenContent = screenContent as () -> Any,
            onNavigateBack = onNavigateBack
        )
        composer.endReplaceGroup()
        return screenState
    }
}
