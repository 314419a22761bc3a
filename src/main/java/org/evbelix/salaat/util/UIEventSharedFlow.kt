package org.evbelix.salaat.util

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * One-shot UI events (navigation, clicks): nothing is replayed to a new collector, and one
 * event is buffered so tryEmit from a click handler does not get lost while a collector runs.
 */
class UIEventSharedFlow<T> : MutableSharedFlow<T> by MutableSharedFlow(extraBufferCapacity = 1)
