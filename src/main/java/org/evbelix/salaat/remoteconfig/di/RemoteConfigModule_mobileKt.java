/*
 * Builds a Koin Module eagerly at class load, the same way as remoteConfigModule but with the
 * lambda argument 9. The field is assigned only once that lambda has filled the module.
 */
package org.evbelix.salaat.remoteconfig.di;

import org.evbelix.salaat.maps.MapView_androidKt$$ExternalSyntheticLambda0;
import org.koin.core.module.Module;

public abstract class RemoteConfigModule_mobileKt {
    public static final Module remoteConfigPlatformModule;

    static {
        MapView_androidKt$$ExternalSyntheticLambda0 lambda = new MapView_androidKt$$ExternalSyntheticLambda0(9);
        Module module = new Module();
        lambda.invoke(module);
        remoteConfigPlatformModule = module;
    }
}
