/*
 * Wraps a text flow lazily: nothing runs until collect, which collects the upstream once per call
 * through the blank-dropping collector.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops blank texts from the upstream flow.
 */
internal class ApplyMultilineEllipsizeFilter(
    private val upstream: Flow<CharSequence>,
) : Flow<CharSequence> {
    override suspend fun collect(collector: FlowCollector<CharSequence>) {
        upstream.collect(ApplyMultilineEllipsizeFilterCollector(collector))
    }
}
