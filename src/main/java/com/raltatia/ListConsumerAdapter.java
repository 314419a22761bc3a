/*
 * Forwards every physical channel configuration change to the target's refresh, whatever the list
 * holds; the Objects.toString result is discarded.
 */
package com.raltatia;

import j$.util.Objects;

import java.util.List;

public final class ListConsumerAdapter implements PhysicalChannelListener {

    public final Refreshable target;

    public ListConsumerAdapter(Refreshable refreshable) {
        this.target = refreshable;
    }

    @Override
    public final void onPhysicalChannelConfigChanged(List configs) {
        Objects.toString(configs);
        target.refresh();
    }
}
