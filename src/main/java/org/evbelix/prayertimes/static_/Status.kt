/*
 * Four states of the downloaded times, from DOWNLOADED to FAILED.
 */
package org.evbelix.prayertimes.static_

/**
 * State of the server's prayer times for the current location, kept in the local store under
 * "static_times_status".
 */
enum class Status {
    DOWNLOADED,
    NOT_DOWNLOADED,
    NOT_FOUND,
    FAILED,
}
