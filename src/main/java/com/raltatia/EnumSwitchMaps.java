/*
 * Builds three ordinal-indexed int tables. $EnumSwitchMapping$0 is for TrafficInterfaceType (CELL
 * 1, WIFI 2), $EnumSwitchMapping$1 is for TrafficDirection (TX 1, RX 2) and $EnumSwitchMapping$2
 * is for TrafficCounterType (BYTES 1, PACKETS 2, DROPPED 3). Any other slot stays 0.
 */
package com.raltatia;

// Ordinal lookup tables used by switches over the traffic enums.
public abstract class EnumSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        int[] networkTypes = new int[TrafficInterfaceType.values().length];
        // A NoSuchFieldError for a constant absent at run time is swallowed per entry, leaving
        // just that slot 0 rather than failing class initialization.
        try {
            networkTypes[TrafficInterfaceType.CELL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            networkTypes[TrafficInterfaceType.WIFI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = networkTypes;
        int[] directions = new int[TrafficDirection.values().length];
        try {
            directions[TrafficDirection.TX.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            directions[TrafficDirection.RX.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = directions;
        int[] counters = new int[TrafficCounterType.values().length];
        try {
            counters[TrafficCounterType.BYTES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            counters[TrafficCounterType.PACKETS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            counters[TrafficCounterType.DROPPED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = counters;
    }
}
