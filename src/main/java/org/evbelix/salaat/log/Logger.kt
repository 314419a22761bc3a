/*
 * Defines the app's small logging interface with a process-wide instance in its companion, plus a
 * helper that derives a tag from the receiver's outermost class name.
 */
package org.evbelix.salaat.log

/**
 * Lets callers check a priority before building a message that would be dropped.
 */
interface Logger {
    fun isLoggable(priority: LogPriority?): Boolean

    /**
     * Log a message.
     *
     * @param tag The tag to log the message under.
     * @param priority The priority of the message.
     * @param message The message to log.
     */
    fun log(tag: String?, priority: LogPriority?, message: String)

    /**
     * Holds the one process-wide logger used through this companion.
     */
    companion object {
        /**
         * Starts as a NoLog instance; any code may reassign it, with no synchronization.
         */
        var logger: Logger = NoLog()
    }
}

/** The tag callers log under: the simple name of the outermost class of the receiver. */
fun Any.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(): String {
    val qualifiedName = this::class.qualifiedName.orEmpty()
    // "com.x.Outer$Inner" gives "Outer", and a file facade like "com.x.UtilsKt" gives "Utils".
    // Classes without a qualified name yield "".
    val simpleName = qualifiedName.substringBefore('$').substringAfterLast('.')
    // An empty simple name leaves nothing to strip, so the qualified name is returned unchanged.
    if (simpleName.isEmpty()) {
        return qualifiedName
    }
    // Only a trailing "Kt" is removed: "org.a.DateKt" gives "Date", while a class named "KtHelper"
    // keeps its name.
    return simpleName.removeSuffix("Kt")
}
