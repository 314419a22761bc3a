/*
 * Replays one AsyncImage call when Compose restarts its scope. The constructor captures every
 * argument of the original call, and invoke hands them back to Objects.AsyncImage together with
 * the composer it receives. All fields are final, so each restart repeats the same model,
 * painters, scaling, description and modifier.
 */
package org.evbelix.salaat.ui.components.image;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale$Companion$Fit$1;

import com.google.common.base.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AsyncImageComposableLambda implements Function2 {
    public final String $model;
    public final Painter $placeholder;
    public final Painter $error;
    public final ContentScale$Companion$Fit$1 $contentScale;
    public final Integer $contentDescription;
    public final Modifier $modifier;
    /**
     * The changed mask of the original call. Before each replay, invoke ORs in bit 0 and lets
     * updateChangedFlags adjust the result.
     */
    public final int $changed;
    /**
     * Passed through unchanged on every replay, unlike the changed mask.
     */
    public final int $default;

    public AsyncImageComposableLambda(String $model, Painter $placeholder, Painter $error,
            ContentScale$Companion$Fit$1 $contentScale, Integer $contentDescription, Modifier $modifier,
            int $changed, int $default) {
        this.$model = $model;
        this.$placeholder = $placeholder;
        this.$error = $error;
        this.$contentScale = $contentScale;
        this.$contentDescription = $contentDescription;
        this.$modifier = $modifier;
        this.$changed = $changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        // Bit 0 forces the restarted group to recompose
        Objects.AsyncImage(this.$model, this.$placeholder, this.$error, this.$contentScale, this.$contentDescription,
                this.$modifier, $composer, AnchoredGroupPath.updateChangedFlags(this.$changed | 1), this.$default);
        return Unit.INSTANCE;
    }
}
