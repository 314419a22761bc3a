/*
 * Renders a navigation stack child by casting the created child's instance to Component and
 * calling render with a fill-max-size modifier, the composer from the second argument and flags 6.
 * An instance that is not a Component throws ClassCastException.
 */
package org.evbelix.salaat.ui.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.Child
import org.evbelix.salaat.ui.base.Component

class `ComposableSingletons$ChildrenStackKt$lambda$265821113$1` : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val child = p1 as Child.Created<*, *>
        val composer = p2 as ComposerImpl
        (child.instance as Component).render(Modifier.fillMaxSize(1.0f), composer, 6)
        return Unit
    }

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$ChildrenStackKt$lambda$265821113$1`()
    }
}
