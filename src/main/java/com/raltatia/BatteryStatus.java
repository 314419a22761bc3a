/*
 * Ties each of two battery states, OK and LOW, to one fixed BatteryTriggerType, read back through
 * getTriggerType. $ENTRIES holds the constants as an EnumEntries list in declaration order.
 */
package com.raltatia;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BatteryStatus {
    OK(BatteryTriggerType.BATTERY_OK),
    LOW(BatteryTriggerType.BATTERY_LOW);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final BatteryTriggerType triggerType;

    private BatteryStatus(BatteryTriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public final BatteryTriggerType getTriggerType() {
        return this.triggerType;
    }
}
