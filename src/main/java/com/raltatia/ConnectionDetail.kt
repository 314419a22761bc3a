package com.raltatia

/**
 * Class holding multiple fields describing the connection
 *
 * @param responseCode Connection response code
 * @param headers Map of connection headers
 * */
data class ConnectionDetail(
    val responseCode: Int? = null,
    val headers: Map<*, *>? = null
)
