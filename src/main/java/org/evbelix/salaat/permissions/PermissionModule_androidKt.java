/*
 * Builds the Koin permissionModule once, at class load, by running lambda variant 3 over a new
 * empty Module and publishing it.
 */
package org.evbelix.salaat.permissions;

import org.evbelix.salaat.maps.MapView_androidKt$$ExternalSyntheticLambda0;
import org.koin.core.module.Module;

public abstract class PermissionModule_androidKt {
    public static final Module permissionModule;
    static {
        MapView_androidKt$$ExternalSyntheticLambda0 builderAction = new MapView_androidKt$$ExternalSyntheticLambda0(3);
        Module $this$module = new Module();
        // The module must be filled before it is assigned, so readers never see it half-built.
        builderAction.invoke($this$module);
        permissionModule = $this$module;
    }
}
