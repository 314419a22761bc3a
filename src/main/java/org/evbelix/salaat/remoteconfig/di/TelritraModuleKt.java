/*
 * Holds a Lazy whose value is built by AppContext$$ExternalSyntheticLambda0(7) on first access.
 */
package org.evbelix.salaat.remoteconfig.di;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.evbelix.salaat.tools.AppContext$$ExternalSyntheticLambda0;

public abstract class TelritraModuleKt {
    public static final Lazy telritraPrepModule$delegate = LazyKt.lazy(new AppContext$$ExternalSyntheticLambda0(7));

    static {
        // Creating a Lazy does not run its lambda, which only runs when the value is requested.
        LazyKt.lazy(new AppContext$$ExternalSyntheticLambda0(8));
    }
}
