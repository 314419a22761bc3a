/*
 * One row of a two-column table, pairing a key string with a value.
 */
package com.raltatia

data class KeyValueTableRow(
    val key: String,
    val value: String
)
