/*
 * Contract for registering, unregistering and checking the registration of back callbacks of one
 * callback type.
 */
package com.arkivanov.essenty.backhandler;

public interface BackHandler {
    boolean isRegistered(BackCallbackKt$BackCallback$1 callback);

    void register(BackCallbackKt$BackCallback$1 callback);

    void unregister(BackCallbackKt$BackCallback$1 callback);
}
