package org.evbelix.salaat.ui.maps.generated.resources;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import org.evbelix.salaat.ui.utils.LocalDateSaverLambda;

/**
 * Drawable resources are created lazily, on first access, with thread-safe initialization.
 */
public abstract class CommonMainDrawables {
    public static final SynchronizedLazyImpl mosque$delegate = LazyKt__LazyJVMKt.lazy(new LocalDateSaverLambda(2));
    public static final SynchronizedLazyImpl mosque_pin$delegate = LazyKt__LazyJVMKt.lazy(new LocalDateSaverLambda(3));
    public static final SynchronizedLazyImpl my_location_pin$delegate = LazyKt__LazyJVMKt.lazy(new LocalDateSaverLambda(4));

    static {
        // This lazy value is built but never stored, so it is never read.
        LazyKt__LazyJVMKt.lazy(new LocalDateSaverLambda(5));
    }
}
