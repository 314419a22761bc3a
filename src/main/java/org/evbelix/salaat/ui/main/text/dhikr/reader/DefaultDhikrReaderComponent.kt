/*
 * Builds the reader screen for one dhikr type by loading its adhkar from the repository once and
 * stripping Arabic vowel marks when the setting hides them. It merges that list with the current
 * index, the per-dhikr read counters and the text scale into a nullable UI state. The index and
 * the counters survive recreation through the state keeper. A collector started in init saves
 * progress to the repository whenever the counters change, and reports an analytics event when the
 * current dhikr reaches its required count.
 */
package org.evbelix.salaat.ui.main.text.dhikr.reader

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.touchlab.kermit.Logger
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.resume
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.text.adhkar.IRemembranceRepository
import org.evbelix.salaat.ui.base.toScoped

class DefaultDhikrReaderComponent(
    val args: DhikrReaderComponentArgs,
    val remembranceRepository: IRemembranceRepository,
    val analyticsReporter: IAnalyticsReporter,
    settings: ISettings
) : DhikrReaderComponent, ComponentContext by args.componentContext {

    private val scopedContext = args.componentContext.toScoped()
    private val scope = scopedContext.scope

    /**
     * The settings child gets its own lifecycle registry, resumed at creation, and its dismiss
     * callback does nothing.
     */
    private val settingsComponentLifecycle = LifecycleRegistry().apply { resume() }
    private val settingsComponent = DefaultDhikrReaderSettingsComponent(
        componentContext = this.childContext(
            key = "settings",
            lifecycle = settingsComponentLifecycle
        ),
        settings = settings,
        onDismiss = { }
    )


    /**
     * Starts at the restored index, or at 0 when nothing was saved.
     */
    private val currentIndex = MutableStateFlow(stateKeeper.consume(KEY_CURRENT_INDEX, Int.serializer()) ?: 0)

    /**
     * An empty list means the counters have not been seeded yet, and downstream flows filter it
     * out.
     */
    private val readTimes =
        MutableStateFlow(stateKeeper.consume(KEY_READ_TIMES, ListSerializer(Int.serializer())) ?: emptyList())

    // --- Data Flow ---
    private val adhkarList = combine(
        flow { emit(remembranceRepository.getAdhkar(args.dhikrType)) },
        settings.displayArabicVowelMarks.observe()
    ) { adhkar, displayVowelMarks ->
        // Strip the Arabic vowel marks when they are not displayed
        if (displayVowelMarks) adhkar
        else adhkar.map { it.copy(text = it.text.replace(Regex("[\u064B-\u0652]"), "")) }
    }.catch { e ->
        Logger.e(e) { "Error fetching dhkir ${args.dhikrType}" }
        // The original error is wrapped as the cause, so the analytics report keeps it.
        analyticsReporter.recordException(IOException("Error fetching dhkir ${args.dhikrType}", e))
        // Emitting an empty list ends the flow normally, so the state flow does not fail.
        emit(emptyList())
    }.stateIn(scope, SharingStarted.WhileSubscribed(), emptyList())


    /**
     * Stays null until every source has emitted and the counters are non-empty. If loading fails,
     * the list is empty, no counters are seeded and the state never leaves null.
     */
    val state: StateFlow<DhikrReaderComponent.UiState?> = combine(
        currentIndex,
        adhkarList.map { adhkar ->
            // Start with an unread counter for every dhikr once the list is known
            if (readTimes.value.isEmpty()) {
                // Seeds the counters only when they are empty, so restored counters are kept. For
                // example, a list of 3 adhkar gives [0, 0, 0], while the initial empty list gives
                // an empty list and seeds nothing.
                readTimes.value = List(adhkar.size) { 0 }
            }
            adhkar
        },
        readTimes.filterNot { it.isEmpty() },
        settings.hadithDhikrTextScale.observe()
    ) { index, adhkar, readTimes, textScale ->
        DhikrReaderComponent.UiState(
            currentIndex = index,
            adhkarType = args.dhikrType,
            adhkar = adhkar.mapIndexed { i, it ->
                DhikrReaderComponent.DhikrUiModel(
                    timestamps = it.times,
                    readIndex = readTimes[i],
                    counterText = if (adhkar.size == 1) "" else "${i + 1}/${adhkar.size}",
                    arabicText = it.text,
                    transliteration = it.transliteration,
                    translation = it.translation
                )
            },
            textScale = textScale

        )
    }.stateIn(scope, SharingStarted.WhileSubscribed(), null)

    init {
        // The registered suppliers read the current values at save time, under the same keys that
        // are consumed above.
        stateKeeper.register(KEY_CURRENT_INDEX, Int.serializer()) { currentIndex.value }
        stateKeeper.register(KEY_READ_TIMES, ListSerializer(Int.serializer())) { readTimes.value }

        // Runs for each non-empty counter list together with the latest index and the required
        // times of each dhikr.
        readTimes
            .filterNot { it.isEmpty() }
            .withLatestFrom(
                combine(
                    currentIndex,
                    adhkarList.map { adhkar -> adhkar.map { it.times } },
                    ::Pair
                ),
            ) { readTimes, indexAndTimes ->
                val (currentIndex, adhkarTimes) = indexAndTimes
                // Progress is saved on every counter change, not only when a dhikr is completed.
                remembranceRepository.saveLastOpenedDhikr(
                    args.dhikrType,
                    currentIndex,
                    readTimes
                )

                // The bounds check guards against an index from an empty or shorter list. A
                // counter that is missing counts as 0.
                if (currentIndex in adhkarTimes.indices &&
                    adhkarTimes[currentIndex] == readTimes.getOrElse(currentIndex) { 0 }
                ) {
                    // For example, if dhikr 2 of 5 needs 3 reads and its counter reaches 3, the
                    // event label is "2/5". A list with a single dhikr gets a blank label.
                    analyticsReporter.eventDhikrRead(
                        args.dhikrType,
                        if (adhkarTimes.size == 1) "" else "${currentIndex + 1}/${adhkarTimes.size}"
                    )
                }
            }.launchIn(scope)
    }

    @Composable
    override fun render(modifier: Modifier) {
        DhikrReaderScreen(this, modifier)
    }


    companion object {
        /**
         * These keys must stay the same in the consume and register calls, or the saved state is
         * lost.
         */
        private const val KEY_CURRENT_INDEX = "current_index"
        private const val KEY_READ_TIMES = "read_times"
    }
}
