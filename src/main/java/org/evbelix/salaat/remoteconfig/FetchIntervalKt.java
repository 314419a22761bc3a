/*
 * Computes a twelve-hour interval once, during class initialization. It stores the long that
 * InstantKt.toDuration returns for 12 HOURS.
 */
package org.evbelix.salaat.remoteconfig;

import kotlin.time.Duration;
import kotlin.time.Duration$Companion;
import kotlin.time.DurationUnit;
import kotlin.time.InstantKt;

public abstract class FetchIntervalKt {
    public static final long defaultFetchIntervalInSeconds;

    static {
        Duration$Companion companion = Duration.Companion;
        defaultFetchIntervalInSeconds = InstantKt.toDuration(12, DurationUnit.HOURS);
    }
}
