/*
 * Creates threads named by a fixed prefix plus a counter and, depending on the current
 * configuration, gives them a shared uncaught-exception handler.
 */
package com.raltatia;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PrefixedThreadFactory implements ThreadFactory {

    public final String namePrefix;
    /**
     * Static, so every factory draws from one sequence starting at 1: if one factory names X1, the
     * next thread from another factory becomes Y2.
     */
    public static final AtomicInteger threadCount = new AtomicInteger(1);

    public final ThreadExceptionHandler uncaughtHandler;
    public final RemoteConfigLoader host;

    public PrefixedThreadFactory(String str, ThreadExceptionHandler threadExceptionHandler, RemoteConfigLoader remoteConfigLoader) {
        namePrefix = str;
        uncaughtHandler = threadExceptionHandler;
        host = remoteConfigLoader;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(namePrefix + threadCount.getAndIncrement());
        // The handler is only installed when the configured crash handling mode is 2.
        if (((AppContextHolder) this.host.state).configHolder.config.crashHandlingMode == 2) {
            thread.setUncaughtExceptionHandler(uncaughtHandler);
        }
        return thread;
    }
}
