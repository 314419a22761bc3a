/*
 * Retained instance that owns a registry object. When this instance is destroyed it destroys the
 * registry too, so the registry lives exactly as long as the keeper.
 */
package com.arkivanov.decompose.instancekeeper;

import com.arkivanov.essenty.instancekeeper.InstanceKeeper$Instance;
import com.raltatia.TsI;

public final class ChildInstanceKeeperProvider implements InstanceKeeper$Instance {
    public final TsI instanceKeeperRegistry = new TsI();

    @Override
    public final void onDestroy() {
        this.instanceKeeperRegistry.destroy();
    }
}
