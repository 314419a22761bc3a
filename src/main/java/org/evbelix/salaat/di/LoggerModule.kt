package org.evbelix.salaat.di

import android.content.Context
import java.io.File
import java.util.logging.FileHandler
import java.util.logging.Level
import org.evbelix.salaat.log.FileLoggerTree
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.log.Logger
import org.koin.dsl.module

val loggerModule = module {

    single<ILogger> {
        Logger(
            get()
        )
    }

    single<FileLoggerTree> {
        val context : Context = get()
        val logDirectoryPath: String = context.filesDir.absolutePath
        val file = File(logDirectoryPath)
        if (!file.isDirectory) {
            file.mkdirs()
        }
        // The %g placeholder is replaced by FileHandler with the rotation generation, so files are
        // pelvatix.0.log to pelvatix.2.log.
        val logFilename = "pelvatix.%g.log"
        val logFilePath = File(logDirectoryPath, logFilename).absolutePath
        val logger = FileLoggerTree.MyLogger()
        logger.level = Level.ALL
        // Reuse an already attached file handler, otherwise create a rotating one (1 MiB, 3 files)
        val fileHandler = if (logger.handlers.isEmpty()) {
            // Append mode keeps earlier log content across restarts; when 1048576 bytes are
            // reached, output rotates through 3 files.
            val _fileHandler = FileHandler(logFilePath, 1048576, 3, true)
            _fileHandler.formatter = FileLoggerTree.NoFormatter()
            logger.addHandler(_fileHandler)
            _fileHandler
        } else {
            logger.handlers[0] as FileHandler
        }

        // The final 3 matches the FileHandler file count above.
        return@single FileLoggerTree(logger, fileHandler, logFilePath,3)
    }
}
