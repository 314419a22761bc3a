/*
 * Holds a Lazy whose value is built by AppContext$$ExternalSyntheticLambda0(5) on first access
 * only.
 */
package org.evbelix.salaat.remoteconfig;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.evbelix.salaat.tools.AppContext$$ExternalSyntheticLambda0;

public abstract class DefaultValuesKt {
    public static final Lazy DefaultValues$delegate = LazyKt.lazy(new AppContext$$ExternalSyntheticLambda0(5));
}
