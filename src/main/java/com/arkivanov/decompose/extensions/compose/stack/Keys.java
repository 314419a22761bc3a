/*
 * Holds one public HashSet field, which stays null until something assigns it.
 */
package com.arkivanov.decompose.extensions.compose.stack;

import java.util.HashSet;

public final class Keys {
    public HashSet set;
}
