/*
 * Holds lazy delegates named for three drawables: mosque, mosque pin and location pin. Each
 * delegate runs a LocalDateSaverLambda with its own kind, 2, 3 or 4, only on first access.
 */
package org.evbelix.salaat.ui.maps.generated.resources;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.evbelix.salaat.ui.utils.LocalDateSaverLambda;

public abstract class CommonMainDrawables {
    public static final Lazy mosque$delegate = LazyKt.lazy(new LocalDateSaverLambda(2));
    public static final Lazy mosque_pin$delegate = LazyKt.lazy(new LocalDateSaverLambda(3));
    public static final Lazy my_location_pin$delegate = LazyKt.lazy(new LocalDateSaverLambda(4));

    static {
        LazyKt.lazy(new LocalDateSaverLambda(5));
    }
}
