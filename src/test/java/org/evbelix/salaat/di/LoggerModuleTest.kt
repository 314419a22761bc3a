/*
 * Checks that a warning logged through the ILogger of loggerModule ends up in the first file of
 * FileLoggerTree's rotating set, with its level mark and its formatted message.
 */
package org.evbelix.salaat.di

import android.app.Application
import android.content.Context
import java.io.File
import org.evbelix.salaat.log.FileLoggerTree
import org.evbelix.salaat.log.ILogger
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import timber.log.Timber

/** What the app logs lands in the rotating log files that the support mail attaches. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggerModuleTest {
    @After
    fun tearDown() {
        // Timber's trees are global to the process, so they are uprooted to keep this test's file
        // logging out of later tests.
        stopKoin()
        Timber.uprootAll()
    }

    @Test
    fun loggedLinesReachTheFirstLogFile() {
        val app = RuntimeEnvironment.getApplication()
        startKoin { modules(loggerModule, module { single<Context> { app } }) }
        val koin = GlobalContext.get()

        koin.get<ILogger>().w("location refresh failed: %s", "timeout")

        val tree = koin.get<FileLoggerTree>()
        // The file handler may buffer its output, so it is flushed before the file is read.
        tree.fileHandler!!.flush()
        // In a java.util.logging file pattern, %g is the generation number, and 0 names the file
        // currently being written.
        val first = File(tree.path.replace("%g", "0"))
        assertTrue(first.readText().contains("W/"))
        assertTrue(first.readText().contains("location refresh failed: timeout"))
    }
}
