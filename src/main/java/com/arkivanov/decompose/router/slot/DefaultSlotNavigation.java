/*
 * Slot navigation that wraps each navigate call in a SlotNavigation$Event and passes it to a
 * relay. Subscriptions also go to that same relay, so publishing and subscribing share one object.
 */
package com.arkivanov.decompose.router.slot;

import androidx.compose.foundation.text.TextLinkScope$$ExternalSyntheticLambda9;

import coil3.disk.DiskLruCache$$ExternalSyntheticLambda0;

import com.arkivanov.decompose.router.children.NavigationSource;
import com.huawei.location.logic.E5;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DefaultSlotNavigation implements NavigationSource {
    /**
     * One relay is created per navigation instance, and every navigate and subscribe call goes
     * through it.
     */
    public final E5 relay;

    public DefaultSlotNavigation() {
        this.relay = new E5(6);
    }

    /**
     * Packs both callbacks into a single event and calls neither of them here.
     */
    public final void navigate(Function1 transformer, Function2 onComplete) {
        this.relay.accept(new SlotNavigation$Event(transformer, onComplete));
    }

    @Override
    public final TextLinkScope$$ExternalSyntheticLambda9 subscribe(DiskLruCache$$ExternalSyntheticLambda0 observer) {
        return this.relay.subscribe(observer);
    }
}
