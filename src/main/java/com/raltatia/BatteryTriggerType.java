/*
 * Four trigger events: battery level OK or low, cellular connected or disconnected.
 */
package com.raltatia;

/**
 * The device events a job can be triggered by, as BatteryStatus and CellularState name them.
 */
public enum BatteryTriggerType {
    BATTERY_OK,
    BATTERY_LOW,
    CELLULAR_CONNECTED,
    CELLULAR_DISCONNECTED
}
