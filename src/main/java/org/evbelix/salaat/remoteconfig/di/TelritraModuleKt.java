package org.evbelix.salaat.remoteconfig.di;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import org.evbelix.salaat.tools.AppContext$$ExternalSyntheticLambda0;

public abstract class TelritraModuleKt {
    /**
     * Built once on first access; reading it from several threads still yields one instance.
     */
    public static final SynchronizedLazyImpl telritraPrepModule$delegate = LazyKt__LazyJVMKt.lazy(new AppContext$$ExternalSyntheticLambda0(7));

    static {
        LazyKt__LazyJVMKt.lazy(new AppContext$$ExternalSyntheticLambda0(8));
    }
}
