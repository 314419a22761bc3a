/*
 * Singleton value for disabled page-scroll animation. Equality treats any instance of this class
 * as equal, the hash is a fixed constant, and toString returns "Disabled".
 */
package com.arkivanov.decompose.extensions.compose.pages;

public final class PagesScrollAnimation$Disabled {
    public static final PagesScrollAnimation$Disabled INSTANCE = new PagesScrollAnimation$Disabled();

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof PagesScrollAnimation$Disabled) && true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -140971084;
    }

    @Override
    public final String toString() {
        return "Disabled";
    }
}
