/*
 * Contract for one start-up step: the steps that must run before it, its priority and the work
 * itself.
 */
package org.evbelix.salaat.init

import kotlin.reflect.KClass

/**
 * A piece of the app's start-up, run once the process has started, after the initializers it
 * depends on.
 */
interface AppInitializer {
    val dependencies: List<KClass<out AppInitializer>>

    val priority: Priority

    fun initialize()

    /**
     * Only one priority exists, so every initializer has the same priority.
     */
    enum class Priority {
        Default,
    }
}
