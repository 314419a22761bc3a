// Shared by the stand-in servers in the folders below (places + OSRM, static times, adhans): what their
// answers and requests need from the JDK's HTTP server.
package org.evbelix.stubservers

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

/** Answers with [status] and [body], of the content [type]. */
internal fun HttpExchange.send(status: Int, type: String, body: ByteArray) {
    responseHeaders.add("Content-Type", type)
    sendResponseHeaders(status, body.size.toLong())
    responseBody.write(body)
}

/** The request's query parameters, decoded; one without "=" has the empty value. */
internal fun HttpExchange.queryParameters(): Map<String, String> =
    requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }
