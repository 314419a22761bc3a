package org.evbelix.salaat.remoteconfig;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import org.evbelix.salaat.tools.AppContext$$ExternalSyntheticLambda0;

public abstract class DefaultValuesKt {
    /**
     * Kotlin lazy() without a mode is synchronized, so the value is built once on first access.
     */
    public static final SynchronizedLazyImpl DefaultValues$delegate = LazyKt__LazyJVMKt.lazy(new AppContext$$ExternalSyntheticLambda0(5));
}
