package io.ktor.client.plugins.cache

import io.ktor.http.content.OutgoingContent
import kotlinx.coroutines.channels.KtorSimpleLogger
import org.slf4j.Logger

/**
 * Logger for the HTTP cache plugin, created once at file load and shared by everything in this
 * package.
 */
internal val LOGGER: Logger = KtorSimpleLogger("io.ktor.client.plugins.HttpCache")

/**
 * Returns a header lookup for [content]. The content's own headers come first. After them,
 * [singleHeaderLookup] is asked for User-Agent and [allHeadersLookup] for every other header.
 */
internal fun mergedHeadersLookup(
    content: OutgoingContent,
    singleHeaderLookup: (String) -> String?,
    allHeadersLookup: (String) -> List<String>?
): HttpCacheLambda {
    // Builds the dispatcher with classId 0, so invoke performs the header lookup.
    return HttpCacheLambda(content, singleHeaderLookup, allHeadersLookup)
}
