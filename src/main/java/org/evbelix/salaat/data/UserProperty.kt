/*
 * Holds one key with its string value, compared by content as a data class.
 */
package org.evbelix.salaat.data

data class UserProperty(
    val key: String,
    val value: String,
)
