package com.raltatia;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Three window kinds, rolling, fixed and event based, with a Companion instance created when the
 * enum class initializes.
 */
public enum WindowType {
    ROLLING_WINDOW,
    FIXED_WINDOW,
    EVENT_BASED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final WindowTypeCompanion Companion = new WindowTypeCompanion();
}
