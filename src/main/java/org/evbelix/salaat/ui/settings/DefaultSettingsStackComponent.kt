/*
 * Hosts a stack of settings screens that can be saved and restored, and uses a preference tree to
 * decide what each screen shows. Child containers send navigation events back through a callback,
 * which pops or pushes entries on the shared navigation source. Commands from outside can also
 * bring a screen to the top. Leaving the root screen is handed to onNavigateUp, and the back
 * button is shown only when the layout is not multi-pane.
 */
package org.evbelix.salaat.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil3.util.MimeTypeMap
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.children.SimpleNavigation
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.router.stack.pushToFront
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import org.evbelix.salaat.ui.base.Component
import org.evbelix.salaat.ui.navigation.Children
import org.evbelix.salaat.ui.settings.components.PreferenceScreen
import org.koin.core.scope.Scope

class DefaultSettingsStackComponent(
    componentContext: ComponentContext,
    private val uiScope: Scope,
    val initialKey: String,
    private val preferenceTree: PreferenceScreen,
    private val isMultiPane: Flow<Boolean>,
    navigationCommands: SharedFlow<DetailConfig>,
    private val onNavigateUp: () -> Unit,
    ) : ComponentContext, Component {

    private val scopedContext = MimeTypeMap.toScoped(componentContext)
    val navigation = SimpleNavigation<DetailConfig>(1)
    /**
     * The value is the inverse of isMultiPane, so multi-pane true gives false and hides the
     * button. It reads false until the first emission, and the source is collected only while
     * something subscribes.
     */
    val backButtonVisibility: StateFlow<Boolean> = flow {
        emitAll(isMultiPane.map { multiPane -> !multiPane })
    }
        .stateIn(
            scopedContext.scope,
            SharingStarted.WhileSubscribed(),
            false
        )

    val childStack: StateFlow<ChildStack<DetailConfig, Component>> = with(scopedContext) {
        // This is called on this component, whose ComponentContext members forward to
        // scopedContext. The serializer lets the stack be saved and restored, and
        // Settings(initialKey) is always the root.
        this@DefaultSettingsStackComponent.childStack(
            source = navigation,
            serializer = DetailConfig.serializer(),
            initialConfiguration = DetailConfig.Settings(initialKey),
            childFactory = { config, childContext2 ->
                when (config) {
                    is DetailConfig.Settings -> DefaultSettingsContainerComponent(
                        // Every child will receive a new child context (a branch) of its parent.
                        componentContext = childContext2,
                        uiScope = uiScope,
                        preferenceNode = preferenceTree.findSetting(config.screenKey),
                        isMultiPane = isMultiPane,
                        registerNavigationEvent = { event ->
                            when (event) {
                                is SettingsEvent.NavigateUp -> {
                                    // This reads the stack at the time of the event. With [root,
                                    // sub] the back stack holds one entry, so sub is popped. At
                                    // root the back stack is empty, so the parent decides instead.
                                    if (childStack.value.backStack.isNotEmpty()) {
                                        navigation.pop()
                                    } else {
                                        onNavigateUp.invoke()
                                    }
                                }

                                is SettingsEvent.NavigateHome -> navigation.pop()

                                is SettingsEvent.NavigateSubScreen -> navigation.push(
                                    DetailConfig.Settings(event.screen.key)
                                )
                                is SettingsEvent.NavigateBack -> navigation.pop()
                                else -> {}
                            }
                        },
                    )
                }
            },
        ).toStateFlow()
    }

    /**
     * Each getter forwards to scopedContext, so the child stack and its children share its
     * lifecycle, state and back handling.
     */
    override val backHandler get() = scopedContext.backHandler
    override val componentContextFactory get() = scopedContext.componentContextFactory
    override val instanceKeeper get() = scopedContext.instanceKeeper
    override val lifecycle get() = scopedContext.lifecycle
    override val stateKeeper get() = scopedContext.stateKeeper

    /**
     * pushToFront moves a config that is already in the stack to the top instead of adding a copy.
     * Collection runs in scopedContext.scope.
     */
    init {
        navigationCommands
            .onEach { config -> navigation.pushToFront(config) }
            .launchIn(scopedContext.scope)
    }

    @Composable
    override fun render(modifier: Modifier) {
        // The children are drawn from childStack, so the UI follows every change to the
        // navigation.
        Children(
            stack = childStack,
            modifier = modifier
        )
    }
}
