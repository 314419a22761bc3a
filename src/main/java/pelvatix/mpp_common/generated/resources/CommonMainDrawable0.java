/*
 * Holds three static Lazy fields, each built by LazyKt.lazy from the same lambda class given a
 * different integer. Each value is computed on first access and then reused.
 */
package pelvatix.mpp_common.generated.resources;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.koin.compose.KoinApplicationKt$$ExternalSyntheticLambda0;

public abstract class CommonMainDrawable0 {

    public static final Lazy compass_outer$delegate = LazyKt.lazy(new KoinApplicationKt$$ExternalSyntheticLambda0(3));

    public static final Lazy today_placeholder_portrait$delegate = LazyKt.lazy(new KoinApplicationKt$$ExternalSyntheticLambda0(4));

    public static final Lazy today_placeholder_portrait_blurred$delegate = LazyKt.lazy(new KoinApplicationKt$$ExternalSyntheticLambda0(5));
}
