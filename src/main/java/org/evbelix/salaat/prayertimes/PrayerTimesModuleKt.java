/*
 * Builds the Koin prayerTimesModule once, at class load, by applying lambda variant 4 to a new
 * empty Module.
 */
package org.evbelix.salaat.prayertimes;

import org.evbelix.salaat.maps.MapView_androidKt$$ExternalSyntheticLambda0;
import org.koin.core.module.Module;

public abstract class PrayerTimesModuleKt {
    public static final Module prayerTimesModule;
    static {
        MapView_androidKt$$ExternalSyntheticLambda0 builderAction = new MapView_androidKt$$ExternalSyntheticLambda0(4);
        Module $this$module = new Module();
        builderAction.invoke($this$module);
        prayerTimesModule = $this$module;
    }
}
