package org.evbelix.salaat.log;

/**
 * Lets callers check a priority before building a message that would be dropped.
 */
public interface Logger {
    boolean isLoggable(LogPriority priority);

    /**
     * Log a message.
     *
     * @param tag The tag to log the message under.
     * @param priority The priority of the message.
     * @param message The message to log.
     */
    void log(String tag, LogPriority priority, String message);
}
