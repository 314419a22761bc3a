/*
 * Holds three static Lazy fields that share one lambda class and differ only in the integer passed
 * to it. Each value is produced once, on first read of that field.
 */
package pelvatix.ui.core.generated.resources;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.koin.compose.KoinApplicationKt$$ExternalSyntheticLambda0;

public abstract class CommonMainFont0 {

    public static final Lazy avenir_medium$delegate = LazyKt.lazy(new KoinApplicationKt$$ExternalSyntheticLambda0(7));

    public static final Lazy emprint_regular$delegate = LazyKt.lazy(new KoinApplicationKt$$ExternalSyntheticLambda0(8));

    public static final Lazy notonaskhui_regular$delegate = LazyKt.lazy(new KoinApplicationKt$$ExternalSyntheticLambda0(9));
}
