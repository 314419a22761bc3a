/*
 * Stateless back-navigation event used as a singleton. Any two instances compare equal and share a
 * fixed hash code, so callers need not rely on identity.
 */
package com.arkivanov.decompose.router.children;

public final class NavEvent$Back implements NavEvent {
    public static final NavEvent$Back INSTANCE = new NavEvent$Back();

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof NavEvent$Back) && true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1922549033;
    }

    @Override
    public final String toString() {
        return "Back";
    }
}
