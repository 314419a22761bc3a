/*
 * Adapts ILogger to Timber. The factory builds the one implementation, which plants the file tree
 * and a Crashlytics tree when it is created. Each call is then forwarded to the matching Timber
 * method.
 */
package org.evbelix.salaat.log

import timber.log.Timber

/** The app's [ILogger] (as `loggerModule` builds it): messages go through Timber to the log files and Crashlytics. */
fun Logger(fileLoggerTree: FileLoggerTree): ILogger = TimberLogger(fileLoggerTree)

private class TimberLogger(fileLoggerTree: FileLoggerTree) : ILogger {
    init {
        // The trees are planted in the constructor, so each new instance plants both again, and
        // later messages reach every planted copy.
        Timber.plant(fileLoggerTree, CrashlyticsLogger())
    }

    override fun e(exception: Throwable) = Timber.e(exception)
    // The spread passes args as separate format arguments rather than as one array argument.
    override fun e(exception: Throwable, message: String, vararg args: Any?) = Timber.e(exception, message, *args)
    override fun e(message: String, vararg args: Any?) = Timber.e(message, *args)

    override fun w(exception: Exception) = Timber.w(exception)
    override fun w(exception: Throwable, message: String, vararg args: Any?) = Timber.w(exception, message, *args)
    override fun w(message: String, vararg args: Any?) = Timber.w(message, *args)

    override fun i(message: String, vararg args: Any?) = Timber.i(message, *args)
    override fun v(message: String, vararg args: Any?) = Timber.v(message, *args)
    override fun d(message: String, vararg args: Any?) = Timber.d(message, *args)
}
