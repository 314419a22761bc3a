/*
 * Resolves the host of a video URL to an IP address on the IO dispatcher and hands the address
 * text to the DNS-step handler. An unknown host yields null, while other exceptions, such as a
 * malformed URL, propagate to the caller.
 */
package com.obrazo.sdk.speedtestvideo

import java.net.InetAddress
import java.net.URI
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface VideoUrlDnsResolver {
    suspend fun resolve(url: String, handler: VideoTestSuite.Impl.DnsStep.OnDnsResolved)

    internal class Impl : VideoUrlDnsResolver {
        override suspend fun resolve(url: String, handler: VideoTestSuite.Impl.DnsStep.OnDnsResolved) {
            val ip = withContext(Dispatchers.IO) {
                try {
                    InetAddress.getByName(URI.create(url).host).hostAddress
                } catch (e: UnknownHostException) {
                    null
                }
            }

            handler.invoke(ip)
        }
    }
}
