/*
 * Immutable pages-navigation request that pairs a transformer with a two-argument completion
 * callback. Both are stored as given and cannot change after construction.
 */
package com.arkivanov.decompose.router.pages;

import androidx.work.impl.model.WorkSpecDao_Impl$$ExternalSyntheticLambda16;

import kotlin.jvm.functions.Function2;

public final class PagesNavigation$Event {
    public final WorkSpecDao_Impl$$ExternalSyntheticLambda16 transformer;
    public final Function2 onComplete;

    public PagesNavigation$Event(WorkSpecDao_Impl$$ExternalSyntheticLambda16 transformer, Function2 onComplete) {
        this.transformer = transformer;
        this.onComplete = onComplete;
    }
}
