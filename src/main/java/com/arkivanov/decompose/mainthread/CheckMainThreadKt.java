/*
 * Exposes one value that is computed under a lock on first access and then cached for all later
 * reads.
 */
package com.arkivanov.decompose.mainthread;

import coil3.disk.UtilsKt$$ExternalSyntheticLambda0;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

public abstract class CheckMainThreadKt {
    public static final SynchronizedLazyImpl mainThreadId$delegate = LazyKt__LazyJVMKt.lazy(new UtilsKt$$ExternalSyntheticLambda0(25));
}
