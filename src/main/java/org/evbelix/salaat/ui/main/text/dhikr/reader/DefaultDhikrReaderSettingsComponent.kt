/*
 * Exposes the dhikr reader's display settings to a bottom sheet: whether the component is resumed,
 * whether Arabic vowel marks are shown, and the current text scale with flags for which adjust
 * buttons apply. Both setting flows are shared in the component's scoped coroutine scope and run
 * upstream only while something collects them. Back presses are routed to onBackClicked through a
 * callback registered at construction. Rendering passes this component to
 * DhikrReaderSettingsBottomSheet.
 */
package org.evbelix.salaat.ui.main.text.dhikr.reader

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.backhandler.BackCallback
import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.base.Component
import org.evbelix.salaat.ui.base.stateAsFlow
import org.evbelix.salaat.ui.base.toScoped

class DefaultDhikrReaderSettingsComponent(
  componentContext: ComponentContext,
  private val settings: ISettings,
  private val onBackClicked: () -> Unit,
) : Component, ComponentContext by componentContext {

  private val scopedContext = componentContext.toScoped()

  /**
   * True only in the RESUMED state, so STARTED or CREATED both map to false.
   */
  val isActive =
    componentContext.lifecycle.stateAsFlow().map { it == Lifecycle.State.RESUMED }

  /**
   * Reads false until the setting's first emission arrives.
   */
  val showArabicVowels: StateFlow<Boolean?> =
    settings.displayArabicVowelMarks
      .observe()
      .stateIn(scopedContext.scope, SharingStarted.WhileSubscribed(), false)

  val textScale: StateFlow<DhikrReaderSettingsComponent.TextScaleState> =
    settings.hadithDhikrTextScale
      .observe()
      .map { scale ->
        DhikrReaderSettingsComponent.TextScaleState(
          plus = scale < FontSizes.XL.value,
          minus = scale > FontSizes.XS.value,
          reset = scale != FontSizes.MEDIUM.value,
          scale = scale,
        )
      }
      .stateIn(
        scopedContext.scope,
        SharingStarted.WhileSubscribed(),
        DhikrReaderSettingsComponent.TextScaleState(false, true, true, 1.0f),
      )

  init {
    // Registered once per instance, so each back press invokes onBackClicked.
    componentContext.backHandler.register(BackCallback(onBack = onBackClicked))
  }

  @Composable
  override fun render(modifier: Modifier) {
    DhikrReaderSettingsBottomSheet(this, modifier = modifier)
  }
}
