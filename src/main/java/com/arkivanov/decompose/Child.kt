package com.arkivanov.decompose

/**
 * Represents a child component
 */
abstract class Child {
    /**
     * The configuration of this [Child]
     */
    abstract val configuration: Any

    /**
     * The child component instance, or `null` if it has been destroyed
     */
    abstract val instance: Any?

    /**
     * The key assigned to the instance of this [Child]
     */
    abstract val key: Any

    /**
     * The instance is typed nullable, so even a created child may report a null instance.
     */
    data class Created(
        override val configuration: Any,
        override val instance: Any?,
        override val key: Any,
    ) : Child()

    /**
     * A destroyed child keeps its configuration and key, but its instance is always null.
     */
    data class Destroyed(
        override val configuration: Any,
        override val key: Any,
    ) : Child() {
        override val instance: Any? = null
    }
}
