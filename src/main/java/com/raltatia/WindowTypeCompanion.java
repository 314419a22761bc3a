package com.raltatia;

/**
 * Empty class with no members, held as WindowType's Companion instance.
 */
public final class WindowTypeCompanion {
}
