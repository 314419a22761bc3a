/*
 * Asr juristic school choice, with AUTO beside the two named schools.
 */
package org.evbelix.salaat.models.prayertimes

enum class AsrMathhab (
) {
    AUTO,
    SHAFII,
    HANAFI
}
