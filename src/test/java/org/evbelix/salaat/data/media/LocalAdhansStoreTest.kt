/*
 * Checks how LocalAdhansStore builds its adhan list from adhan_list.json in the app's files
 * directory. With no file, or with one that fails to parse, the list comes from the bundled seed,
 * whose two entries are makkah and adhan_ahmad_al_mansary. getAdhan answers unknown keys with
 * DEFAULT_ADHAN. Every store in this class works in one shared scope that is cancelled after each
 * test.
 */
package org.evbelix.salaat.data.media

import android.app.Application
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The adhans on the device start from the bundled seed, res/raw/adhan_list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalAdhansStoreTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob keeps one failed child from cancelling the others, and tearDown cancels the
     * whole scope so nothing the store launched outlives the test.
     */
    private val scope = CoroutineScope(SupervisorJob())

    private fun store() =
        LocalAdhansStore(context, Json, proxy<IAnalyticsReporter> { _, _ -> null }, proxy<ILogger> { _, _ -> null }, scope)

    /**
     * Waits up to 10 seconds for an emission with more than one entry, skipping any smaller one
     * before it, and fails with a timeout otherwise.
     */
    private fun parsedAdhans(store: LocalAdhansStore) = runBlocking {
        withTimeout(10_000) { store.availableAdhans().first { it.size > 1 } }
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun firstStartReadsTheSeedAndFindsItsAdhansByKey() {
        val store = store()

        val adhans = parsedAdhans(store)

        assertEquals(listOf("makkah", "adhan_ahmad_al_mansary"), adhans.map { it.key })
        assertEquals(FileType.Embedded, store.getAdhan("adhan_ahmad_al_mansary").fileType)
        // an unknown key falls back to the default adhan
        assertEquals(DEFAULT_ADHAN, store.getAdhan("gone.mp3"))
    }

    @Test
    fun aBrokenListIsReplacedByTheSeed() {
        // Written before the store is created, so the store meets this unparsable text on its
        // first read.
        File(context.filesDir, "adhan_list.json").writeText("{ not json")

        val adhans = parsedAdhans(store())

        assertEquals(2, adhans.size)
    }

    @Test
    fun aListOfOneAdhanAnswersAnUnknownKeyWithTheDefault() {
        // A well-formed list with a single entry, so a wait for more than one entry could never
        // end; this test calls getAdhan directly instead.
        File(context.filesDir, "adhan_list.json").writeText(
            """{"version":1,"adhans":[{"fileType":"embedded","location":"adhan_ahmad_al_mansary","arTitle":"","frTitle":"","enTitle":"Ahmad Al Mansary","type":"Regular"}]}"""
        )
        val store = store()

        // getAdhan runs on a pool thread with a 10-second limit, so a call that never returns
        // fails the test with a timeout instead of hanging the run.
        val adhan = CompletableFuture.supplyAsync { store.getAdhan("gone.mp3") }.get(10, TimeUnit.SECONDS)

        assertEquals(DEFAULT_ADHAN, adhan)
    }
}
