/*
 * Builds one int table that turns a CellularTechnologyEvent's ordinal into a fixed code from 1 to
 * 13. The codes follow the order the constants are listed here, from TWO_G_CONNECTED as 1 to
 * FIVE_G_STANDALONE_DISCONNECTED as 13. The table is filled once, when the class initializes.
 */
package com.raltatia;

// Ordinal lookup table used by switches over cellular technology events.
public abstract class CellTechSwitchMap {
    /**
     * Indexed by ordinal; slots for constants not listed below keep the array default 0.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from values().length, so every ordinal of the enum at run time is a valid index.
        int[] events = new int[CellularTechnologyEvent.values().length];
        // Each store sits in its own try. If a constant is missing from the enum at run time, only
        // its NoSuchFieldError is swallowed and that slot stays 0, while the rest of the table is
        // still filled.
        try {
            events[CellularTechnologyEvent.TWO_G_CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            events[CellularTechnologyEvent.TWO_G_DISCONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            events[CellularTechnologyEvent.THREE_G_CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            events[CellularTechnologyEvent.THREE_G_DISCONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            events[CellularTechnologyEvent.FOUR_G_CONNECTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            events[CellularTechnologyEvent.FOUR_G_DISCONNECTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            events[CellularTechnologyEvent.FIVE_G_CONNECTED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            events[CellularTechnologyEvent.FIVE_G_DISCONNECTED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            events[CellularTechnologyEvent.FIVE_G_AVAILABLE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            events[CellularTechnologyEvent.FIVE_G_MMWAVE_ENABLED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            events[CellularTechnologyEvent.FIVE_G_MMWAVE_DISABLED.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            events[CellularTechnologyEvent.FIVE_G_STANDALONE_CONNECTED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            events[CellularTechnologyEvent.FIVE_G_STANDALONE_DISCONNECTED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = events;
    }
}
