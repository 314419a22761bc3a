/*
 * Registers one Koin singleton HttpClient. The client decodes JSON with the Json resolved from
 * Koin, sends a fixed user agent, logs headers only in debug builds, caches responses and times
 * requests out.
 */
package org.evbelix.salaat.di

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json
import org.evbelix.salaat.tools.Platform
import org.koin.dsl.module

val apiModule = module {
    single {
        HttpClient {
            install(ContentNegotiation) {
                json(json = get())
            }
            install(UserAgent) {
                agent = "Salaat Firts"
            }
            install(Logging) {
                logger = Logger.DEFAULT
                level = if (Platform.current.isDebug) LogLevel.HEADERS else LogLevel.NONE
            }
            install(HttpCache)
            install(HttpTimeout) {
                // Two minutes per request.
                requestTimeoutMillis = 120_000
            }
            // Non-2xx responses throw instead of returning, so every caller must handle the
            // exception.
            expectSuccess = true
        }
    }
}
