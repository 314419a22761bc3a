/*
 * Hosts settings as a master-detail layout whose headers pane and optional detail pane are
 * Decompose children driven by a serializable navigation state. Window size reported from
 * composition feeds a state flow that switches multi-pane mode, and each navigation state change
 * is mirrored into navState so the preference tree's composable lambdas and the back callback can
 * react. The preference tree gets callbacks that either select a detail screen or emit a
 * nested-screen command. Window tracking and back handling only start once present() runs in
 * composition.
 */
package org.evbelix.salaat.ui.settings

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.Child
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.arkivanov.decompose.router.children.ChildNavState
import com.arkivanov.decompose.router.children.NavState
import com.arkivanov.decompose.router.children.SimpleChildNavState
import com.arkivanov.decompose.router.children.SimpleNavigation
import com.arkivanov.decompose.router.children.children
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.backhandler.BackCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.ui.base.ComposableComponent
import org.evbelix.salaat.ui.base.Component
import org.evbelix.salaat.ui.settings.components.PreferenceScreen
import org.evbelix.salaat.ui.utils.LocalWindowSizeInfo
import org.evbelix.salaat.ui.utils.WindowSizeInfo
import org.koin.core.scope.Scope

class DefaultSettingsContainerComponent(
    private val args: SettingsContainerComponent.Args,
    private val uiScope: Scope
) : ComposableComponent(args.componentContext), SettingsContainerComponent {

    private val translationProvider: TranslationProvider by uiScope.inject()

    private val windowSizeInfo = MutableStateFlow<WindowSizeInfo?>(null)

    /**
     * Runs before navState and masterDetailNavigation are initialised, which works only because
     * the tree receives lambdas that read those fields later, when invoked; reading them eagerly
     * here would hit uninitialised properties.
     */
    private val preferenceTree = buildPreferenceTree()

    /**
     * The single extra buffer slot lets the non-suspending tryEmit succeed while one command waits
     * for a slow collector; a second command before it is collected is dropped.
     */
    private val navigationCommands = MutableSharedFlow<DetailConfig>(extraBufferCapacity = 1)

    /**
     * Each event is a function from old to new state, applied by the navTransformer below.
     */
    private val masterDetailNavigation =
        SimpleNavigation<(HeaderNavigationState) -> HeaderNavigationState>()


    /**
     * Serializable so Decompose can save and restore it through stateSerializer.
     */
    @Serializable
    private data class HeaderNavigationState(
        val isMultiPane: Boolean = false,
        val selectedScreenKey: String? = null,
    ) : NavState<MasterDetailConfig> {

        // In single pane mode, the headers are only kept in the background while a detail screen is shown
        override val children: List<ChildNavState<MasterDetailConfig>>
            get() = listOfNotNull(
                SimpleChildNavState(MasterDetailConfig.SettingsHeaders, if (!isMultiPane && selectedScreenKey != null) ChildNavState.Status.CREATED else ChildNavState.Status.RESUMED),
                selectedScreenKey?.let { key ->
                    SimpleChildNavState(MasterDetailConfig.SettingsDetails(key), ChildNavState.Status.RESUMED)
                }
            )
    }

    /**
     * Null until the children's onStateChanged first reports a state.
     */
    private val navState = MutableStateFlow<HeaderNavigationState?>(null)
    /**
     * stateMapper relies on HeaderNavigationState listing headers first and details second, and on
     * never using a DESTROYED status, so both casts hold.
     */
    private val children: Value<Children> =
        children(
            source = masterDetailNavigation,
            stateSerializer = HeaderNavigationState.serializer(),
            initialState = ::HeaderNavigationState,
            key = "children",
            navTransformer = { state, event -> event(state) },
            stateMapper = { state, children ->
                Children(
                    isMultiPane = state.isMultiPane,
                    headersChild = children.first() as Child.Created<MasterDetailConfig, Component>,
                    detailsChild = children.getOrNull(1) as? Child.Created<MasterDetailConfig, Component>,
                )
            },
            onStateChanged = { newState, _ -> navState.value = newState },
            childFactory = ::createChild,
        )
    data class Children(
        val isMultiPane: Boolean,
        val headersChild: Child.Created<MasterDetailConfig, Component>,
        val detailsChild: Child.Created<MasterDetailConfig, Component>?,// Nullable if no screen is selected
    )

    init {
        // Switch between single and multi pane layouts when the window width class changes
        windowSizeInfo
            .map { it?.widthSizeClass }
            .filterNotNull()
            .distinctUntilChanged()
            .onEach { widthSizeClass ->
                masterDetailNavigation.navigate {
                    // Compact gives single pane; Medium or Expanded gives multi-pane. Skipping
                    // null and repeated classes avoids navigating on every resize within the same
                    // class.
                    it.copy(isMultiPane = widthSizeClass != WindowWidthSizeClass.Compact)
                }
            }
            .launchIn(scope)
    }

    private fun buildPreferenceTree(): PreferenceScreen {
        val isMultiPane: @Composable () -> Boolean = {
            navState.map { it?.isMultiPane ?: false }.collectAsState(false).value
        }
        val selectedScreenKey: @Composable () -> String? = {
            navState.map { it?.selectedScreenKey }.collectAsState(null).value
        }

        // Setting a key adds the details child; in single pane it also drops the headers to
        // CREATED, e.g. key "x" with isMultiPane false gives headers CREATED and details RESUMED.
        fun navigateToDetailScreen(key: String) {
            masterDetailNavigation.navigate { it.copy(selectedScreenKey = key) }
        }

        fun navigateToNestedScreen(config: DetailConfig) {
            navigationCommands.tryEmit(config)
        }

        return PreferenceScreen("root", translationProvider.strings.settings.title) {
            settingsPreferenceTree(
                isMultiPane = isMultiPane,
                selectedScreenKey = selectedScreenKey,
                navigateToDetailScreen = ::navigateToDetailScreen,
                navigateToNestedScreen = ::navigateToNestedScreen,
            )
        }
    }

    /**
     * Child components come from the config itself, sharing this component's Koin scope.
     */
    private fun createChild(config: MasterDetailConfig, componentContext: ComponentContext): Component =
        config.toComponent(componentContext, uiScope)


    /**
     * Always false, so the bottom navigation is hidden while this container is shown.
     */
    override fun isBottomNavigationVisible(): Flow<Boolean> {
        return flowOf(false)
    }


    data class UiState(
        val children: Children,
    )

    @Composable
    override fun present(): UiState {
        val children by this.children.subscribeAsState()

        val windowInfo = LocalWindowSizeInfo.current
        /**
         * Keyed on windowInfo so the flow is updated again whenever the window size changes.
         */
        LaunchedEffect(windowInfo) {
            windowSizeInfo.value = windowInfo
        }

        /**
         * Keyed on Unit, so the callback is registered once per entry into composition.
         */
        LaunchedEffect(Unit) {
            // Back closes the selected detail screen while it is shown alone
            val backCallback = BackCallback {
                masterDetailNavigation.navigate { it.copy(selectedScreenKey = null) }
            }
            backHandler.register(backCallback)
            // The callback is enabled only in single pane with a selected screen; in multi-pane,
            // back is left to other handlers because both panes are already visible.
            navState
                .map { it != null && !it.isMultiPane && it.selectedScreenKey != null }
                .distinctUntilChanged()
                .collect { backCallback.isEnabled = it }
        }

        return UiState(children = children)
    }


    @Composable
    override fun ui(
        state: UiState,
        modifier: Modifier
    ) {
        // Rendering of both panes is delegated to SettingsContainerScreen using the mapped
        // Children.
        SettingsContainerScreen(state, modifier)
    }


}
