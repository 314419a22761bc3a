/*
 * Checks HadithViewModel under Robolectric, using the real LocalSettings and a fake repository
 * that always returns one hadith whose text carries Arabic vowel marks. Each test collects the
 * view model's hadith flow on a Main-dispatcher scope. It then changes settings or calls the
 * search and back methods, and idles the main looper before reading the latest value, because
 * collection runs there. The first test checks that turning the vowel-mark setting off strips the
 * marks. The second checks that back closes the search before it emits an exit event, and that
 * showing a chosen hadith clears the query.
 */
package org.evbelix.salaat.ui.main.text.hadith

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.text.hadith.IHadithRepository
import org.evbelix.salaat.models.text.Hadith
import org.evbelix.salaat.models.text.HadithGradeClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HadithViewModelTest {
    /**
     * Backed by Robolectric's application. The tests change its flows directly, and the view model
     * reacts to those changes.
     */
    private val settings = LocalSettings(RuntimeEnvironment.getApplication(), Json)
    private val randomHadith = hadith(1, "إِنَّمَا الأَعْمَالُ بِالنِّيَّاتِ")
    /**
     * Random and today's hadith are the same value, and search always yields nothing, so the tests
     * never depend on search results.
     */
    private val repository = object : IHadithRepository {
        override suspend fun getRandomHadith() = randomHadith
        override suspend fun getTodaysHadith() = randomHadith
        override suspend fun searchAhadith(query: String) = emptyList<Hadith>()
    }

    /**
     * Only the id and the text vary. Source, grade and topic are fixed, and the four trailing
     * fields are null.
     */
    private fun hadith(id: Long, text: String) =
        Hadith(id, text, "Bukhari 1", "Sahih", "Intentions", HadithGradeClass.SAHIH, null, null, null, null)

    /**
     * Starts collecting at once. The returned reader idles the main looper first, so emissions
     * queued on Main are delivered, then gives the last value, or null if none has arrived yet.
     */
    private fun collectLatest(viewModel: HadithViewModel, scope: CoroutineScope): () -> Hadith? {
        var latest: Hadith? = null
        viewModel.hadith.onEach { latest = it }.launchIn(scope)
        return { shadowOf(Looper.getMainLooper()).idle(); latest }
    }

    @Test
    fun withoutAGivenHadithARandomOneIsShownWithoutVowelMarksWhenTheyAreOff() {
        val scope = CoroutineScope(Dispatchers.Main)
        // A null first argument means no hadith was given, so the view model takes the
        // repository's random one.
        val viewModel = HadithViewModel(null, repository, settings)
        val latest = collectLatest(viewModel, scope)

        settings.displayArabicVowelMarks.value = true
        assertEquals(randomHadith, latest())

        settings.displayArabicVowelMarks.value = false
        assertEquals("إنما الأعمال بالنيات", latest()?.text)
        // Cancelling stops the collectors so they do not outlive the test.
        scope.cancel()
    }

    @Test
    fun backLeavesTheSearchFirstThenExitsAndAChosenResultIsShown() {
        val scope = CoroutineScope(Dispatchers.Main)
        val viewModel = HadithViewModel(null, repository, settings)
        var exits = 0
        viewModel.exitEvent.onEach { exits++ }.launchIn(scope)
        val latest = collectLatest(viewModel, scope)
        settings.displayArabicVowelMarks.value = true

        viewModel.openSearch()
        viewModel.queryText.value = "niyya"
        // The first back while the search is open only leaves the search: the state returns to
        // display and no exit is counted.
        viewModel.navigateBack()
        latest()
        assertEquals(HadithFragmentState.DISPLAY_HADITH, viewModel.screenStateFlow.value)
        assertEquals(0, exits)

        viewModel.navigateBack()
        latest()
        assertEquals(1, exits)

        val chosen = hadith(2, "الدين النصيحة")
        viewModel.openSearch()
        // displayHadith suspends, so it is run to completion before the latest value is read.
        kotlinx.coroutines.runBlocking { viewModel.displayHadith(chosen) }
        assertEquals(chosen, latest())
        assertEquals("", viewModel.queryText.value)
        assertEquals(HadithFragmentState.DISPLAY_HADITH, viewModel.screenStateFlow.value)
        scope.cancel()
    }
}
