/*
 * Creates the shared logger that DefaultRequest plugin code writes to.
 */
package io.ktor.client.plugins

import kotlinx.coroutines.channels.KtorSimpleLogger
import org.slf4j.Logger

@JvmField
val LOGGER: Logger = KtorSimpleLogger("io.ktor.client.plugins.DefaultRequest")
