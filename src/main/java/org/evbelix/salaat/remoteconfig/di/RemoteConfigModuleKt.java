/*
 * Builds a Koin Module eagerly at class load. It creates an empty Module, lets the lambda with
 * argument 8 register into it, and publishes the field only after invoke returns.
 */
package org.evbelix.salaat.remoteconfig.di;

import org.evbelix.salaat.maps.MapView_androidKt$$ExternalSyntheticLambda0;
import org.koin.core.module.Module;

public abstract class RemoteConfigModuleKt {
    public static final Module remoteConfigModule;

    static {
        MapView_androidKt$$ExternalSyntheticLambda0 lambda = new MapView_androidKt$$ExternalSyntheticLambda0(8);
        Module module = new Module();
        lambda.invoke(module);
        remoteConfigModule = module;
    }
}
