/*
 * Static helpers that catch blocks across the SDK call with a throwable. logThrowable reads the
 * class, method and line of the frame where the throwable was created from stackTrace[0]. It
 * returns early when the stack trace is empty.
 */
package com.obrazo.sdk.utils;

public final class TimberUtils {

    private TimberUtils() {}

    public static void logThrowable(Throwable throwable) {

        StackTraceElement[] stackTrace = throwable.getStackTrace();

        if (stackTrace.length == 0) {
            return;
        }

        StackTraceElement caller = stackTrace[0];

        String className = caller.getClassName();
        String methodName = caller.getMethodName();
        int lineNumber = caller.getLineNumber();

    }

    public static void logError(String message, Throwable throwable) {

        if (message.isEmpty()) {
            throwable.getMessage();
        }
    }
}
