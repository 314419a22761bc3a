package org.evbelix.salaat.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier

import com.arkivanov.decompose.ComponentContext

import kotlin.collections.ArrayDeque

import kotlinx.coroutines.flow.Flow

import org.evbelix.salaat.ui.base.Component
import org.evbelix.salaat.ui.base.ComposableComponent
import org.evbelix.salaat.ui.settings.components.Preference
import org.evbelix.salaat.ui.settings.components.PreferenceContainer
import org.evbelix.salaat.ui.settings.components.PreferenceScreen

public class DefaultSettingsComponent(
  componentContext: ComponentContext,
  public val key: String,
  public val preferenceTree: PreferenceScreen,
  public val showBackButton: Flow<Boolean>,
  public val onBackButtonClick: () -> Unit,
) : ComposableComponent(componentContext),
  Component {
  @Composable
  override fun present(): DefaultSettingsComponent.UiState {
    // Holds false until the flow emits, so the first frame has no back button.
    val showBackButton = showBackButton.collectAsState(false)
    val preferenceScreen =
      run {
        // the preferenceTree is a tree of preferences, each with a key
        // and if we want to get the preference with the key, we need to traverse the tree
        // and for each child that is a PreferenceContainer, we need to get its children
        // and check if they have the key we want
        var key = key
        var preferenceTree = preferenceTree
        // The root itself may be the requested screen, so it is checked before any children.
        if (preferenceTree.key == key) {
          return@run preferenceTree
        }
        // Breadth-first, so the shallowest screen with the key wins. Only PreferenceScreen
        // children are compared; containers are queued for the next level.
        val queue = ArrayDeque<Preference>()
        queue.addLast(preferenceTree)
        do {
          val preference = queue.removeFirst()
          if (preference is PreferenceContainer) {
            // Use preference.state() to get the state and access children
            val children =
              (preference
                .state
                .invoke() as PreferenceContainer.PreferenceContainerState)
                .children
                .invoke()
            for (child in children) {
              if (child is PreferenceScreen) {
                preferenceTree = child
                if (preferenceTree.key == key) {
                  return@run preferenceTree
                }
              }
              // A screen that is also a container is queued as well, so screens nested inside it
              // are still reached.
              if (child is PreferenceContainer) {
                queue.addLast(child)
              }
            }
          }
        } while (queue.isNotEmpty())
        // Reached only after every queued container is visited; an unknown key throws
        // IllegalStateException instead of showing an empty screen.
        error("No preference screen found for key $key")
      }
    return DefaultSettingsComponent.UiState(
      preferenceScreen = preferenceScreen,
      showBackButton = showBackButton.value,
      eventSink = {
        when (it) {
          Event.GoBack -> {
            onBackButtonClick()
          }
        }
      },
    )
  }

  @Composable
  override fun ui(
    state: DefaultSettingsComponent.UiState,
    modifier: Modifier,
  ) {
    SettingsScreen(
      state = state,
      modifier = modifier,
    )
  }

  public interface Event {
    public object GoBack
  }

  @Immutable
  public data class UiState(
    val preferenceScreen: PreferenceScreen,
    val showBackButton: Boolean,
    val eventSink: (Any) -> Unit,
  )
}
