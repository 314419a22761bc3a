/*
 * Three-state result of a permission check, separating a denial from a permanent one.
 */
package org.evbelix.salaat

enum class PermissionStatus {

    GRANTED,

    DENIED,

    DENIED_FOREVER

}
