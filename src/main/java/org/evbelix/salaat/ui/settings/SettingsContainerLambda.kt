/*
 * Renders a created settings child, with the kind set by classId. A classId of 0 casts the
 * instance to DefaultSettingsStackComponent, and any other value casts it to
 * DefaultSettingsComponent. Both render to fill the available size with flags 6, and an instance
 * of the wrong type throws ClassCastException.
 */
package org.evbelix.salaat.ui.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.Child

class `ComposableSingletons$SettingsContainerScreenKt$lambda$992158153$1`(
    @JvmField val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                val child = p1 as Child.Created<*, *>
                val composer = p2 as ComposerImpl
                val instance = child.instance as DefaultSettingsStackComponent
                // Keyed group so each stack keeps its own composition state
                composer.startMovableGroup(-18753421, instance.initialKey)
                instance.render(Modifier.fillMaxSize(1.0f), composer, 6)
                // Closes the movable group opened above. The start and end calls must stay paired
                // or the composer's group structure goes out of balance.
                composer.end(false)
                return Unit
            }

            else -> {
                // Unlike the stack branch, this render is not wrapped in a keyed group.
                val child = p1 as Child.Created<*, *>
                val composer = p2 as ComposerImpl
                val instance = child.instance as DefaultSettingsComponent
                val modifier = Modifier.fillMaxSize(1.0f)
                instance.render(modifier, composer, 6)
                return Unit
            }
        }
    }

    companion object {
        @JvmField
        val `INSTANCE$1` = `ComposableSingletons$SettingsContainerScreenKt$lambda$992158153$1`(1)

        @JvmField
        val INSTANCE = `ComposableSingletons$SettingsContainerScreenKt$lambda$992158153$1`(0)
    }
}
