package pelvatix.ui.core.generated.resources;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import org.koin.compose.KoinApplicationKt$$ExternalSyntheticLambda0;

/**
 * Font resource accessors, each built once on first access through a synchronized lazy delegate.
 */
public abstract class CommonMainFont0 {

    /**
     * Indices 7 to 9 continue after the drawables, so each selector stays unique.
     */
    public static final SynchronizedLazyImpl avenir_medium$delegate = LazyKt__LazyJVMKt.lazy(new KoinApplicationKt$$ExternalSyntheticLambda0(7));

    public static final SynchronizedLazyImpl emprint_regular$delegate = LazyKt__LazyJVMKt.lazy(new KoinApplicationKt$$ExternalSyntheticLambda0(8));

    public static final SynchronizedLazyImpl notonaskhui_regular$delegate = LazyKt__LazyJVMKt.lazy(new KoinApplicationKt$$ExternalSyntheticLambda0(9));
}
