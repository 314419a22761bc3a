package org.evbelix.salaat.log;

/**
 * Holds the one process-wide logger used through this companion.
 */
public final class Logger$Companion {
    /**
     * Starts as a NoLog instance; any code may reassign it, with no synchronization.
     */
    public static Logger logger = new NoLog();
}
