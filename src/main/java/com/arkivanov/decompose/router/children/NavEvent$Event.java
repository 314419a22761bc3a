/*
 * Navigation event that wraps an arbitrary payload object, which may be null.
 */
package com.arkivanov.decompose.router.children;

public final class NavEvent$Event implements NavEvent {
    public final Object event;

    public NavEvent$Event(Object obj) {
        this.event = obj;
    }
}
