/*
 * Turns a pages child into a key by passing its configuration to WorkInfo.hashString.
 */
package com.arkivanov.decompose.extensions.compose.jetbrains.pages

import androidx.work.WorkInfo
import com.arkivanov.decompose.Child

internal object ChildConfigurationHash : (Child<Any, *>) -> Any {
    override fun invoke(child: Child<Any, *>): Any = WorkInfo.hashString(child.configuration)
}
