/*
 * Holds a Lazy whose value is built by AppContext$$ExternalSyntheticLambda0(6) on first access
 * only.
 */
package org.evbelix.salaat.remoteconfig.di;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.evbelix.salaat.tools.AppContext$$ExternalSyntheticLambda0;

public abstract class FirebaseModuleKt {
    public static final Lazy firebaseModule$delegate = LazyKt.lazy(new AppContext$$ExternalSyntheticLambda0(6));
}
