/*
 * Contract for logging errors, events and tagged messages, with payload-carrying variants for
 * errors and events.
 */
package com.raltatia;

public interface EventLogger2 {
    void logError(String message);

    void logErrorWithPayload(String message, EventPayload payload);

    void logEvent(String message);

    void logEventWithPayload(String message, EventPayload payload);

    void logMessage(String tag, String message);
}
