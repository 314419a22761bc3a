/*
 * Sends each Timber message to a java.util.logging logger as one preformatted line with time,
 * priority letter, tag and any stack trace. MyLogger keeps those lines away from the parent
 * handlers, and NoFormatter writes them unchanged. As a result, the text built in log is exactly
 * what reaches the files.
 */
package org.evbelix.salaat.log

import android.util.Log
import java.util.logging.FileHandler
import java.util.logging.Formatter
import java.util.logging.Level
import java.util.logging.LogRecord
import timber.log.Timber

/**
 * Timber tree writing every message to the rotating log files of [fileHandler] (pattern [path],
 * [nbFiles] files), which the support mail attaches.
 */
class FileLoggerTree(
    private val logger: MyLogger,
    val fileHandler: FileHandler?,
    val path: String,
    val nbFiles: Int,
) : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // VERBOSE and DEBUG both become FINE, and ASSERT shares SEVERE with ERROR.
        val level = when (priority) {
            Log.ERROR, Log.ASSERT -> Level.SEVERE
            Log.WARN -> Level.WARNING
            Log.INFO -> Level.INFO
            else -> Level.FINE
        }
        val prio = when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> "A"
        }
        // A new formatter is made on each call because SimpleDateFormat can't be shared across
        // threads; Locale.US keeps the digits ASCII.
        val time = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.US)
            .format(java.util.Date())
        val stackTrace = if (t != null) "\n" + Log.getStackTraceString(t) else ""
        // For example, a warning under tag "Net" gives "<time> W/Net: message", and a null tag
        // prints as "null".
        logger.log(level, "$time $prio/$tag: $message$stackTrace")
    }

    /** A logger outside the LogManager tree: it writes only to the handlers added to it. */
    class MyLogger : java.util.logging.Logger("pelvatix", null) {
        init {
            useParentHandlers = false
        }
    }

    /** Writes each message as it is, one per line. */
    class NoFormatter : Formatter() {
        override fun format(record: LogRecord): String = record.message + "\n"
    }
}
