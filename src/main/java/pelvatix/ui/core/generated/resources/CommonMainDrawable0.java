package pelvatix.ui.core.generated.resources;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import org.koin.compose.KoinApplicationKt$$ExternalSyntheticLambda0;

public abstract class CommonMainDrawable0 {

    /**
     * Index 6 continues the numbering used by the other resource holders.
     */
    public static final SynchronizedLazyImpl full_logo$delegate = LazyKt__LazyJVMKt.lazy(new KoinApplicationKt$$ExternalSyntheticLambda0(6));
}
