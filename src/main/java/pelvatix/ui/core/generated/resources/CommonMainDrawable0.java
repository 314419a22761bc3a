/*
 * Holds one static Lazy field whose value is produced on first access and reused afterwards.
 */
package pelvatix.ui.core.generated.resources;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.koin.compose.KoinApplicationKt$$ExternalSyntheticLambda0;

public abstract class CommonMainDrawable0 {

    public static final Lazy full_logo$delegate = LazyKt.lazy(new KoinApplicationKt$$ExternalSyntheticLambda0(6));
}
