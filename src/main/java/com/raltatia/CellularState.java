/*
 * Two cellular link states, each carrying a BatteryTriggerType read through getTriggerType:
 * CONNECTED gives CELLULAR_CONNECTED and DISCONNECTED gives CELLULAR_DISCONNECTED.
 */
package com.raltatia;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CellularState {
    CONNECTED(BatteryTriggerType.CELLULAR_CONNECTED),
    DISCONNECTED(BatteryTriggerType.CELLULAR_DISCONNECTED);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final BatteryTriggerType triggerType;

    CellularState(BatteryTriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public final BatteryTriggerType getTriggerType() {
        return triggerType;
    }
}
