/*
 * Value type pairing an endpoint string with a name; equality compares both.
 */
package com.raltatia

data class TestServer(
    val endpoint: String,
    val name: String
)
