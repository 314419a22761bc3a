/*
 * A BaseTask that reports the LOCATION_SETTINGS_UPDATED_TRIGGER kind and four location trigger
 * types. It joins or leaves the EndpointSelector's listeners as a scheduler is attached or
 * cleared.
 */
package com.raltatia;

import coil3.util.FileSystemsKt;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsTrigger extends BaseTask {
    public TaskScheduler client;
    public final EndpointSelector registry;
    public final TriggerKind trigger;

    public final List triggerTypes;

    public LocationSettingsTrigger(EndpointSelector registry) {
        super(0, false);
        this.registry = registry;
        this.trigger = TriggerKind.LOCATION_SETTINGS_UPDATED_TRIGGER;
        // The list is fixed at construction: mandatory and optional variants of location enabled
        // and disabled.
        this.triggerTypes = FileSystemsKt.listOf(new BatteryTriggerType[]{BatteryTriggerType.LOCATION_ENABLED_MANDATORY, BatteryTriggerType.LOCATION_DISABLED_MANDATORY, BatteryTriggerType.LOCATION_ENABLED_OPTIONAL, BatteryTriggerType.LOCATION_DISABLED_OPTIONAL});
    }

    @Override
    public final TriggerKind getTriggerKind() {
        return this.trigger;
    }

    @Override
    public final void setScheduler(TaskScheduler scheduler) {
        // The field is set before the null check, so getScheduler returns null after a detach.
        this.client = scheduler;
        // A null scheduler detaches: the task is removed from the registry's listener list while
        // holding that list's lock. Any non-null scheduler calls register again, even when one was
        // already set.
        if (scheduler == null) {
            EndpointSelector endpointSelector = this.registry;
            synchronized ((ArrayList) endpointSelector.listeners) {
                ((ArrayList) endpointSelector.listeners).remove(this);
            }
            return;
        }
        this.registry.register(this);
    }

    @Override
    public final TaskScheduler getScheduler() {
        return this.client;
    }

    @Override
    public final List getTriggerTypes() {
        return this.triggerTypes;
    }
}
