package org.evbelix.salaat.remoteconfig.di;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import org.evbelix.salaat.tools.AppContext$$ExternalSyntheticLambda0;

public abstract class FirebaseModuleKt {
    /**
     * Built once, on first access, under Kotlin's synchronized lazy.
     */
    public static final SynchronizedLazyImpl firebaseModule$delegate = LazyKt__LazyJVMKt.lazy(new AppContext$$ExternalSyntheticLambda0(6));
}
